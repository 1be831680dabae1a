/*
 * Binds TrustData to the item_my_trust row, showing budget and phone, then the first entry of each
 * of the industry, years and attached lists.
 */
package com.mall.taozhao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.TrustData

class MyTrustAdapter(data: MutableList<TrustData>?) :
    BaseQuickAdapter<TrustData, BaseViewHolder>(R.layout.item_my_trust, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TrustData) {
        // The nickname view is filled from the phone field.
        holder.setText(R.id.tv_budget, item.budget)
            .setText(R.id.tv_nickname, item.phone)
        // Each list shows only its first entry; an empty list clears the view.
        if (item.industry.isNotEmpty()) {
            // Writing view.text directly shows the same value as holder.setText would; e.g.
            // industry ["A", "B"] shows only "A".
            val view = holder.getView<TextView>(R.id.tv_trade)
            view.text = item.industry.first()
        } else holder.setText(R.id.tv_trade, "")
        if (item.years.isNotEmpty()) {
            val view=holder.getView<TextView>(R.id.tv_years)
            view.text = item.years.first()
        }else holder.setText(R.id.tv_years, "")
        if (item.attached.isNotEmpty()) {
            val view=holder.getView<TextView>(R.id.tv_attached)
            view.text = item.attached.first()
        }else holder.setText(R.id.tv_attached, "")
    }

}
