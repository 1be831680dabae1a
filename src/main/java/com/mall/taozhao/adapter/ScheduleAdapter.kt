/*
 * Fills each item_schedule row with the creation time formatted by time3 and the schedule remark.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.time3
import com.mall.taozhao.repos.bean.ScheduleData

class ScheduleAdapter(list: MutableList<ScheduleData>?) :
    BaseQuickAdapter<ScheduleData, BaseViewHolder>(R.layout.item_schedule, list) {
    override fun convert(holder: BaseViewHolder, item: ScheduleData) {
        holder.setText(R.id.tv_time, item.createtime.time3())
            .setText(R.id.tv_schedule, item.remark)
    }

}
