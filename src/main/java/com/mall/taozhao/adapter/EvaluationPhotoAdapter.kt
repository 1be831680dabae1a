/*
 * Shows an evaluation photo grid in which items of type 1 use the add-photo layout and items of
 * type 2 display a selected picture.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.ImageLoader

class EvaluationPhotoAdapter(list: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.item_add_photo_evaluation)
        addItemType(2, R.layout.item_select_photo_evaluation)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Type 1 rows need no binding; type 2 items are cast to SelectPhoto, so any other class
        // reporting type 2 throws ClassCastException.
        if (item.itemType == 2) {
            val data = item as SelectPhoto
            ImageLoader.loadImage(context, data.url, holder.getView(R.id.iv_photo))
        }
    }
}
