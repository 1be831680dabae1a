/*
 * Renders BaseLicense items as item_license rows for four listing kinds, chosen by the type field
 * from "1" to "4", with LoadMoreModule paging. convert sets the shared parts first, then branches
 * on type for the labels, moral, tv_type and verification views. Every helper switches on the same
 * type, so setType must run before rows are bound. isRecommend and isNeedRealName are fixed at
 * construction and only affect the category icon and the company name.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.transfer
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class CommonAdapter(
    list: MutableList<BaseLicense>?,
    private var isRecommend: Boolean = false,
    private var isNeedRealName: Boolean = false
) :
    BaseQuickAdapter<BaseLicense, BaseViewHolder>(R.layout.item_license, list), LoadMoreModule {
    /**
     * Defaults to "1". A value outside "1" to "4" sets none of the type-specific views, so they
     * keep whatever the recycled row held.
     */
    var type: String = "1"

    override fun convert(holder: BaseViewHolder, item: BaseLicense) {
        // Binding errors such as a null moral or a failed cast are caught and printed, so one bad
        // item leaves a half-filled row instead of crashing the list.
        try {
            if (item.pictures.isNotEmpty()) {
                ImageLoader.loadImage(
                    context, item.pictures[0], holder.getView(R.id.iv_license))
            } else {
                // Cancels any load still pending for the recycled view before the default shows.
                Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_license))
                holder.getView<ImageView>(R.id.iv_license)
                    .setImageResource(R.mipmap.ic_default_license_large)
            }
            // The unit text gets 万 before 元 when price is 10000 or more, so price 25000 shows 万元
            // then the unit and 800 shows 元 then the unit. A price that toFloat cannot parse
            // throws into the catch below.
            holder.setText(R.id.tv_title, getTitleText(item))
                .setText(R.id.tv_area, getAddressTitleText(item))
                .setText(R.id.tv_price, item.price.transfer())
                .setText(R.id.tv_heat, item.hits.toString())
                .setText(
                    R.id.tv_unit,
                    ((if (item.price.toFloat() >= 10000) "万" else "") + "元").plus(item.unit ?: ""))
                .setImageResource(R.id.iv_category, getCategoryImage())
                .setGone(R.id.iv_category, isItemRecommend(item.recommend))
                .setGone(R.id.line, isGone(holder))
            val labelsView = holder.getView<LabelsView>(R.id.labels_view)
            // Types 2 and 3 hide tv_type and fill the labels view; type 3 then hides the labels
            // again and shows tv_moral.
            if (type == "2" || type=="3") {
                holder.setGone(R.id.iv_verify_status, true)
                holder.setGone(R.id.tv_type, true)
                labelsView.setLabels(getLabel(item))
                labelsView.visibility = View.VISIBLE
                if(type=="3"){
                    holder.setText(R.id.tv_moral, item.moral)
                        .setVisible(R.id.tv_moral, true).setGone(R.id.labels_view, true)
                    holder.setVisible(R.id.iv_verify_status, true)
                    holder.setImageResource(R.id.iv_verify_status, getVerifyImage(item))
                }
                if (type == "2") {
                    // Made invisible because a recycled row may have shown a type 3 moral.
                    holder.setVisible(R.id.tv_moral, false)
                    holder.setVisible(R.id.iv_verify_status, true)
                    holder.setImageResource(R.id.iv_verify_status, getVerifyImage(item))
                }
            } else if (type == "1") {
                holder.setVisible(R.id.iv_verify_status, true)
                holder.setImageResource(R.id.iv_verify_status, getVerifyImage(item))
                holder.setVisible(R.id.tv_type, true)
                holder.setText(R.id.tv_type, "成立时间：${item.creation_date}")
                labelsView.visibility = View.GONE
            } else if (type == "4") {
                holder.setVisible(R.id.iv_verify_status, true)
                holder.setImageResource(R.id.iv_verify_status, getVerifyImage(item))
                holder.setVisible(R.id.tv_type, item.uses.isNotEmpty())
                // With no uses, tv_type is hidden so the recycled row's text is not shown.
                if (item.uses.isNotEmpty()) {
                    holder.setText(R.id.tv_type, "用途：${item.uses[0].uses}")
                }
                labelsView.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getVerifyImage(item: BaseLicense): Int {

        // Attestation "1" maps to ic_verify_status_2, "2" to ic_verify_status_1 and "3" to
        // ic_verify_status_3. Any other value returns 0, which convert passes to setImageResource.
        return when (item.attestation) {
            "1" -> R.mipmap.ic_verify_status_2
            "2" -> R.mipmap.ic_verify_status_1
            "3" -> R.mipmap.ic_verify_status_3
            else -> 0
        }
    }

    /**
     * True only for the row at the last data index, which hides its divider; for example, position
     * 4 of 5 items. An empty list or a thrown exception gives false.
     */
    private fun isGone(holder: BaseViewHolder): Boolean {
        try {
            if (data.isNotEmpty()) {
                val position = holder.adapterPosition
                return position == data.size - 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false

    }

    private fun getCategoryImage(): Int = when (type) {
        "1" -> R.mipmap.ic_bikan
        "2", "3" -> R.mipmap.ic_zhichan
        "4" -> R.mipmap.ic_zulin
        else -> R.mipmap.ic_bikan
    }

    /**
     * True, hiding the category icon, only for items with recommend 0 when the adapter is not in
     * recommend mode. With isRecommend set, every row shows the icon.
     */
    private fun isItemRecommend(recommend: Int): Boolean {
        return recommend == 0 && !isRecommend
    }

    /**
     * Type 1 uses company_name when isNeedRealName is set, otherwise company_name_s unless it is
     * null or empty. Type 2 uses the category_id text, and type 4 uses address_detail after 地区：.
     * Other types, including 3, join region and category_id with " | " and strip the brackets:
     * region X and [a, b] give "X | a, b".
     */
    private fun getAddressTitleText(baseLicense: BaseLicense): String? {
        when (type) {
            "1" -> {
                return if (isNeedRealName) {
                    baseLicense.company_name
                } else {
                    return if (baseLicense.company_name_s.isNullOrEmpty()) {
                        baseLicense.company_name
                    } else {
                        baseLicense.company_name_s
                    }
                }
            }
            "2" -> {
                return baseLicense.category_id.toString()
            }
            "4" -> {
                return "地区：${baseLicense.address_detail}"
            }
        }
        return (baseLicense.region ?: "") + " | " + baseLicense.category_id.toString().replace("[", "")
            .replace("]", "")
    }

    /**
     * Other types prefer titles and fall back to title when titles is null or empty; a null result
     * ends as an empty string.
     */
    private fun getTitleText(baseLicense: BaseLicense): String {
        return when (type) {
            "1" -> baseLicense.sell_point ?: ""
            "4" -> baseLicense.title ?: ""
            else -> baseLicense.titles.let {
                if (it.isNullOrEmpty()) {
                    baseLicense.title ?: ""
                } else it
            }
        }
    }

    /**
     * Type 1 keeps at most three attached entries, type 2 pairs industry_id with rights_status,
     * type 3 casts tags, and any other type takes the first use.
     */
    private fun getLabel(item: BaseLicense): List<String> {
        return when (type) {
            "1" -> {
                if (item.attached.size > 3) {
                    item.attached.subList(0, 3)
                } else {
                    item.attached
                }
            }
            "2" -> {
                arrayListOf(item.industry_id, item.rights_status)
            }
            "3" -> item.tags as MutableList<String>
            else -> arrayListOf(item.uses[0].uses)
        }
    }

    /**
     * On the JVM the type property already has a setType setter, so Java sees this function as
     * updateType. It only assigns the field and does not notify the adapter, so rows already bound
     * keep their old layout.
     */
    @JvmName("updateType")
    fun setType(type: String) {
        this.type = type
    }
}
