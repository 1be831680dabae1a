/*
 * Lists brand category details one per row, with sortss in full-width brackets, e.g. 【3】, and the
 * title in tv_content. A null list starts out empty.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BrandsCategoryDetail

class PopBrandsDetailAdapter(list:MutableList<BrandsCategoryDetail>?):BaseQuickAdapter<BrandsCategoryDetail,BaseViewHolder>(R.layout.item_pop_brands_detail,list) {

    override fun convert(holder: BaseViewHolder, item: BrandsCategoryDetail) {
        holder.setText(R.id.tv_cate_id,"【${item.sortss}】")
            .setText(io.rong.imkit.R.id.tv_content,item.title)
    }
}
