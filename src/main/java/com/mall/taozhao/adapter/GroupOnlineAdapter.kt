/*
 * Lists open buying groups with the initiator's avatar and name, the number of places still free,
 * and a countdown. The full bind draws everything. The payload bind calls only setTime, so a
 * partial refresh updates the countdown without reloading avatars.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.secToTime
import com.mall.taozhao.repos.bean.GroupOnlineData

class GroupOnlineAdapter(list: MutableList<GroupOnlineData>?) :
    BaseQuickAdapter<GroupOnlineData, BaseViewHolder>(R.layout.item_group_client, list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: GroupOnlineData) {
        // the group's initiator among its members
        item.member.firstOrNull { it.id == item.user_id }?.let {
            holder.getView<ImageView>(R.id.iv_header).load(it.avatar, R.mipmap.default_avatar)
            holder.setText(R.id.tv_name, it.username)
        }
        holder.setText(R.id.tv_l_buyer,(item.pnums-item.ynums).toString())
        setTime(item, holder)
    }

    override fun convert(holder: BaseViewHolder, item: GroupOnlineData, payloads: List<Any>) {
        setTime(item, holder)
    }

    private fun setTime(item: GroupOnlineData, holder: BaseViewHolder) {
        // endtime is in seconds. Multiplying by 1000 compares it with the clock in milliseconds,
        // and dividing back gives the whole seconds left, for example 90 for an end 90 s from now.
        holder.setText(R.id.tv_l_time, "剩余${((item.endtime * 1000) - System.currentTimeMillis()).div(1000).secToTime()}")
    }

}
