/*
 * Lists brokers with avatar, name, score, store, years of experience, total trades and a one-line
 * description, with paged loading via LoadMoreModule. Once setDescType stores a non-empty type, it
 * becomes every row's description; otherwise the text is picked from the broker's own flags.
 */
package com.mall.taozhao.adapter

import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BrokerData
import com.mall.taozhao.utils.ImageLoader

class FindBrokerAdapter(list: MutableList<BrokerData>?) :
    BaseQuickAdapter<BrokerData, BaseViewHolder>(R.layout.item_find_broker, list), LoadMoreModule {

    private var type: String = ""

    override fun convert(holder: BaseViewHolder, item: BrokerData) {
        ImageLoader.loadImage(context, item.avatar ?: "", holder.getView(R.id.iv_avatar))
        // The trade count is the sum of lease, license and right trades; for example, 2 + 1 + 0
        // shows 3.
        holder.setText(R.id.tv_name, item.full_name)
            .setText(R.id.tv_score, item.score.toString())
            .setText(R.id.tv_shop, item.store_name)
            .setText(R.id.tv_time, "从业${item.period}年")
            .setText(R.id.tv_desc, getDescText(item))
            .setText(
                R.id.tv_deal,
                (item.lease_trades + item.license_trades + item.right_trades).toString()
            )
        // An empty description hides the view, so a broker with no flag set, while no type is
        // stored, takes no space for it.
        holder.getView<TextView>(R.id.tv_desc).let {
            it.visibility = if (it.text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun getDescText(item: BrokerData): String {
        return if (type.isNotEmpty()) {
            Log.e("type", type)
            type
        } else when {
            // Flags are checked in a fixed order, so a broker with both senior and sales equal to
            // 1 shows only 行业资深.
            item.senior == 1 -> {
                "行业资深"
            }
            item.sales == 1 -> {
                "销售过万"
            }
            item.high == 1 -> {
                "成交量高"
            }
            item.first_school == 1 -> {
                "双一流"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Setting the type does not refresh visible rows by itself; each row picks up the new value on
     * its next bind.
     */
    fun setDescType(type: String) {
        Log.e("setDescType", type)
        this@FindBrokerAdapter.type = type
    }
}
