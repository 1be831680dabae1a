/*
 * Drives a photo grid with two view types. Type 1 uses the add-photo tile layout and type 2 uses
 * the selected-photo layout. Only type 2 rows are bound, by loading their SelectPhoto URL into the
 * image view.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.ImageLoader

class StorePhotoAdapter(data:MutableList<MultiItemEntity>):BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Each item's itemType has to be 1 or 2 to match a registered layout.
     */
    init {
        addItemType(1, R.layout.item_store_add_photo)
        addItemType(2, R.layout.item_store_select_photo)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when(item.itemType){
            // Every type-2 item must be a SelectPhoto, or the cast throws. Type-1 tiles get no
            // binding because their layout is static.
            2 -> ImageLoader.loadImage(context,(item as SelectPhoto).url,holder.getView(R.id.iv_photo))
        }
    }
}
