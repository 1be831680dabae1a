/*
 * Binds BrandsCategoryData into item_brands_category rows: a logo image plus two text fields.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.BrandsCategoryData

class BrandsCategoryAdapter(data: MutableList<BrandsCategoryData>?) :
    BaseQuickAdapter<BrandsCategoryData, BaseViewHolder>(R.layout.item_brands_category, data) {

    override fun convert(holder: BaseViewHolder, item: BrandsCategoryData) {
        holder.getView<ImageView>(R.id.iv_logo).load(item.image)
        // tv_title shows the item's sort value and tv_brands_title shows its title.
        holder.setText(R.id.tv_title, item.sort)
            .setText(R.id.tv_brands_title, item.title)
    }
}
