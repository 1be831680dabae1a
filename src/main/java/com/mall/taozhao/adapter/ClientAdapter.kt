/*
 * Binds each ClientData to an item_client row: the avatar goes through ImageLoader, and nickname
 * and remark fill the text views. A VIP badge shows for VIP clients. LoadMoreModule lets the list
 * page in more clients.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.ClientData
import com.mall.taozhao.utils.ImageLoader

class ClientAdapter(list: MutableList<ClientData>?) :
    BaseQuickAdapter<ClientData, BaseViewHolder>(R.layout.item_client, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ClientData) {
        ImageLoader.loadImage(context, item.avatar, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_remake, item.remark ?: "")
        val ivVip = holder.getView<ImageView>(R.id.iv_vip)
        // Only isvip equal to 1 shows the badge. Both branches set visibility because rows are
        // recycled and would otherwise keep the previous client's badge.
        if (item.isvip == 1) {
            ivVip.visibility = View.VISIBLE
        } else {
            ivVip.visibility = View.GONE
        }
    }

}
