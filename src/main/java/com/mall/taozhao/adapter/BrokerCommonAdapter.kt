/*
 * Binds MyBrokerData into item_borker rows with the name, review count, score, store, about text
 * and avatar. LoadMoreModule enables the adapter library's load-more support for this list.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.MyBrokerData
import com.mall.taozhao.utils.ImageLoader

class BrokerCommonAdapter(data: MutableList<MyBrokerData>?) :
    BaseQuickAdapter<MyBrokerData, BaseViewHolder>(R.layout.item_borker, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MyBrokerData) {
        holder.setText(R.id.tv_broker_name, item.full_name)
            .setText(R.id.tv_broker_assess, "${item.comment_count}个评价")
            .setText(R.id.tv_broker_point, "${item.comment_score}分")
            .setText(R.id.tv_broker_store, item.store_name)
            .setText(R.id.tv_broker_about, item.about)
        // The avatar goes into the view whose id is default_avatar.
        ImageLoader.loadImage(context, item.avatar, holder.getView(R.id.default_avatar))
    }
}
