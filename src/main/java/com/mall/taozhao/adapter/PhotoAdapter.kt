/*
 * Shows a photo grid with two kinds of cell, picked by each entity's itemType: type 1 inflates the
 * add-photo cell and type 2 a selected-photo cell.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.ImageLoader

class PhotoAdapter(list: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.item_add_photo)
        addItemType(2, R.layout.item_select_photo)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            2 -> {
                // Type 2 entities are cast to SelectPhoto, so a type 2 entity of another class
                // throws here. Type 1 cells need no binding.
                val mPhoto = item as SelectPhoto
                ImageLoader.loadImage(
                    context,
                    mPhoto.url,
                    holder.getView(R.id.iv_photo)
                )
            }
        }
    }
}
