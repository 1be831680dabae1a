/*
 * Binds PatentDetail items into item_license rows: the first picture as the logo, then the title,
 * detail address and price, with every tag shown as a label.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.PatentDetail
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class HomePatentAdapter(list: MutableList<PatentDetail>?)
    : BaseQuickAdapter<PatentDetail, BaseViewHolder>(R.layout.item_license, list) {

    override fun convert(holder: BaseViewHolder, item: PatentDetail) {
        val imageView = holder.getView<ImageView>(R.id.iv_logo)
        // With no pictures the drawable is set to null, so the recycled row shows no logo.
        if (item.pictures.isNotEmpty()) {
            ImageLoader.loadImage(context, item.pictures[0], imageView)
        } else {
            imageView.setImageDrawable(null)
        }
        holder.setText(R.id.tv_license_name, item.title)
            .setText(R.id.tv_address, item.address_detail)
            .setText(R.id.tv_price, item.price)
        val label = holder.getView<LabelsView>(R.id.label)
        // The whole tags list is passed to setLabels with no cap on its size.
        label.setLabels(item.tags)
    }

}
