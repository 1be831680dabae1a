/*
 * Opens the ad detail route for one topic, passing its id as text with the topic flag set and the
 * article flag cleared.
 */
package com.mall.taozhao.home

import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.repos.bean.Topic

class TopicClickListener(private val topic: Topic) :
    (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        ARouter.getInstance()
            .build("/home/adDetailActivity")
            .withString("BUNDLE_ID", topic.id.toString())
            .withBoolean("BUNDLE_ARTICLE", false)
            .withBoolean("BUNDLE_TOPIC", true)
            .navigation()
    }
}
