/*
 * Applies the home-index response to the top banner. On success, the first ad's colour tints the
 * arc background, the top bar and the status view. The banner then gets its indicator, rounded
 * corners, gallery effect, adapter, click listener and colour-following page listener. Every view
 * is looked up again through fragment.requireView(), so this observer must only run while the
 * fragment's view exists, or requireView throws IllegalStateException.
 */
package com.mall.taozhao.home

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.mall.taozhao.R
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.bean.AdsarrX
import com.mall.taozhao.repos.bean.HomeIndex
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.view.ArcBackgroundView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator

class TopBannerObserver(val fragment: HomeFragment) : Observer<ResponseData<HomeIndex>> {
    override fun onChanged(t: ResponseData<HomeIndex>) {
        // A non-success code changes nothing on screen.
        t.code.isRequestSuccess().yes {
            // An empty ad list gives no initial colour.
            val adsarr = t.data.getAdsTop.adsarr
            val topbackgroundcolor =
                adsarr.firstOrNull()?.dcolor
            // A null or empty colour keeps the current backgrounds; the colour string must be in a
            // format Color.parseColor accepts, such as #RRGGBB.
            if (!topbackgroundcolor.isNullOrEmpty()) {
                fragment.requireView()
                    .findViewById<ArcBackgroundView>(R.id.arc_bg)
                    .setBackgroundColor(
                        Color.parseColor(
                            topbackgroundcolor
                        )
                    )
                fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.cl_topBar)
                    .setBackgroundColor(
                        Color.parseColor(
                            topbackgroundcolor
                        )
                    )

                fragment.requireView()
                    .findViewById<View>(R.id.status_view)
                    .setBackgroundColor(Color.parseColor(topbackgroundcolor))
                // Recorded in the fragment so it matches the colour just painted on the three
                // views.
                fragment.currentTopBarColor = Color.parseColor(topbackgroundcolor)
            }
            fragment.requireView()
                .findViewById<Banner<*, *>>(R.id.top_banner).setIndicator(
                    RectangleIndicator(
                        fragment.requireContext()
                    )
                )
            fragment.requireView().findViewById<Banner<*, *>>(R.id.top_banner)
                .setBannerRound2(25F)
            fragment.requireView().findViewById<Banner<*, *>>(R.id.top_banner)
                .setBannerGalleryEffect(0, 10, 1.0f)
            // The adapter and the page listener share the same ad list, so a page position indexes
            // both the image and its colour.
            fragment.requireView().findViewById<Banner<AdsarrX, TopBannerAdapter>>(R.id.top_banner).setAdapter(
                TopBannerAdapter(
                    adsarr, this, t
                )
            )
            // AdBannerClickListener casts each tapped item to AdsarrX, which matches this
            // adapter's data.
            fragment.requireView().findViewById<Banner<Any, BannerAdapter<Any, *>>>(R.id.top_banner)
                .setOnBannerListener(
                    AdBannerClickListener
                )
            fragment.requireView().findViewById<Banner<*, *>>(R.id.top_banner)
                .addOnPageChangeListener(TopBannerPageListener(adsarr, this, t))
            // Ties banner autoplay to the fragment's lifecycle. HomeFragment builds a new observer
            // on every refresh, so the banner view itself is tagged once its lifecycle observer is
            // added.
            fragment.requireView().findViewById<Banner<*, *>>(R.id.top_banner).also {
                if (it.getTag(R.id.top_banner) == null) {
                    it.addBannerLifecycleObserver(fragment)
                    it.setTag(R.id.top_banner, true)
                }
            }
        }
    }
}
