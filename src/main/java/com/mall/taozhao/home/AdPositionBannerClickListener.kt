/*
 * Opens the ad detail route for a tapped ad-position banner item, passing its id unchanged with
 * the topic and article flags cleared.
 */
package com.mall.taozhao.home

import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.repos.bean.AdPositionData
import com.youth.banner.listener.OnBannerListener

object AdPositionBannerClickListener : OnBannerListener<Any> {
    override fun OnBannerClick(data: Any?, position: Int) {
        // Any other item type throws ClassCastException here.
        data as AdPositionData
        ARouter.getInstance().build("/home/adDetailActivity")
            .withString("BUNDLE_ID", data.id)
            .withBoolean("BUNDLE_TOPIC", false)
            .withBoolean("BUNDLE_ARTICLE", false)
            .navigation()
    }
}
