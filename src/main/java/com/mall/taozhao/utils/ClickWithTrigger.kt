package com.mall.taozhao.utils

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * Time of the last accepted click per view; weak keys, so views that are gone drop out.
 */
private val lastClickTimes = WeakHashMap<View, Long>()

private const val TRIGGER_DELAY = 600L

/**
 * True when no click on this view was accepted within the last 600 ms; an accepted click is
 * recorded, so a second tap inside the delay answers false.
 */
internal fun View.clickEnable(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClickTimes[this]
    if (last != null && now - last < TRIGGER_DELAY) return false
    lastClickTimes[this] = now
    return true
}

/**
 * Click listener that runs [block] with this view, ignoring taps that come within 600 ms of the
 * last one it ran for.
 */
fun <T : View> T.clickWithTrigger(block: (T) -> Unit) {
    setOnClickListener {
        if (clickEnable()) block(this)
    }
}
