/*
 * Binds AssessData reviews to the item_my_assess row: the comment and formatted creation time are
 * always set, and broker details are added when present. Rows are reused by the list, so the else
 * branch resets every broker view; without it a reused row would keep the previous item's broker.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.AssessData
import com.mall.taozhao.utils.ImageLoader

class MyAssessAdapter(dataList: MutableList<AssessData>?) :
    BaseQuickAdapter<AssessData, BaseViewHolder>(R.layout.item_my_assess, dataList), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AssessData) {
        // createtime is formatted by the time() extension before display.
        holder.setText(R.id.tv_assess,item.comment)
            .setText(R.id.tv_assess_time,item.createtime.time())
        // Broker name, store, years and avatar are set only when brokers is present; otherwise
        // the texts are cleared and the avatar shows the default image.
        if(item.brokers!=null){
            // The content line joins store name and years, e.g. store "A" and period 5 give "A |
            // 从业5年".
            holder.setText(R.id.tv_broker,item.brokers!!.full_name)
                .setText(R.id.tv_content,"${item.brokers!!.store_name} | 从业${item.brokers!!.period}年")
            // The avatar is loaded with the adapter's context into iv_head.
            ImageLoader.loadImage(context, item.brokers!!.avatar, holder.getView<ImageView>(R.id.iv_head))
        } else {
            holder.setText(R.id.tv_broker,"")
                .setText(R.id.tv_content,"")
            holder.getView<ImageView>(R.id.iv_head).setImageResource(R.mipmap.default_avatar)
        }
    }
}
