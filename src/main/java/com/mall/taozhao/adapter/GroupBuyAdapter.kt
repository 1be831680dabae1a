/*
 * Shows group-buy goods with an image, the group and original prices, the order count and a
 * two-part title. convert sets the plain text fields first. It then builds a SpannableString so
 * the description after the title is drawn smaller and in colorText. Last, it strikes through the
 * original price.
 */
package com.mall.taozhao.adapter

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.repos.bean.CategoryGoodsData
import com.mall.taozhao.utils.ImageLoader

class GroupBuyAdapter(list: MutableList<CategoryGoodsData>?) :
    BaseQuickAdapter<CategoryGoodsData, BaseViewHolder>(R.layout.item_group_buy, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CategoryGoodsData) {
        ImageLoader.loadImage(context, item.pictures, holder.getView<ImageView>(R.id.iv_header))
        holder
            .setText(R.id.tv_shop_group_money, item.pprice.rounding())
            .setText(R.id.tv_shop_original_money, item.yprice.rounding())
            .setText(R.id.tv_success, "已团${item.porders}单")
            .setText(R.id.tv_msg, "元${item.unit}")
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val mBuilder = SpannableString(item.title + "  " + item.descr)
        val colorSpan = ForegroundColorSpan(
            ContextCompat.getColor(tv_title.context, R.color.colorText)
        )
        val sizeSpan = RelativeSizeSpan(0.8f)
        // Both spans start after the title and its two spaces, so they cover only descr. For title
        // "AB" and descr "xyz", the text "AB  xyz" has length 7 and the spans run from 4 to 7.
        mBuilder.setSpan(
            colorSpan,
            item.title.length + 2,
            mBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mBuilder.setSpan(
            sizeSpan,
            item.title.length + 2,
            mBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv_title.text = mBuilder
        val view2: TextView = holder.getView(R.id.tv_shop_original_money)
        view2.paint.isAntiAlias = true //抗锯齿
        // OR-ing keeps the paint's existing flags. Setting the strike on every bind means a
        // recycled view always shows it.
        view2.paint.flags = view2.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //设置中划线并加清晰

    }

}
