/*
 * Lists licenses with a header image, a title, an address, a price and a short row of tags, and
 * uses LoadMoreModule for paging. The type given at construction picks both the title field in
 * getTitleText and the tag source in getLabel, so one adapter serves two kinds of license.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class FocusAdapter(list: MutableList<BaseLicense>?,val type: String) :
    BaseQuickAdapter<BaseLicense, BaseViewHolder>(R.layout.item_license, list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BaseLicense) {
        // With no pictures, the header is cleared so a recycled item's image is not shown.
        item.pictures.isEmpty().yes {
            holder.setImageDrawable(R.id.iv_header, null)
        }
        // Only the first picture is loaded as the header, however many there are.
        item.pictures.isNotEmpty().yes {
            ImageLoader.loadImage(context, item.pictures.first(), holder.getView<ImageView>(R.id.iv_header))
        }
        holder
            .setText(R.id.iv_marker_booth_name, getTitleText(item, type))
            .setText(R.id.iv_location, item.address)
            .setText(R.id.iv_marker_booth_money, item.price)
        val labels: LabelsView = holder.getView(R.id.labels)
        labels.setLabels(getLabel(item))
    }

    /**
     * Type "1" shows company_name; any other type shows title, or an empty string when title is
     * null.
     */
    private fun getTitleText(baseLicense: BaseLicense, type: String): String {
        val title: String = when (type) {
            "1" -> {
                baseLicense.company_name
            }
            else -> {
                baseLicense.title?:""
            }
        }
        return title
    }

    private fun getLabel(item: BaseLicense): List<String> {
        return when(type){
            "1" -> {
                // At most three attached entries are shown; with five, subList(0, 3) keeps the
                // first three.
                if (item.attached.size >3){
                    item.attached.subList(0, 3)
                }else {
                    item.attached
                }
            }
            else -> {
                // The first use, if any, then the property.
                item.uses.take(1).map { it.uses } + item.property
            }
        }
    }

}
