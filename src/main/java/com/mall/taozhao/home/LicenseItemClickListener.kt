/*
 * Opens the product screen for a tapped recommend-list item, passing the item's id as text and the
 * fragment's getProductType, so the type is whichever tab is selected at tap time, not when the
 * item loaded.
 */
package com.mall.taozhao.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.utils.ActivityUtils

class LicenseItemClickListener(
    private val adapter: CommonAdapter,
    private val fragment: HomeFragment
) : OnItemClickListener {
    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read from this adapter's data, not from baseAdapter.
        val currentItem = adapter.data[position]
        ActivityUtils.startProductActivity(
            fragment.requireContext(),
            currentItem.id.toString(),
            fragment.getProductType()
        )
    }
}
