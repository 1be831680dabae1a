/*
 * Fills item_license rows from BaseLicense items, with the title, description, category icon and
 * labels chosen by the type string given at construction. The handled values are "TYPE_LEASE",
 * "TYPE_LICENSE", "TYPE_TRADEMARK" and "TYPE_PATENT". Any other value falls back to the lease
 * description and labels with the license icon. The price goes through transfer, and the unit text
 * gains a 万 prefix for prices above 10000.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.transfer
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class ProductLicenseAdapter(list: MutableList<BaseLicense>?, val type: String) :
    BaseQuickAdapter<BaseLicense, BaseViewHolder>(R.layout.item_license, list) {

    override fun convert(holder: BaseViewHolder, item: BaseLicense) {
        // With an empty pictures list the image is cleared, cancelling any load still pending for
        // the recycled view.
        if (item.pictures.isNotEmpty()) {
            ImageLoader.loadImage(
                context,
                item.pictures.first(),
                holder.getView(R.id.iv_image)
            )
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_image))
        }
        holder
            .setText(
                R.id.tv_license_title,
                if (type == "TYPE_LICENSE") item.company_name else item.title
            )
            .setText(R.id.tv_info, getDescText(item))
            .setText(R.id.tv_price, item.price.transfer())
            .setText(
                R.id.tv_unit,
                "${if (item.price.toFloat() > 10000) "万" else ""}元${item.unit ?: ""}"
            )
            .setImageResource(R.id.iv_category, getCategoryImage())
            .setText(R.id.tv_heat, item.hits.toString())
            .setGone(R.id.iv_category, item.recommend == 0)
            .getView<LabelsView>(R.id.labelsView).setLabels(getLabel(item))
    }

    private fun getDescText(item: BaseLicense): String {
        return when (type) {
            "TYPE_LEASE" -> "地区：${item.address_detail}"
            "TYPE_LICENSE" -> "成立时间：${item.creation_date}"
            "TYPE_TRADEMARK" -> "${item.region} | ${item.category_id.toString()
                .replace("[", "").replace("]", "")}"
            "TYPE_PATENT" -> item.industry_id
            else -> "地区：${item.address_detail}"
        }
    }

    /**
     * Trademark and patent share one icon, and unrecognized types use the license icon.
     */
    private fun getCategoryImage(): Int = when (type) {
        "TYPE_LEASE" -> R.mipmap.ic_zulin
        "TYPE_LICENSE" -> R.mipmap.ic_bikan
        "TYPE_TRADEMARK" -> R.mipmap.ic_zhichan
        "TYPE_PATENT" -> R.mipmap.ic_zhichan
        else -> R.mipmap.ic_bikan
    }

    /**
     * For lease and unknown types only the first entry of uses is shown, and none when uses is
     * empty. License items show at most three attached labels.
     */
    private fun getLabel(item: BaseLicense): List<String> = when (type) {
        "TYPE_LEASE" -> item.uses.take(1).map { it.uses }
        "TYPE_LICENSE" -> if (item.attached.size > 3) item.attached.subList(0, 3) else item.attached
        "TYPE_TRADEMARK" -> item.tags as MutableList<String>
        "TYPE_PATENT" -> arrayListOf(item.industry_id, item.rights_status)
        else -> item.uses.take(1).map { it.uses }
    }
}
