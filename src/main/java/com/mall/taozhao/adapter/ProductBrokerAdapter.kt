/*
 * Fills each item_borker row from a RecommendBroker with the avatar, name, one highlight tag,
 * review count, score and about text, and hides the tag view whenever no highlight flag is set.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.repos.bean.RecommendBroker
import com.mall.taozhao.utils.ImageLoader

class ProductBrokerAdapter(list: MutableList<RecommendBroker>?) :
    BaseQuickAdapter<RecommendBroker, BaseViewHolder>(R.layout.item_borker, list) {
    override fun convert(holder: BaseViewHolder, item: RecommendBroker) {
        ImageLoader.loadImage(context, item.avatar ?: "", holder.getView(R.id.iv_avatar))
        val descText = getDescText(item)
        holder
            .setText(R.id.tv_broker_name, item.full_name)
            .setText(R.id.tv_broker_store, descText)
            .setText(R.id.tv_broker_assess, "${item.comment_count}个评价")
            .setText(R.id.tv_broker_point, "${item.comment_score}分")
            .setText(R.id.tv_broker_about, item.about)
        // When descText is empty, setGone runs right away while Success is being built. Otherwise
        // OtherWise is chosen and the when below makes the tag view visible again, so a recycled
        // row that was hidden shows its tag once more.
        val ext = if (descText.isEmpty()) Success(
            holder.setGone(
                R.id.tv_broker_store,
                true
            )
        ) else OtherWise
        when (ext) {
            is Success<*> -> ext.data
            is OtherWise -> holder.setVisible(R.id.tv_broker_store, true)
        }
    }

    /**
     * The flags are checked in order and the first one equal to 1 wins. For example, senior = 1
     * with sales = 1 gives "行业资深". The result is an empty string when no flag is 1.
     */
    private fun getDescText(item: RecommendBroker): String = when {
        item.senior == 1 -> "行业资深"
        item.sales == 1 -> "销售过万"
        item.high == 1 -> "成交量高"
        item.first_school == 1 -> "双一流"
        else -> ""
    }
}
