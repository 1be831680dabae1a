/*
 * Binds NearByShop items to the item_nearby_shop row with picture, name, address, distance and
 * score, and supports paging through LoadMoreModule.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.mall.taozhao.R
import com.mall.taozhao.repos.api.NearByShop
import com.mall.taozhao.utils.ImageLoader

/**
 * isTypeSelect is fixed at construction and only controls tv_age_number visibility, the same way
 * for every row.
 */
class NearByAdapter(data: MutableList<NearByShop>?,private val isTypeSelect:Boolean) :
    BaseQuickAdapter<NearByShop, BaseViewHolder>(R.layout.item_nearby_shop, data),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: NearByShop) {
        ImageLoader.loadImage(context, item.picture, holder.getView<ImageView>(R.id.iv_head))
        holder.setText(R.id.tv_shop_name,item.name)
            .setText(R.id.tv_shop_info,item.address_detail)
            .setText(R.id.tv_km,item.distance)
            .setVisible(R.id.tv_age_number,isTypeSelect)
            .setText(R.id.tv_score,"${item.score}分")
        // One score feeds both the text, e.g. 4.5 gives "4.5分", and the rating bar's stars.
        holder.getView<SimpleRatingBar>(R.id.rating_bar).rating=item.score
    }

}
