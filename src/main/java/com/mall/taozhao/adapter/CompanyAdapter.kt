/*
 * Shows each CompanyData name in an item_company row and hides the delete icon when the list is a
 * preview.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.CompanyData

class CompanyAdapter(list: MutableList<CompanyData>?, val isPreview: Boolean) :
    BaseQuickAdapter<CompanyData, BaseViewHolder>(R.layout.item_company, list) {

    override fun convert(holder: BaseViewHolder, item: CompanyData) {
        holder.setText(R.id.tv_name, item.name)
        // isPreview is fixed per adapter, so every row takes the same branch.
        if (isPreview) {
            holder.setGone(R.id.iv_delete, true)
        }
    }

}
