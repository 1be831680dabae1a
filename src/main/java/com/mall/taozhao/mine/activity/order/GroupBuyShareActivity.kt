/*
 * Shows a group-buy share page for the GroupShare passed in through the router. initView injects
 * that extra, fills the title, description and cover, and then calls initRich. initRich makes two
 * view-model requests: one for an HTML explanation rendered into tv_rich with images loaded
 * through Glide, and one for order detail that fills in the prices, member count and avatars and
 * picks either share mode or finished mode. In share mode a Timer rewrites tv_share every second,
 * and doShare opens a share popup after checkLogin. onDestroy cancels the timer.
 */
package com.mall.taozhao.mine.activity.order

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.android.library.YLCircleImageView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.ext.secToTime
import com.mall.taozhao.mine.viewmodel.GroupShareViewModel
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.repos.bean.GroupShare
import com.mall.taozhao.repos.bean.Pindata2
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import kotlin.jvm.JvmField
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/order/groupBuyShareActivity")
class GroupBuyShareActivity : BaseVMActivity() {
    /**
     * The value is filled from the intent extra of this name, and only once ARouter injection runs
     * in initView.
     */
    @Autowired(name = "BUNDLE_ORDER_SHARE")
    @JvmField
    var groupShare: GroupShare? = null

    private val groupShareViewModel: GroupShareViewModel by viewModel()
    /**
     * This holds the scheduled task, and countdownTimer holds the Timer that runs it, so onDestroy
     * can cancel both.
     */
    private var timer: TimerTask? = null
    private var countdownTimer: Timer? = null

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "拼团分享"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun getViewModel(): BaseViewModel = groupShareViewModel

    override fun getLayoutId(): Int = R.layout.activity_group_buy_share

    override fun initView() {
        // Injection must come before groupShare is read; otherwise groupShare is null, the run
        // block is skipped, and later requests fall back to an empty id.
        ARouter.getInstance().inject(this)
        groupShare?.run {
            findViewById<TextView>(R.id.tv_title).text = "财税服务" + "    " + this.title
            findViewById<TextView>(R.id.tv_desc).text = this.desc
            ImageLoader.loadImage(
                this@GroupBuyShareActivity,
                this.picture,
                findViewById<ImageView>(R.id.iv_cover)
            )

            // The block runs with no condition in front of it, so it does not depend on any
            // request result.
            true.yes {
                // The page starts with the invite icon hidden and tv_share not clickable; the
                // order-detail observer in initRich later sets the icon image and the click
                // handlers.
                findViewById<ImageView>(R.id.iv_invite).visibility = View.GONE
                findViewById<TextView>(R.id.tv_share).isClickable = false
            }.otherwise {
            }

        }

        initRich()
    }


    /**
     * This is reached from both the invite icon and tv_share, but only in share mode.
     */
    fun doShare() {
        this.checkLogin {
            // The share request runs only inside checkLogin's block, and each response is shown in
            // a SharePopupWindow built from its data.
            groupShareViewModel.getShare(groupShare?.id ?: "", "15").observe(this, Observer {
                XPopup.Builder(this).asCustom(SharePopupWindow(this, it.data)).show()
            })
        }
    }

    private fun initRich() {
        // The HTML is rendered only when the response code counts as success; otherwise tv_rich
        // keeps its current content.
        groupShareViewModel.getGroupExplanation("0").observe(this, Observer {
            it.code.isRequestSuccess().yes {
                HtmlText.from(it.data)
                    .setImageLoader(object : HtmlImageLoader {
                        override fun getMaxWidth(): Int {
                            // Images are scaled to tv_rich's measured width at the moment they are
                            // sized.
                            return findViewById<TextView>(R.id.tv_rich).measuredWidth
                        }

                        override fun getDefaultDrawable(): Drawable {
                            return loadDefaultDrawable()
                        }

                        // The placeholder and the error image are the same drawable.
                        override fun getErrorDrawable(): Drawable {
                            return loadDefaultDrawable()
                        }

                        override fun fitWidth(): Boolean = true

                        override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) {
                            loadImageForCallBack(url, callback)
                        }
                    }).into(findViewById<TextView>(R.id.tv_rich))
            }.otherwise {

            }
        })

        // This runs in parallel with the explanation request, and each successful emission
        // rebuilds the price, count and avatar views.
        groupShareViewModel.getOrderDetail(groupShare?.id ?: "").observe(this, Observer {
            it.code.isRequestSuccess().yes {
                // When pindata is missing, both price labels show "0元".
                findViewById<TextView>(R.id.tv_amount).text =
                    (it.data.pindata?.pprice ?: "0") + "元"

                findViewById<TextView>(R.id.tv_original_price).text =
                    (it.data.pindata?.yprice ?: "0") + "元"

                it.data.pindata?.let {
                    // The total is ptnums + ynums, so ynums 2 and ptnums 1 shows "已参团2/3人".
                    findViewById<TextView>(R.id.tv_group_number).text =
                        "已参团" + it.ynums + "/" + (it.ptnums + it.ynums) + "人"

                    // When pt_type is 1, the countdown starts and both views share. Any other
                    // value switches to finished mode, where both views close the activity.
                    if (it.pt_type == 1) {
                        findViewById<ImageView>(R.id.iv_invite).setImageResource(R.mipmap.ic_invite)
                        startTimer(it)
                        findViewById<ImageView>(R.id.iv_invite).clickWithTrigger {
                            doShare()
                        }
                        findViewById<TextView>(R.id.tv_share).clickWithTrigger {
                            doShare()
                        }
                    } else {
                        findViewById<ImageView>(R.id.iv_invite).setImageResource(R.mipmap.ic_group_success)
                        findViewById<TextView>(R.id.tv_share).text = "查看订单"
                        findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_invite).clickWithTrigger {
                            finish()
                        }
                        findViewById<TextView>(R.id.tv_share).clickWithTrigger {
                            finish()
                        }
                    }

                    // There are four avatar slots. A total of 2 hides slots 3 and 4, a total of 3
                    // hides slot 4, and any other total leaves all four visible.
                    when (it.ptnums + it.ynums) {
                        2 -> {
                            findViewById<YLCircleImageView>(R.id.iv_avatar_3).visibility = View.GONE
                            findViewById<YLCircleImageView>(R.id.iv_avatar_4).visibility = View.GONE
                        }
                        3 -> {
                            findViewById<YLCircleImageView>(R.id.iv_avatar_4).visibility = View.GONE
                        }
                    }

                }

                findViewById<TextView>(R.id.tv_share_title).text =
                    "限时立省" + (it.data.pindata?.discount ?: "0")


                // Only the first four members are drawn, by index into the fixed slots, and any
                // further members are ignored.
                it.data.pindata?.member?.forEachIndexed { index, member ->
                    when (index) {
                        0 -> {
                            ImageLoader.loadImage(
                                this,
                                member.avatar,
                                findViewById<YLCircleImageView>(R.id.iv_avatar_1)
                            )
                        }
                        1 -> {
                            ImageLoader.loadImage(
                                this,
                                member.avatar,
                                findViewById<YLCircleImageView>(R.id.iv_avatar_2)
                            )
                        }
                        2 -> {
                            ImageLoader.loadImage(
                                this,
                                member.avatar,
                                findViewById<YLCircleImageView>(R.id.iv_avatar_3)
                            )
                        }
                        3 -> {
                            ImageLoader.loadImage(
                                this,
                                member.avatar,
                                findViewById<YLCircleImageView>(R.id.iv_avatar_4)
                            )

                        }
                    }
                }

            }.otherwise {

            }
        })
    }

    // Refreshes the remaining group-buy time once per second
    fun startTimer(it: Pindata2) {
        // The task runs at once and then every 1000 ms on the Timer's own thread. Each call
        // creates a new Timer and overwrites both fields.
        timer = Timer("", false).also { countdownTimer = it }.schedule(0, 1000L) {
            // ptendtime is treated as seconds. If it is 90 s ahead of now, s is about 90000 ms,
            // which is divided down to 90 seconds before secToTime formats it.
            val s = it.ptendtime * 1000L - System.currentTimeMillis()
            val time = s.div(1000).secToTime()
            // The task runs off the main thread, so the TextView write is posted to the UI thread.
            runOnUiThread {
                findViewById<TextView>(R.id.tv_share).text =
                    "还差" + it.ptnums + "人成团，剩余 " + time + " 结束"
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        // Cancelling the Timer stops its non-daemon thread; without this the thread would keep
        // running and keep updating this activity's views.
        countdownTimer?.cancel()
    }


    private fun loadDefaultDrawable(): Drawable {
        // The `!!` throws if the resource cannot be resolved.
        return ContextCompat.getDrawable(this, R.drawable.image_placeholder_fail)!!
    }

    private fun loadImageForCallBack(url: String?, callback: HtmlImageLoader.Callback?) {
        // The load is tied to this activity through Glide.with(this). Only a successful load
        // reaches the callback, and a null callback is skipped.
        Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onLoadComplete(resource)
            }

            // Nothing is done here, because the bitmap was already handed to the callback and no
            // view here holds it.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
