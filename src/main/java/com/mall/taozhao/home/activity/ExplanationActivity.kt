/*
 * Shows a rules page whose title and HTML body both depend on the type routing extra. initTitle
 * injects the extra into type, picks the bar title and wires the back button. initView then
 * fetches the HTML for that type in a lifecycle-bound coroutine and renders it into the rich text
 * view on the main thread. Images inside the HTML are loaded as bitmaps through Glide and handed
 * back to HtmlText's callback. A failure placeholder drawable serves as both the default and the
 * error image.
 */
package com.mall.taozhao.home.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

@Route(path = "/home/explanationActivity")
class ExplanationActivity: BaseVMActivity() {
    /**
     * Filled from the "BUNDLE_TYPE" extra by the inject call; when that extra is absent it stays
     * empty, which picks the else title and sends an empty type to the request.
     */
    @Autowired(name = "BUNDLE_TYPE")
    @JvmField
    var type = ""

    override fun initTitle() {
        // Must run before the when and before initView reads type, or type would still be "" and
        // every screen would show the fallback title and content.
        ARouter.getInstance().inject(this)
        when (type) {
            "1" -> {
                findViewById<TextView>(R.id.tv_bar_title).text = "好照拼团活动规则"
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_bar_title).text = "邀请规则"
            }
            else -> {
                //拼团须知
                findViewById<TextView>(R.id.tv_bar_title).text = "好照拼团须知"
            }
        }



        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

    }

    override fun initView() {

        // The coroutine belongs to the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed; the cast to String throws if data is null or not a string.
        lifecycle.coroutineScope.launch {
            val msg = try {
                ReposService.getGroupExplanation(type).data as String
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return@launch
            }
            // HtmlText.into writes to a TextView, so rendering is moved onto the main thread.
            withContext(Dispatchers.Main){

                HtmlText.from(msg).setImageLoader(object : HtmlImageLoader {
                    override fun getErrorDrawable(): Drawable {
                        return loadDefaultDrawable()
                    }

                    // Together with fitWidth returning true, images are scaled to the text view's
                    // measured width.
                    override fun getMaxWidth(): Int {
                        val tvRich = findViewById<TextView>(R.id.tv_rich)
                        return tvRich.measuredWidth
                    }

                    override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) {
                        loadImageForCallBack(url, callback)
                    }

                    override fun getDefaultDrawable(): Drawable {
                        return loadDefaultDrawable()
                    }

                    override fun fitWidth(): Boolean {
                        return true
                    }

                })            //设置图片加载器来自定义加载图片
                   .into(findViewById<TextView>(R.id.tv_rich))
            }
        }



    }

    /**
     * The non-null assertion throws if the placeholder resource cannot be resolved.
     */
    private fun loadDefaultDrawable(): Drawable {
        return ContextCompat.getDrawable(this, R.drawable.image_placeholder_fail)!!
    }

    /**
     * Loads the URL into a bare target so the bitmap goes to HtmlText's callback rather than to a
     * view; only onResourceReady forwards anything.
     */
    @SuppressLint("CheckResult")
    private fun loadImageForCallBack(url: String?, callback: HtmlImageLoader.Callback?) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        callback?.onLoadComplete(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
    }

    /**
     * A plain BaseViewModel is supplied, since this screen makes its own request in initView.
     */
    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_explanation
    }
}
