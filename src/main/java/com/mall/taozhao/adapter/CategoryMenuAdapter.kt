/*
 * Draws the category menu list. Each item's own menuSelect flag picks its look: selected, bold and
 * on R.color.gary, or unselected, normal and on white. To move the highlight, the caller changes
 * the flags and refreshes the rows.
 */
package com.mall.taozhao.adapter

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.HeadlinesCate

class CategoryMenuAdapter(list: MutableList<HeadlinesCate>?) :
    BaseQuickAdapter<HeadlinesCate, BaseViewHolder>(R.layout.item_category_menu, list) {
    override fun convert(holder: BaseViewHolder, item: HeadlinesCate) {
        val textView = holder.getView<TextView>(R.id.tv_title)
        textView.text = item.title
        // Both branches set all three properties so a recycled TextView never keeps another item's
        // highlight. isSelected also sets the view's selected state for any state lists in its
        // layout.
        when {
            item.menuSelect -> {
                textView.isSelected = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.gary))
            }
            else -> {
                textView.isSelected = false
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
            }
        }
    }
}
