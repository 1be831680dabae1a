package com.mall.taozhao.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Scrolls the view to targetY with an animation, then runs end.
 */
fun View.scrollToTargetYWithAni(targetY: Int, end: () -> Unit) {
    ObjectAnimator.ofInt(this, "scrollY", scrollY, targetY).apply {
        duration = 300
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = end()
        })
        start()
    }
}
