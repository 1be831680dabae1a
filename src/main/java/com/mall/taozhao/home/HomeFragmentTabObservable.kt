/*
 * Redraws the home header for the selected tab. Each assignment sets the indicators and label
 * colors, replaces the title, description and button texts, loads the tab's image when its URL is
 * non-empty, and shows or hides the view-license link. The fragment supplies the image URLs,
 * hasLicense and myLicenseId; the delegate only reads them. INDEX_MY_LICENSE also checks login and
 * license ownership before it shows the my-license layout and wires its click handlers. Every view
 * is looked up by id on each change, so the fragment's view must exist when the property is
 * assigned.
 */
package com.mall.taozhao.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mall.taozhao.R
import com.mall.taozhao.home.activity.ReleaseLicenseActivity
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Delegate for the selected home tab; each assignment redraws the header for INDEX_FIND_LICENSE or
 * INDEX_MY_LICENSE, and any other value changes nothing.
 */
class HomeFragmentTabObservable(initialValue: Int, private val fragment: HomeFragment) :
    ObservableProperty<Int>(initialValue) {

    /**
     * afterChange runs after the new value is stored and even when newValue equals oldValue, so
     * reassigning the same tab redraws the header and reloads its image.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        when (newValue) {
            INDEX_FIND_LICENSE -> {
                // Each branch sets both indicators and both label colors, so switching in either
                // direction leaves no stale state.
                fragment.requireView().findViewById<View>(R.id.indicator_1).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<View>(R.id.indicator_2).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tv_find_license).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.home_indicator_select
                    )
                )
                fragment.requireView().findViewById<TextView>(R.id.tv_my_license).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.home_indicator_unselect
                    )
                )
                // Turns the find layout back on and hides the my-license layout, undoing what the
                // INDEX_MY_LICENSE branch may have changed.
                fragment.requireView().findViewById<View>(R.id.il_find_license).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<View>(R.id.il_my_license).visibility = View.GONE
                // The three header texts are literals, and each branch overwrites all three on
                // every switch.
                fragment.requireView().findViewById<TextView>(R.id.tv_title).text =
                    "全城经纪人为您找公司"
                fragment.requireView().findViewById<TextView>(R.id.tv_desc).text =
                    "定制推荐/极速响应/专属推荐"
                fragment.requireView().findViewById<TextView>(R.id.tv_add).text = "立即找公司"

                // A null or empty URL skips the load, so iv_find_license keeps whatever it last
                // showed, which can be the other tab's image.
                fragment.findImage?.takeIf { url ->
                    url.isNotEmpty()
                }?.also {
                    ImageLoader.loadImage(
                        fragment.requireContext(),
                        it,
                        fragment.requireView().findViewById(R.id.iv_find_license)
                    )
                }

                // The view-license link is hidden here and shown only on the INDEX_MY_LICENSE tab.
                fragment.requireView().findViewById<TextView>(R.id.tv_view_license).visibility =
                    View.GONE
            }
            // INDEX_MY_LICENSE leaves il_find_license and il_my_license alone unless the user has a
            // license and is logged in, so those stay as INDEX_FIND_LICENSE or the layout left
            // them.
            INDEX_MY_LICENSE -> {
                // Mirror of the INDEX_FIND_LICENSE branch, with the selected and unselected colors
                // swapped.
                fragment.requireView().findViewById<View>(R.id.indicator_1).visibility = View.GONE
                fragment.requireView().findViewById<View>(R.id.indicator_2).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tv_find_license).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.home_indicator_unselect
                    )
                )
                fragment.requireView().findViewById<TextView>(R.id.tv_my_license).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.home_indicator_select
                    )
                )
                fragment.requireView().findViewById<TextView>(R.id.tv_view_license).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tv_title).text =
                    "添加公司，查看估值走势"
                fragment.requireView().findViewById<TextView>(R.id.tv_desc).text =
                    "随时掌握公司均价与交易动态"
                fragment.requireView().findViewById<TextView>(R.id.tv_add).text = "立即添加"

                // The INDEX_MY_LICENSE image also goes into iv_find_license, the same view
                // INDEX_FIND_LICENSE uses.
                fragment.myImage?.takeIf { url ->
                    url.isNotEmpty()
                }?.also {
                    ImageLoader.loadImage(
                        fragment.requireContext(),
                        it,
                        fragment.requireView().findViewById(R.id.iv_find_license)
                    )
                }

                // Click handlers are attached again on each switch to INDEX_MY_LICENSE; each call
                // replaces the listener on that view rather than stacking.
                if(fragment.hasLicense && LoginUtils.isLogin()){
                    // Reached only when hasLicense is true and the user is logged in, both read at
                    // switch time; otherwise no click handlers are attached in this branch.
                    fragment.requireView().findViewById<View>(R.id.il_find_license).visibility =
                        View.GONE
                    fragment.requireView().findViewById<View>(R.id.il_my_license).visibility =
                        View.VISIBLE

                    fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_my_license).clickWithTrigger {
                        // myLicenseId is read when the click happens, not when the handler is
                        // attached, and "1" is passed as a fixed argument.
                        ActivityUtils.startMyLicenseActivity(fragment.requireContext(),fragment.myLicenseId,"1")
                    }

                    fragment.requireView().findViewById<TextView>(R.id.tv_release).clickWithTrigger {
                        // Opens the release screen with a plain explicit intent and no extras.
                        fragment.startActivity(Intent(fragment.requireContext(),ReleaseLicenseActivity::class.java))
                    }

                }


            }
        }
    }
}
