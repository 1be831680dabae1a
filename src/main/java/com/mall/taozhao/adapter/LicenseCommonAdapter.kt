/*
 * Binds LicenseDetail items into item_license rows: the first picture as the logo, then the
 * company name, the address, the price divided by 10000, and the attached list as labels.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.bean.LicenseDetail
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class LicenseCommonAdapter(list: MutableList<LicenseDetail>?)
    : BaseQuickAdapter<LicenseDetail, BaseViewHolder>(R.layout.item_license, list) {

    override fun convert(holder: BaseViewHolder, item: LicenseDetail) {
        // Chooses between loading the first picture and clearing the logo, depending on whether
        // pictures is non-empty. Clearing keeps a recycled row from showing an old image.
        item.pictures.isNotEmpty().yes {
            ImageLoader.loadImage(context, item.pictures.first(), holder.getView<ImageView>(R.id.iv_logo))
        }.otherwise {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_logo))
        }
        holder.setText(R.id.tv_license_name, item.company_name)
            .setText(R.id.tv_address, item.address)
            .setText(R.id.tv_price, (item.price / 10000).toString())
        val label = holder.getView<LabelsView>(R.id.label)
        // The whole attached list becomes labels, with no cap on how many.
        label.setLabels(item.attached)
    }

}
