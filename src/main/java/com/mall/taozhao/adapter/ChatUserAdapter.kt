/*
 * Fills a grid of group members whose rows come in three layouts: member, add tile and delete
 * tile. Each item's own type field, matched against GroupSettingActivity's constants, picks the
 * layout through a multi-type delegate. Only member rows bind data: avatar, nickname and whether
 * the delete icon shows.
 */
package com.mall.taozhao.adapter

import android.os.Build
import android.widget.ImageView

import androidx.annotation.RequiresApi

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.message.activity.GroupSettingActivity
import com.mall.taozhao.repos.bean.MessageUserData

/**
 * The annotation marks the whole adapter as needing API level N, so lint flags uses of it on lower
 * levels.
 */
@RequiresApi(Build.VERSION_CODES.N)
class ChatUserAdapter(list: MutableList<MessageUserData>) :
    BaseDelegateMultiAdapter<MessageUserData, BaseViewHolder>(list) {

    /**
     * The delegate has to be installed first, because getMultiTypeDelegate returns it and the
     * ?.run block registers layouts only when it is present.
     */
    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<MessageUserData>() {
            override fun getItemType(data: List<MessageUserData>, position: Int): Int {
                // Types other than TYPE_USER, TYPE_USER_ADD and TYPE_USER_DELETE have no
                // registered layout.
                return data[position].type
            }
        })
        getMultiTypeDelegate()?.run {
            addItemType(GroupSettingActivity.TYPE_USER, R.layout.item_chat_user)
                .addItemType(GroupSettingActivity.TYPE_USER_ADD, R.layout.item_chat_user_add)
                .addItemType(GroupSettingActivity.TYPE_USER_DELETE, R.layout.item_chat_user_delete)
        }
    }

    /**
     * Only TYPE_USER binds data; the add and delete tiles use their static layouts.
     */
    override fun convert(holder: BaseViewHolder, item: MessageUserData) {
        when(holder.itemViewType){
            GroupSettingActivity.TYPE_USER ->{
                // The default avatar mipmap is passed as the placeholder used by load.
                holder.getView<ImageView>(R.id.iv_logo).load(item.avatar,R.mipmap.default_avatar)
                // setVisible toggles between VISIBLE and INVISIBLE, so a hidden delete icon still
                // takes up its space and tiles keep the same size.
                holder.setText(R.id.tv_user_name,item.nickname)
                    .setVisible(R.id.iv_delete,item.isShowDeleteBtn)
            }
        }
    }
}
