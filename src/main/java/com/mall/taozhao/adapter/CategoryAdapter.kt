/*
 * Shows category goods in a paged list. Each row gets its title and, when pictures is non-empty,
 * an image loaded through ImageLoader; otherwise a bundled default background is shown.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.CategoryGoodsData
import com.mall.taozhao.utils.ImageLoader

class CategoryAdapter(list: MutableList<CategoryGoodsData>?) :
    BaseQuickAdapter<CategoryGoodsData, BaseViewHolder>(R.layout.item_category, list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CategoryGoodsData) {
        holder.setText(R.id.tv_title, item.title)
        // The else branch also keeps a recycled ImageView from showing the previous item's picture
        // when pictures is null or empty.
        if (item.pictures != null && item.pictures.isNotEmpty()) {
            ImageLoader.loadImage(context, item.pictures, holder.getView<ImageView>(R.id.iv_img))
        } else {
            holder.getView<ImageView>(R.id.iv_img).setImageResource(R.drawable.default_background)
        }
    }
}
