/*
 * Builds one row per group-buy pin, showing the pin owner's avatar and masked name, the number of
 * places still open, a countdown to the pin's end and a join button. Each row's CountDownTimer is
 * kept in storageTimerMap under the pin id. That lets a later setGroupList call, or the ON_DESTROY
 * callback, cancel the timers of rows that are gone.
 */
package com.mall.taozhao.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.mall.taozhao.R
import com.mall.taozhao.event.OrderConfirmEvent
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.bean.Pin
import com.mall.taozhao.utils.Preference
import org.greenrobot.eventbus.EventBus

class GroupClientLayout : LinearLayout, LifecycleObserver {
    /**
     * Running row timers, keyed by pin id; both setGroupList and onDestroy cancel every entry.
     */
    private val storageTimerMap: MutableMap<Int, CountDownTimer> = mutableMapOf()

    /**
     * Stored through the Preference delegate under PRE_USER_ID with an empty default, and compared
     * with a pin owner's id to stop users joining their own pin.
     */
    private var localUserId by Preference("PRE_USER_ID", "")

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setGroupList(list: List<Pin>) {
        if (childCount > 0) {
            // Old rows are dropped on every call, and their timers are cancelled and removed
            // from storageTimerMap first.
            storageTimerMap.forEach {
                it.value.cancel()
            }
            storageTimerMap.clear()
            removeAllViews()
        }
        list.forEachIndexed { _, pinData ->
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_group_client, this, false)
            val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_group_avatar)
            val tvName = itemView.findViewById<TextView>(R.id.tv_group_name)
            val tvNumber = itemView.findViewById<TextView>(R.id.tv_group_number)
            val tvTime = itemView.findViewById<TextView>(R.id.tv_group_time_func)
            val tvGroupBuy = itemView.findViewById<TextView>(R.id.tv_group_buy)

            // Places left is pnums minus ynums; for example, a pin for 5 with 3 joined shows 2.
            val remainNumber = pinData.pnums - pinData.ynums
            tvNumber.text = remainNumber.toString()

            startCountDown(pinData, ivAvatar, tvName, tvTime)

            tvGroupBuy.setOnClickListener {
                val spuId = pinData.id.toString()
                // The owner id is turned into a string to match the stored id. For another user's
                // pin, an OrderConfirmEvent carrying the pin id and true goes to the default
                // EventBus.
                if (pinData.user_id.toString() == localUserId) {
                    normalToast("不能和自己拼单")
                } else {
                    EventBus.getDefault().post(OrderConfirmEvent(spuId, true))
                }
            }

            this.addView(itemView)
        }
    }

    private fun startCountDown(
        pinData: Pin,
        ivAvatar: ImageView,
        tvName: TextView,
        tvTime: TextView
    ) {
        // Avatar and name come from the member whose id equals the pin's owner id; if none
        // matches, the inflated defaults stay.
        pinData.member.forEachIndexed { _, member ->
            if (member.id == pinData.user_id) {
                ivAvatar.load(member.avatar, R.mipmap.default_avatar)
                tvName.text = getSecretName(member.username)
            }
        }


        // endtime is in seconds, so it is scaled to milliseconds before now is subtracted. Each
        // tick, about once a second, shows the remaining time through secToTime.
        val timerWork = object : CountDownTimer(pinData.endtime * 1000 - System.currentTimeMillis(), 1000 * 1) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                val timeString = secToTime(millisUntilFinished / 1000)
                tvTime.text = "剩余$timeString"
            }

        }.start()

        storageTimerMap[pinData.id] = timerWork
    }

    /**
     * Masks the middle four digits of an 11-digit run, so 12345678901 becomes 123****8901; names
     * without such a run are returned unchanged.
     */
    private fun getSecretName(name: String): String {
        return if (name.length > 1) {
            name.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
        } else {
            name
        }
    }

    /**
     * Under an hour the result is 00:MM:SS, so 125 gives 00:02:05. Otherwise it is HH:MM:SS: 3725
     * gives minute 62, then hour 1, minute 2 and second 5, so 01:02:05. Zero or less gives 00:00,
     * and 100 hours or more is clamped to 99:59:59.
     */
    fun secToTime(time: Long): String {
        // 将秒数格式化为 时:分:秒
        var timeStr: String? = null
        var hour = 0L
        var minute = 0L
        var second = 0L
        if (time <= 0) {
            return "00:00"
        } else {
            minute = time / 60

            if (minute < 60) {
                second = time % 60
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second)
            } else {
                hour = minute / 60
                if (hour > 99)
                    return "99:59:59"
                minute = minute % 60
                second = time - hour * 3600 - minute * 60
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
            }
        }
        return timeStr
    }

    /**
     * Pads 0 to 9 to two digits, so 7 becomes 07; other values, negatives included, are written as
     * they are.
     */
    private fun unitFormat(i: Long): String {
        var retStr: String? = null
        if (i in 0..9) {
            retStr = "0$i"
        } else {
            retStr = "" + i
        }
        return retStr
    }

    /**
     * Runs only when this view is registered as a lifecycle observer. It cancels the timers but
     * leaves them in the map.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        storageTimerMap.forEach {
            it.value.cancel()
        }
    }
}
