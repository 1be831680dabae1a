/*
 * Binds one broker per row of a selectable list, showing avatar, name, a tag line, comment count,
 * score and about text, with a radio that mirrors the item's isSelected flag. getDescText derives
 * the tag line from the broker's flags, and convert hides that label when the tag is empty.
 * LoadMoreModule adds paging, and isTopUp, fixed for the adapter's lifetime, hides the radio on
 * every row.
 */
package com.mall.taozhao.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.repos.bean.StoreBrokerData
import com.mall.taozhao.utils.ImageLoader

class SelectBrokerAdapter(list:MutableList<StoreBrokerData>?,val isTopUp: Boolean = false): BaseQuickAdapter<StoreBrokerData,BaseViewHolder>(R.layout.item_select_broker,list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: StoreBrokerData) {
        ImageLoader.loadImage(context,item.avatar?:"",holder.getView(R.id.iv_avatar))
        // The radio only reflects isSelected, so whatever changes the selection has to update the
        // items and rebind the rows for the check mark to move.
        holder.getView<RadioButton>(R.id.radio).isChecked = item.isSelected
        val text = getDescText(item)
        holder.setText(R.id.tv_name,item.full_name)
            .setText(R.id.tv_broker_store,text)
            .setText(R.id.tv_broker_assess,"${item.comment_count}个评价")
            .setText(R.id.tv_broker_point,"${item.comment_score}分")
            .setText(R.id.tv_broker_about,item.about)
        // An empty tag hides the store label; the otherwise block shows it again, which matters
        // because a recycled holder may arrive with the label already hidden.
        when(text.isEmpty()){
            true -> Success(holder.setGone(R.id.tv_broker_store,true))
            else -> OtherWise
        }.otherwise {
            holder.setVisible(R.id.tv_broker_store,true)
        }

        if(isTopUp){
            Success(holder.setGone(R.id.radio,true))
        }else{
            OtherWise
        }
    }

    /**
     * 设置头部标签内容
     *
     */
    private fun getDescText(item:StoreBrokerData):String{
        // Flags are tested in this order and the first one equal to 1 wins, so a broker with
        // senior=1 and sales=1 shows only 行业资深.
        return when{
            item.senior==1 -> "行业资深"
            item.sales==1 -> "销售过万"
            item.high==1 -> "成交量高"
            item.first_school==1 -> "双一流"
            else -> ""
        }
    }
}
