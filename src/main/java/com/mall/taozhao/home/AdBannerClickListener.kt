/*
 * Opens the ad detail route for a tapped top-banner ad, passing its id as text with the topic and
 * article flags cleared.
 */
package com.mall.taozhao.home

import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.repos.bean.AdsarrX
import com.youth.banner.listener.OnBannerListener

object AdBannerClickListener : OnBannerListener<Any> {
    override fun OnBannerClick(data: Any?, position: Int) {
        // An item that is not an AdsarrX throws ClassCastException here.
        data as AdsarrX
        ARouter.getInstance()
            .build("/home/adDetailActivity")
            .withString("BUNDLE_ID", data.id.toString())
            .withBoolean("BUNDLE_TOPIC", false)
            .withBoolean("BUNDLE_ARTICLE", false)
            .navigation()
    }
}
