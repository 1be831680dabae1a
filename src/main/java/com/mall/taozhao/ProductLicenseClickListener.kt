/*
 * Opens the detail page of a tapped item in a license list, passing the item's id and the current
 * activity's type.
 */
package com.mall.taozhao

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.utils.ActivityUtils

class ProductLicenseClickListener(private val commonAdapter: CommonAdapter,
                                  private val activity: ProductDetailsActivity
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes commonAdapter's data, so this listener belongs on that adapter.
        val license: BaseLicense = commonAdapter.data[position]
        ActivityUtils.startProductActivity(activity, license.id.toString(), activity.type)
    }
}
