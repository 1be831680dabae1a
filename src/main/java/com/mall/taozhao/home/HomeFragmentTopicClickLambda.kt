/*
 * Click handler for a topic image that opens the banner's ad detail route with the topic's id as
 * text and BUNDLE_TOPIC true; the ImageView argument is not used.
 */
package com.mall.taozhao.home

import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.repos.bean.Topic

class HomeFragmentTopicClickLambda(private val topic: Topic) : (ImageView) -> Unit {

    override fun invoke(iv: ImageView) {
        ARouter.getInstance()
            .build("/home/adDetailActivity")
            .withString("BUNDLE_ID", topic.id.toString())
            .withBoolean("BUNDLE_ARTICLE", false)
            .withBoolean("BUNDLE_TOPIC", true)
            .navigation()
    }
}
