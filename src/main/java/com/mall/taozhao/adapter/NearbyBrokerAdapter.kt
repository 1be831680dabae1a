/*
 * Binds BrokerData to the item_nearby_broker row and picks at most one tag text per broker. The
 * tag depends on type: a known filter key puts that tag on every row, while an empty or unknown
 * key falls back to each broker's own flags. Rows with no tag hide the tag view.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BrokerData
import com.mall.taozhao.utils.ImageLoader

class NearbyBrokerAdapter(data: MutableList<BrokerData>?) :
    BaseQuickAdapter<BrokerData, BaseViewHolder>(R.layout.item_nearby_broker, data),
    LoadMoreModule {
    /**
     * type starts empty, so tags come from the broker flags until a key is set.
     */
    var type: String = ""
    override fun convert(holder: BaseViewHolder, item: BrokerData) {
        // A null avatar is passed to the loader as an empty string.
        ImageLoader.loadImage(context, item.avatar ?: "", holder.getView<ImageView>(R.id.iv_head))
        // The deal count is the sum of lease, license and right trades, e.g. 2, 3 and 1 give "6".
        holder.setText(R.id.tv_nickname, item.full_name)
            .setText(R.id.tv_score, item.score.toString())
            .setText(R.id.tv_shop, item.store_name)
            .setText(R.id.tv_age_number, "从业${item.period}年")
            .setText(R.id.tv_remark, getDescText(item))
            .setText(R.id.tv_deal, (item.lease_trades + item.license_trades + item.right_trades).toString())
        // The tag is read back after setting, so an empty result from getDescText removes the view
        // with GONE.
        val view = holder.getView<TextView>(R.id.tv_remark)
        view.visibility = if (view.text.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun getDescText(item: BrokerData): String {
        return when (type) {
            "senior" -> "行业资深"
            "sales" -> "销售过万"
            "high" -> "成交量高"
            "first_school" -> "双一流"
            else -> {
                // Flags are checked in the order senior, sales, high, first_school and the first
                // equal to 1 wins, e.g. sales 1 and high 1 give "销售过万".
                if (item.senior == 1) {
                    "行业资深"
                } else if (item.sales == 1) {
                    "销售过万"
                } else if (item.high == 1) {
                    "成交量高"
                } else if (item.first_school == 1) {
                    "双一流"
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Only assigns the key; the setter itself does not refresh rows already shown.
     */
    fun setDescType(str: String) {
        this.type = str
    }
}
