/*
 * Shows each MessageUserData as a row with its avatar and nickname in item_client_dispatch_coupon,
 * with paged loading through LoadMoreModule.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.MessageUserData
import com.mall.taozhao.utils.ImageLoader

class DispatchAdapter(list: MutableList<MessageUserData>) :
    BaseQuickAdapter<MessageUserData, BaseViewHolder>(R.layout.item_client_dispatch_coupon, list),
    LoadMoreModule {

    /**
     * Besides the avatar and name, each bind hides tv_vip, whatever the item holds.
     */
    override fun convert(holder: BaseViewHolder, item: MessageUserData) {
        ImageLoader.loadImage(context,item.avatar,holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_name,item.nickname)
            .setGone(R.id.tv_vip,true)
    }
}
