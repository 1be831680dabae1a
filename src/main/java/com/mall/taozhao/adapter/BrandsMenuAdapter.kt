/*
 * Binds BrandsSearchItem entries into item_brands_menu rows for a side menu, showing sort and
 * title and styling the row by menuSelect. A selected row shows the view_mark indicator, blue bold
 * text and a white background. An unselected row hides the mark and shows black normal text on the
 * gary colour.
 */
package com.mall.taozhao.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BrandsSearchItem

class BrandsMenuAdapter(data: MutableList<BrandsSearchItem>?) :
    BaseQuickAdapter<BrandsSearchItem, BaseViewHolder>(R.layout.item_brands_menu, data) {

    override fun convert(holder: BaseViewHolder, item: BrandsSearchItem) {
        val tvSort = holder.getView<TextView>(R.id.tv_sort)
        val tvTitle = holder.getView<TextView>(R.id.tv_brands_title)
        val cl = holder.getView<ConstraintLayout>(R.id.cl)
        val view = holder.getView<View>(R.id.view_mark)
        tvSort.text = item.sort
        tvTitle.text = item.title
        // Each property changed in this branch is reset in the else branch: mark visibility, both
        // text colours, both typefaces and the background. This keeps a recycled row from carrying
        // another item's highlight.
        if (item.menuSelect) {
            view.visibility = View.VISIBLE
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.blue))
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.blue))
            tvSort.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            cl.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            view.visibility = View.GONE
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.black))
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
            tvSort.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // The unselected background differs from the selected white, so the active entry
            // stands out against the rest of the menu.
            cl.setBackgroundColor(ContextCompat.getColor(context, R.color.gary))
        }
    }
}
