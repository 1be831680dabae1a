/*
 * Binds each StoreResult to one item_store_result row in a BaseQuickAdapter list. It fills the
 * store, goods, price, distance and sales texts, then loads the cover image. The price display
 * switches between two view groups depending on whether hprice and yprice match.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.StoreResult

class StoreResultAdapter(list: MutableList<StoreResult>?) :
    BaseQuickAdapter<StoreResult, BaseViewHolder>(R.layout.item_store_result, list) {
    override fun convert(holder: BaseViewHolder, item: StoreResult) {
        holder.setText(R.id.tv_store_name, item.name)
            .setText(R.id.tv_store_address, item.address)
            .setText(R.id.tv_store_point, item.score)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_unit_2, item.unit)
            .setText(R.id.tv_distance, item.distance)
            .setText(R.id.tv_price, item.yprice)
            .setText(R.id.tv_price_2, item.yprice)
            .setText(R.id.tv_hprice, item.hprice + item.unit)
            .setText(R.id.tv_store_goods_name, item.title)
            .setText(R.id.tv_collection_num, item.total_order.toString())
            .setText(R.id.tv_sell_number, "已售" + item.already_sale)
        // Equal prices show only group_price_2 and hide group_price, and any difference does the
        // reverse. Both branches set both groups so a recycled holder never keeps the visibility
        // from a previous row.
        if (item.hprice == item.yprice) {
            holder.getView<Group>(R.id.group_price).visibility = View.GONE
            holder.getView<Group>(R.id.group_price_2).visibility = View.VISIBLE
        } else {
            holder.getView<Group>(R.id.group_price).visibility = View.VISIBLE
            holder.getView<Group>(R.id.group_price_2).visibility = View.GONE
        }
        holder.getView<ImageView>(R.id.iv_store_cover).load(item.picture)
    }
}
