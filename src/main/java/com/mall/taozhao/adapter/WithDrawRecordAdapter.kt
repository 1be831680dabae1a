/*
 * Binds each withdrawal record to one item_wallet_record row; BaseQuickAdapter holds the list and
 * calls convert once for every row it shows.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.time2
import com.mall.taozhao.repos.bean.WithDrawRecordData

/**
 * Withdrawal records in the wallet record row: remark, time and the amount taken out.
 */
class WithDrawRecordAdapter(list: MutableList<WithDrawRecordData>) :
    BaseQuickAdapter<WithDrawRecordData, BaseViewHolder>(R.layout.item_wallet_record, list) {
    override fun convert(holder: BaseViewHolder, item: WithDrawRecordData) {
        // The amount is printed as given with a minus sign put in front, so 50.00 shows as -50.00;
        // createtime is shown through time2.
        holder.setText(R.id.tv_money, "-${item.amount}")
            .setText(R.id.tv_record_name, item.remark)
            .setText(R.id.tv_time, item.createtime.time2())
    }
}
