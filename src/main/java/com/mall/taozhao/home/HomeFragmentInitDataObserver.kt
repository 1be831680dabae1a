/*
 * Binds the home-screen response to the banner: the observed value is cast to a response whose
 * data is an AdPosition, and its adsarr list feeds an image adapter. Clicks route to the ad detail
 * screen. Each onChanged looks the banner up again by id, rebuilds the adapter, sets a new
 * indicator and click listener, then stops the pull-to-refresh spinner. requireView() means the
 * fragment's view must exist whenever a value arrives.
 */
package com.mall.taozhao.home

import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.AdPosition
import com.mall.taozhao.repos.bean.AdPositionData
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ImageLoader
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

class HomeFragmentInitDataObserver<T>(private val fragment: HomeFragment) : Observer<T> {
    override fun onChanged(t: T) {

        // Throws ClassCastException unless T is a ResponseData; the later cast of data to
        // AdPosition fails the same way when data is null or another type.
        val initDataResponseBean = t as ResponseData<*>
        // Corner rounding is reapplied on every emission, which is harmless since it just sets the
        // same radius.
        fragment.requireView().findViewById<Banner<AdPositionData, BannerImageAdapter<AdPositionData>>>(R.id.banner).setBannerRound(10f);
        fragment.requireView().findViewById<Banner<AdPositionData, BannerImageAdapter<AdPositionData>>>(R.id.banner).apply {

            // A fresh adapter is set on every emission, so the banner shows only the latest adsarr
            // list.
            setAdapter(object : BannerImageAdapter<AdPositionData>((initDataResponseBean.data as AdPosition).adsarr) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: AdPositionData,
                    position: Int,
                    size: Int
                ) {
                    holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                    //使用图片加载框架加载图片
                    ImageLoader.loadImage(
                        fragment.requireContext(),
                        data.image,
                        holder.imageView
                    )
                }
            })
        }.also {
            // HomeFragment builds a new observer on every refresh, so the banner view itself is
            // tagged once its lifecycle observer is added.
            if (it.getTag(R.id.banner) == null) {
                it.addBannerLifecycleObserver(fragment)
                it.setTag(R.id.banner, true)
            }
        }
            .setIndicator(CircleIndicator(
                fragment.requireContext()
            ))

        // Clicking an ad opens the detail screen with the ad's id as BUNDLE_ID and both article
        // and topic flags off.
        fragment.requireView().findViewById<Banner<AdPositionData, BannerImageAdapter<AdPositionData>>>(R.id.banner).setOnBannerListener { data, position ->
            ARouter.getInstance()
                .build("/home/adDetailActivity")
                .withString("BUNDLE_ID", (data as AdPositionData).id)
                .withBoolean("BUNDLE_ARTICLE", false)
                .withBoolean("BUNDLE_TOPIC", false)
                .navigation()
        }

        // Runs last, so the spinner stops only after the banner has been rebuilt; an exception
        // above skips this line.
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false


    }
}
