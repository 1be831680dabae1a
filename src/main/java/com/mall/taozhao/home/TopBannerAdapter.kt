/*
 * Binds each top-banner ad's image, stretched with FIT_XY, into its banner holder, using the
 * fragment's context reached through the observer. The list and the response are kept alongside
 * the items the base adapter already received, and binding uses only data.image.
 */
package com.mall.taozhao.home

import android.widget.ImageView
import com.mall.taozhao.repos.bean.AdsarrX
import com.mall.taozhao.repos.bean.HomeIndex
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ImageLoader
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class TopBannerAdapter(
    private val topBannerList: List<AdsarrX>,
    private val observer: TopBannerObserver,
    private val response: ResponseData<HomeIndex>
) : BannerImageAdapter<AdsarrX>(topBannerList) {
    override fun onBindView(holder: BannerImageHolder, data: AdsarrX, position: Int, size: Int) {
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        ImageLoader.loadImage(
            observer.fragment.requireContext(),
            data.image,
            holder.imageView
        )
    }

}
