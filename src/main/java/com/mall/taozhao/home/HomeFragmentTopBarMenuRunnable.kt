/*
 * Installs the home scroll behaviour. Run once, it reads the top banner's bottom edge and the
 * recommend section's top, stores the banner edge on the fragment, and sets one scroll listener on
 * ns_content. While scrolling, the listener blends the top bar and status view from
 * currentTopBarColor toward themeColor, then adds or removes the top menu depending on whether
 * scrolling has reached the recommend section. Positions are read when run() executes, so before
 * layout they would both be 0.
 */
package com.mall.taozhao.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.mall.taozhao.R
import com.mall.taozhao.utils.ColorUtils
import com.youth.banner.Banner

class HomeFragmentTopBarMenuRunnable(private val fragment: HomeFragment) : Runnable {

    override fun run() {

        // Both positions are captured once; later layout changes do not reach the listener.
        val bottomTopBanner = fragment.requireView().findViewById<Banner<*, *>>(R.id.top_banner).bottom
        val top = fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_recommend_parent).top
        fragment.bottomTopBanner = bottomTopBanner

        fragment.requireView().findViewById<NestedScrollView>(R.id.ns_content).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->

            // Blend the top bar from its current color to the theme color while scrolling past the banner
            if(bottomTopBanner > 0){
                // A currentTopBarColor of 0 skips blending entirely.
                if(fragment.currentTopBarColor != 0){
                    // With the banner bottom at 600, a scrollY of 300 gives 0.5, and a scrollY of
                    // 900 is clamped to 1.
                    val progress = (scrollY.toFloat() / bottomTopBanner.toFloat()).coerceAtMost(1f)
                    // Crossing the banner bottom sets the theme color; further scrolling past it
                    // sets no color, so the bar keeps that color.
                    if (scrollY < bottomTopBanner || oldScrollY < bottomTopBanner) {
                        val color = ColorUtils.getColor(
                            fragment.currentTopBarColor,
                            fragment.themeColor,
                            progress
                        )
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_topBar)
                            .setBackgroundColor(color)
                        fragment.requireView().findViewById<View>(R.id.status_view)
                            .setBackgroundColor(color)
                    }
                }
            }

            try {
                // Called on every scroll event; any exception from addTopMenu or removeTopMenu is
                // printed and otherwise ignored.
                if(scrollY >= top){
                    fragment.addTopMenu()
                }
                else{
                    fragment.removeTopMenu()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        })

    }
}
