/*
 * Binds broker rows with only an avatar and full name, and supports paging through LoadMoreModule.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.StoreBrokerData
import com.mall.taozhao.utils.ImageLoader

class StoreBrokerAdapter(data:MutableList<StoreBrokerData>?): BaseQuickAdapter<StoreBrokerData,BaseViewHolder>(R.layout.item_store_broker,data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: StoreBrokerData) {
        // A null avatar becomes an empty string before it reaches ImageLoader, so the loader never
        // receives null.
        ImageLoader.loadImage(context,item.avatar?:"",holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_nick_name,item.full_name)
    }
}
