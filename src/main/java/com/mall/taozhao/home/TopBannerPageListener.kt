/*
 * Makes the top bar colour follow a banner swipe. For each scroll frame it takes the colour of the
 * current page and of its neighbour, wrapping round at either end of the list, and paints arc_bg,
 * cl_topBar and status_view with ColorUtils.getColor of the two colours and the scroll fraction.
 * Direction is chosen by comparing positionOffsetPixels with the previous frame, and a forward
 * swipe stays latched until the offset returns to zero. Nothing changes once the content has
 * scrolled past the banner, and any exception is printed and swallowed.
 */
package com.mall.taozhao.home

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.AdsarrX
import com.mall.taozhao.repos.bean.HomeIndex
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ColorUtils
import com.mall.taozhao.view.ArcBackgroundView
import com.youth.banner.listener.OnPageChangeListener

class TopBannerPageListener(
    private val topBannerList: List<AdsarrX>,
    private val observer: TopBannerObserver,
    private val response: ResponseData<HomeIndex>
) :
    OnPageChangeListener {
    /**
     * positionOffsetPixels from the previous frame, the baseline for the direction test.
     */
    var startPositionOffsetPixels = 0
    var isScrollIngToLeft = false
    /**
     * Keeps the forward branch for the rest of a swipe, even if the pixel offset later shrinks.
     */
    var isScrollIngToRight = false
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        try {
            // bottomTopBanner 0 means not yet measured, so the scroll test is skipped; once
            // ns_content has scrolled past that offset, the top bar no longer follows the banner.
            if (observer.fragment.bottomTopBanner != 0) {
                if (observer.fragment.requireView()
                        .findViewById<NestedScrollView>(R.id.ns_content).scrollY > observer.fragment.bottomTopBanner
                ) return
            }
            // A zero pixel offset leaves no partial swipe to colour, and returns before the
            // direction state is updated.
            if (positionOffsetPixels == 0) return
            // Forward case: the neighbour is position + 1, wrapping to entry 0 after the last.
            // Example with 3 ads: position 2 takes entry 0 as the end colour, and positionOffset
            // 0.25 is passed as the fraction.
            if (positionOffsetPixels - startPositionOffsetPixels > 0 || isScrollIngToRight) {
                //手势向左滑动
                val startColor = Color.parseColor(
                    topBannerList[position].dcolor
                )
                val endColor: Int = if (position + 1 > topBannerList.size - 1) {
                    Color.parseColor(
                        topBannerList[0].dcolor
                    )
                } else {
                    Color.parseColor(
                        topBannerList[position + 1].dcolor
                    )
                }
                observer.fragment.requireView()
                    .findViewById<ArcBackgroundView>(R.id.arc_bg)
                    .setBackgroundColor(
                        ColorUtils.getColor(
                            startColor,
                            endColor,
                            positionOffset
                        )
                    )
                observer.fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.cl_topBar)
                    .setBackgroundColor(
                        ColorUtils.getColor(
                            startColor,
                            endColor,
                            positionOffset
                        )
                    )
                observer.fragment.requireView()
                    .findViewById<View>(R.id.status_view).setBackgroundColor(
                        ColorUtils.getColor(
                            startColor,
                            endColor,
                            positionOffset
                        )
                    )
                // The same blended value is stored as the fragment's current top bar colour.
                observer.fragment.currentTopBarColor =
                    ColorUtils.getColor(startColor, endColor, positionOffset)
                isScrollIngToRight = true
            } else {
                //手势向右滑动
                val startColor = Color.parseColor(
                    topBannerList[position].dcolor
                )
                // Backward case: the neighbour is position - 1, wrapping from 0 to the last entry,
                // and the fraction is 1 - positionOffset, so an offset of 0.75 passes 0.25.
                val endColor: Int = if (position - 1 < 0) {
                    Color.parseColor(
                        topBannerList[topBannerList.size - 1].dcolor
                    )
                } else {
                    Color.parseColor(
                        topBannerList[position - 1].dcolor
                    )
                }
                observer.fragment.requireView()
                    .findViewById<ArcBackgroundView>(R.id.arc_bg)
                    .setBackgroundColor(
                        ColorUtils.getColor(
                            startColor,
                            endColor,
                            1 - positionOffset
                        )
                    )
                observer.fragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.cl_topBar)
                    .setBackgroundColor(
                        ColorUtils.getColor(
                            startColor,
                            endColor,
                            1 - positionOffset
                        )
                    )
                observer.fragment.requireView()
                    .findViewById<View>(R.id.status_view).setBackgroundColor(
                        ColorUtils.getColor(
                            startColor,
                            endColor,
                            1 - positionOffset
                        )
                    )
                observer.fragment.currentTopBarColor =
                    ColorUtils.getColor(startColor, endColor, 1 - positionOffset)
                isScrollIngToLeft = true
            }

            //记录上一次的positionOffsetPixels值
            startPositionOffsetPixels = positionOffsetPixels
            // Clears both direction flags when the scroll fraction is zero.
            if (positionOffset == 0f || positionOffsetPixels == 0) {
                isScrollIngToLeft = false
                isScrollIngToRight = false
            }
        } catch (e: Exception) {
            // Errors such as an unparsable dcolor, or requireView on a detached fragment, are only
            // printed; the swipe goes on without a colour change.
            e.printStackTrace()
        }
    }

    /**
     * Colours come only from onPageScrolled; page selection and scroll state changes need no
     * handling here.
     */
    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
