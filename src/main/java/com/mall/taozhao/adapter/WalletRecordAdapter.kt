/*
 * Lists wallet money records, with paging support mixed in through LoadMoreModule. Each row shows
 * a signed amount with a matching color, the remark and a formatted creation time.
 */
package com.mall.taozhao.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.time2
import com.mall.taozhao.repos.bean.MoneyRecordData

class WalletRecordAdapter(list: MutableList<MoneyRecordData>) :
    BaseQuickAdapter<MoneyRecordData, BaseViewHolder>(R.layout.item_wallet_record, list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MoneyRecordData) {
        holder.setText(R.id.tv_money, getText(item))
            .setTextColor(R.id.tv_money, getTextColor(item))
            .setText(R.id.tv_record_name, item.remark)
            .setText(R.id.tv_time, item.createtime.time2())
    }

    private fun getText(item: MoneyRecordData): String {
        item.run {
            // A t_type of 1 yields a minus sign and any other value a plus, so t_type 1 with money
            // 20 gives "-20". getTextColor branches on the same test.
            val str = if (t_type == 1) {
                "-"
            } else {
                "+"
            }
            return "$str$money"
        }
    }

    private fun getTextColor(item: MoneyRecordData): Int {
        return if (item.t_type == 1) {
            ContextCompat.getColor(context, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(context, R.color.colorRed)
        }
    }
}
