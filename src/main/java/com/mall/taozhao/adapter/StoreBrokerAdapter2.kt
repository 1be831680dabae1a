/*
 * Binds broker rows of BrokerData2 with a full name and an avatar. It uses the load extension, not
 * ImageLoader, and gives the default avatar resource as the second argument.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.BrokerData2

class StoreBrokerAdapter2(data:MutableList<BrokerData2>?): BaseQuickAdapter<BrokerData2,BaseViewHolder>(R.layout.item_store_broker_2,data) {

    override fun convert(holder: BaseViewHolder, item: BrokerData2) {
        holder.setText(R.id.tv_nick_name,item.full_name)
        // A null avatar is passed as an empty string, with R.mipmap.default_avatar supplied
        // alongside it.
        holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar?:"",R.mipmap.default_avatar)
    }
}
