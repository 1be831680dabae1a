/*
 * Binds LicenseRecordData items into item_license rows: the first picture as the logo (cleared
 * when there is none), then the company name, address and price as text, and up to three attached
 * labels.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.LicenseRecordData
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class LicenseRecordAdapter(list: MutableList<LicenseRecordData>?) :
    BaseQuickAdapter<LicenseRecordData, BaseViewHolder>(R.layout.item_license, list) {

    override fun convert(holder: BaseViewHolder, item: LicenseRecordData) {
        if (item.pictures.isNotEmpty()) {
            ImageLoader.loadImage(context, item.pictures.first(), holder.getView<ImageView>(R.id.iv_logo))
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_logo))
        }
        holder.setText(R.id.tv_license_name, item.company_name)
            .setText(R.id.tv_address, item.address)
            .setText(R.id.tv_price, item.price.toString())
        val label = holder.getView<LabelsView>(R.id.label)
        // Labels are set only when attached is non-null and non-empty, capped at the first three.
        // For example, five entries show entries 0 to 2. With null or empty attached, setLabels is
        // not called at all.
        item.attached?.let {
            when {
                it.size>3-> label.setLabels(it.subList(0, 3))
                it.isNotEmpty()->label.setLabels(it)
            }
        }
    }
}
