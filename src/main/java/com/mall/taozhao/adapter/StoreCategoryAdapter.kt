/*
 * Binds store service items with an image, title, description, score, current price, sales count,
 * unit and an original price. Nullable prices go through the rounding extension through a safe
 * call, and the picture falls back to an empty string with a license placeholder resource.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.repos.bean.ServiceItem

class StoreCategoryAdapter(data:MutableList<ServiceItem>?): BaseQuickAdapter<ServiceItem,BaseViewHolder>(R.layout.item_store_category,data) {

    override fun convert(holder: BaseViewHolder, item: ServiceItem) {
        // A null pictures value becomes an empty string, and ic_default_license is passed to load
        // as the second argument.
        holder.getView<ImageView>(R.id.iv_detail).load(item.pictures?:"",R.mipmap.ic_default_license)
        holder.setText(R.id.tv_name,item.title)
            .setText(R.id.tv_goods_desc,item.descr)
            .setText(R.id.tv_score,item.total_score.toString())
            .setText(R.id.tv_price,item.yprice?.rounding())
            .setText(R.id.tv_sell_count,"已售${item.already_sale}")
            .setText(R.id.tv_unit,item.unit)
            .setText(R.id.tv_original_price,"${item.hprice?.rounding()}${item.unit}")
    }
}
