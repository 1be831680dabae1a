/*
 * Binds BrandsCategoryDetail into item_brands rows, with a combined heading and the content text.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BrandsCategoryDetail

class BrandsItemAdapter(data: MutableList<BrandsCategoryDetail>?) :
    BaseQuickAdapter<BrandsCategoryDetail, BaseViewHolder>(R.layout.item_brands, data) {

    override fun convert(holder: BaseViewHolder, item: BrandsCategoryDetail) {
        // Heading format example: sortss "A" and title "Foo" give "【A】 - Foo".
        holder.setText(R.id.tv_title, "【${item.sortss}】 - ${item.title}")
            .setText(R.id.tv_content, item.content)
    }
}
