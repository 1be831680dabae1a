/*
 * Binds InviteData items into item_invite rows with load-more support. Each row shows the
 * nickname, the creation time formatted by the time() extension, and remoney after a currency
 * sign, and loads the avatar into iv_user.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.InviteData
import com.mall.taozhao.utils.ImageLoader

class InviteAdapter(list: MutableList<InviteData>?) :
    BaseQuickAdapter<InviteData, BaseViewHolder>(R.layout.item_invite, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: InviteData) {
        holder.setText(R.id.tv_user_name, item.nickname)
            .setText(R.id.tv_time, item.createtime.time())
            .setText(R.id.tv_brokerage, "￥" + item.remoney)
        // The avatar load runs on every bind, whatever value avatar holds.
        ImageLoader.loadImage(context, item.avatar, holder.getView<ImageView>(R.id.iv_user))
    }

}
