/*
 * Shows a screen that fetches either a protocol text or an article detail, sets the bar title and
 * renders the HTML body into a text view. initTitle injects the intent extras into title, id and
 * type before showing the title, and initView reads type and id inside a coroutine to pick the
 * request. Inline images are loaded as bitmaps through Glide and passed to the HTML renderer's
 * callback, with one placeholder drawable serving as both the default and error image.
 */
package com.mall.taozhao.mine.activity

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
import com.mall.taozhao.repos.bean.Article
import com.mall.taozhao.utils.clickWithTrigger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.wcy.htmltext.HtmlImageLoader
import me.wcy.htmltext.HtmlText

@Route(path = "/home/richTextActivity")
class RichTextActivity2 : BaseVMActivity() {

    @Autowired(name = "BUNDLE_ARTICLE")
    @JvmField
    var title: String = ""

    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var id: String = ""

    /**
     * Defaults to empty rather than null, so without injection the protocol branch runs with an
     * empty type, while injection with the extra absent sets null and selects the article branch.
     */
    @Autowired(name = "BUNDLE_TYPE")
    @JvmField
    var type: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_rich2

    override fun getViewModel(): BaseViewModel = BaseViewModel()


    override fun initView() {
        // The coroutine is bound to the activity lifecycle, so the request is cancelled when that
        // lifecycle is destroyed.
        lifecycle.coroutineScope.launch {
            try {
                // With a type the protocol text is shown, otherwise the article with the given id
                val article: Article =
                    (if (type != null) ReposService.getProtocol(type ?: "") else ReposService.getArticleDetail(id)).data
                // Views are touched only on the main dispatcher, and the fetched title replaces
                // the one taken from the intent in initTitle.
                withContext(Dispatchers.Main) {
                    findViewById<TextView>(R.id.tv_bar_title).text = article.title
                    HtmlText.from(article.content).setImageLoader(object : HtmlImageLoader {
                        override fun getErrorDrawable(): Drawable = loadDefaultDrawable()

                        // With fitWidth returning true, images are scaled to this measured width,
                        // which is zero if the view has not been measured yet.
                        override fun getMaxWidth(): Int = findViewById<TextView>(R.id.tv_rich).measuredWidth

                        override fun loadImage(url: String?, callback: HtmlImageLoader.Callback?) = loadImageForCallBack(url, callback)

                        override fun getDefaultDrawable(): Drawable = loadDefaultDrawable()

                        override fun fitWidth(): Boolean {
                            return true
                        }
                    }).into(findViewById(R.id.tv_rich))
                }
            } catch (e: Exception) {
                // A failed fetch or render is only logged, so the intent title stays and no HTML
                // body is rendered.
                e.printStackTrace()
            }

        }
    }


    override fun initTitle() {
        // Must come before reading title, since it fills title, id and type from the intent
        // extras.
        ARouter.getInstance().inject(this@RichTextActivity2)
        findViewById<TextView>(R.id.tv_bar_title).text = title
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger({ finish() })


    }

    private fun loadDefaultDrawable(): Drawable {
        // The non-null assertion throws if the placeholder resource cannot be resolved.
        return ContextCompat.getDrawable(this, R.drawable.image_placeholder_fail)!!
    }

    /**
     * The callback is invoked only when the bitmap loads, and a failed load never calls it back.
     */
    fun loadImageForCallBack(url: String?, callback: HtmlImageLoader.Callback?) {
        Glide.with(this@RichTextActivity2).asBitmap().load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    callback?.onLoadComplete(resource)
                }

                // The bitmap is not kept anywhere, so there is nothing to release when Glide
                // clears the target.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
