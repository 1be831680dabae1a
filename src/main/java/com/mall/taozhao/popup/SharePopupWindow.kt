/*
 * Shows a bottom sheet of share targets for one optional Share. onCreate looks up the views in the
 * layout from getImplLayoutId and gives each a click handler. Each handler runs its action and
 * then dismisses the popup; the close icon only dismisses. The same share value, possibly null,
 * goes to every helper.
 */
package com.mall.taozhao.popup

import android.app.Activity
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.TextView
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.lxj.xpopup.core.BottomPopupView
import com.mall.taozhao.R
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.utils.ClipBoardUtil
import com.mall.taozhao.utils.ShareUtils
import com.mall.taozhao.utils.clickWithTrigger

class SharePopupWindow(
    context: Activity,
    private val share: Share? = null
) : BottomPopupView(context) {

    /**
     * Keeps the constructor argument typed as Activity, so the DingTalk factory and the share
     * helpers get the Activity itself rather than the view's context.
     */
    private val activityContext: Activity = context

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val tvWx = findViewById<TextView>(R.id.tv_wx)
        val tvMoments = findViewById<TextView>(R.id.tv_moments)
        val tvDingDing = findViewById<TextView>(R.id.tv_ding_ding)
        val tvUrl = findViewById<TextView>(R.id.tv_url)
        val tvWechatWork = findViewById<TextView>(R.id.tv_wechat_work)
        val tvQQ = findViewById<TextView>(R.id.tv_qq)
        val tvQZone = findViewById<TextView>(R.id.tv_qzone)

        ivClose.clickWithTrigger { dismiss() }
        // This handler and the tv_moments one differ only in the second argument to shareWx: 0
        // here, 1 there.
        tvWx.clickWithTrigger {
            ShareUtils.shareWx(share, 0)
            dismiss()
        }
        tvMoments.clickWithTrigger {
            ShareUtils.shareWx(share, 1)
            dismiss()
        }
        tvDingDing.clickWithTrigger {
            val wxapi = DDShareApiFactory.createDDShareApi(
                activityContext,
                "DINGTALK_APP_ID_PLACEHOLDER",
                true
            )
            // A new API instance is created and the logo bitmap is decoded on every tap, then both
            // go to shareDingDing.
            val icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo)
            ShareUtils.shareDingDing(icon, share, wxapi)
            dismiss()
        }
        tvUrl.clickWithTrigger {
            // A null share or null url falls back to an empty string instead of throwing.
            val url = share?.url ?: ""
            ClipBoardUtil.write(url)
            "已复制".normalToast()

            dismiss()
        }
        tvWechatWork.clickWithTrigger {
            ShareUtils.shareWechatWork(activityContext, share)
            dismiss()
        }
        tvQQ.clickWithTrigger {
            ShareUtils.shareQQ(activityContext, share)
            dismiss()
        }
        tvQZone.clickWithTrigger {
            ShareUtils.shareQZone(activityContext, share)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_share
    }
}
