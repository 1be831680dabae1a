/*
 * Shows three full-screen guide images in a horizontal ViewPager2, with three dot indicators that
 * follow the current page. onCreate builds the adapter from a list of drawable ids and registers a
 * page callback. On each selection, unSelectDot first resets every dot, then the branch marks the
 * dot for the new page.
 */
package com.mall.taozhao.home.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.GuideAdapter

class GuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        ImmersionBar.with(this).fullScreen(true).init()
        val list = arrayListOf(R.mipmap.ic_guide_1, R.mipmap.ic_guide_2, R.mipmap.ic_guide_3)
        val guideAdapter = GuideAdapter(this, list)
        findViewById<ViewPager2>(R.id.vp_guide).apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // With only three pages, a limit of 3 keeps every page created while swiping.
            offscreenPageLimit = 3
            adapter = guideAdapter
        }

        findViewById<ViewPager2>(R.id.vp_guide).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The list holds exactly three images, so positions run 0 to 2; adding an image
                // needs a matching dot and branch here, or its page leaves the dots unchanged.
                when (position) {

                    0 -> {
                        unSelectDot()
                        findViewById<ImageView>(R.id.iv_dot_1).setBackgroundResource(R.drawable.shape_dot_select)
                    }

                    1 -> {
                        unSelectDot()
                        findViewById<ImageView>(R.id.iv_dot_2).setBackgroundResource(R.drawable.shape_dot_select)
                    }

                    2 -> {
                        unSelectDot()
                        findViewById<ImageView>(R.id.iv_dot_3).setBackgroundResource(R.drawable.shape_dot_select)
                    }
                }
            }
        })

    }

    /**
     * Resets all three dots so only the one set afterwards looks selected; for example, moving
     * from page 2 back to 0 clears dot 3 before dot 1 is set.
     */
    private fun unSelectDot() {
        findViewById<ImageView>(R.id.iv_dot_1).setBackgroundResource(R.drawable.shape_dot_unselect)
        findViewById<ImageView>(R.id.iv_dot_2).setBackgroundResource(R.drawable.shape_dot_unselect)
        findViewById<ImageView>(R.id.iv_dot_3).setBackgroundResource(R.drawable.shape_dot_unselect)
    }
}
