/*
 * Shows an invitation poster screen. It fetches a QR code URL on a background coroutine, then on
 * the main thread loads the URL into the image view and attaches a tap handler. Tapping the image
 * opens a bottom list: the first entry shares the URL and the second saves the image to the album.
 */
package com.mall.taozhao.mine.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.coroutineScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.ShareUtils
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.GlideImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/mine/posterActivity")
class PosterActivity : BaseVMActivity() {
    var userId: String by Preference("PRE_USER_ID", "")
    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "邀请海报"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Runs the request on the IO dispatcher in the lifecycle's coroutine scope, so the work is
        // cancelled when the activity is destroyed.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            try {
                val data = ReposService.qrcode("")
                // Only a successful response code shows the QR code. Any other code leaves the
                // image empty, and no tap handler is set.
                if (data.code.isRequestSuccess()) {
                    // View updates must run on the main thread, so the result is handed back from
                    // the IO dispatcher here.
                    withContext(Dispatchers.Main) {
                        // If the payload is not a String, this cast throws, and the exception
                        // propagates out of withContext to the catch below.
                        val url = data.data as String
                        findViewById<ImageView>(R.id.iv_qr_code).load(url)
                        findViewById<ImageView>(R.id.iv_qr_code).setOnClickListener {
                            XPopup.Builder(this@PosterActivity).moveUpToKeyboard(false)
                                .asBottomList("请选择一项",
                                    arrayOf("分享", "保存图片"))
                                { position, _ ->
                                    when (position) {
                                        // Positions follow the order of the array above: 0 shares
                                        // and 1 saves the picture.
                                        0 -> {
                                            shareToWx(data.data)
                                        }
                                        1 -> savePicture(url)
                                    }
                                }.show()
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed, and the screen stays without a QR code.
                e.printStackTrace()
            }
        }
    }

    private fun savePicture(data: String) {
        XPopupUtils.saveBmpToAlbum(this, GlideImageLoader(), data)
    }

    private fun shareToWx(data: String) {
        // Only the second Share field is filled, with the QR code URL. The other fields stay
        // empty.
        val share = Share("", data, "", "", "")
        ShareUtils.shareWx(share)
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_poster
    }
}
