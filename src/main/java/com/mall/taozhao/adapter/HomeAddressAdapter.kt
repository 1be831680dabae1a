/*
 * Binds AddressDetail items into the shared item_license row: the first picture as the logo, then
 * the title, detail address and price as text, and at most one label.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.AddressDetail
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class HomeAddressAdapter(list: MutableList<AddressDetail>)
    : BaseQuickAdapter<AddressDetail, BaseViewHolder>(R.layout.item_license, list) {

    override fun convert(holder: BaseViewHolder, item: AddressDetail) {
        val imageView = holder.getView<ImageView>(R.id.iv_logo)
        // Only the first picture is used. With none, Glide.clear empties the ImageView, so a
        // recycled row does not show the previous item's logo.
        if (item.pictures.size > 0)
            ImageLoader.loadImage(context, item.pictures[0], imageView)
        else
            Glide.with(context).clear(imageView)
        holder.setText(R.id.tv_license_name, item.title)
            .setText(R.id.tv_address, item.address_detail)
            .setText(R.id.tv_price, item.price)
        // Only the `uses` value of the first entry is shown as a single label, and none without one.
        val label = holder.getView<LabelsView>(R.id.label)
        label.setLabels(item.uses.take(1).map { it.uses })
    }

}
