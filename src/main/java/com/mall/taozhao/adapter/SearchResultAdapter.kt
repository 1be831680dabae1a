/*
 * Renders mixed search results in one list. convert dispatches on itemType to one bind method per
 * kind, casting the entity to its SearchResult wrapper and unwrapping its data. Types 2 to 5 all
 * carry a BaseLicense and share the item_result_license layout, so each bind method sets the
 * title, price, heat and badge views its kind needs and shows or hides the rest. Type 1 is a
 * section title and type 0 a padding row with nothing bound. Cover branches clear the image when a
 * row has no pictures, so a recycled row drops its old cover.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.transfer
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.CategoryGoodsData
import com.mall.taozhao.repos.bean.InformationData
import com.mall.taozhao.repos.bean.SearchResultArticle
import com.mall.taozhao.repos.bean.SearchResultGoods
import com.mall.taozhao.repos.bean.SearchResultLease
import com.mall.taozhao.repos.bean.SearchResultLicense
import com.mall.taozhao.repos.bean.SearchResultPatent
import com.mall.taozhao.repos.bean.SearchResultTitle
import com.mall.taozhao.repos.bean.SearchResultTrademark
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.view.LabelsView

class SearchResultAdapter(data: MutableList<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {


    /**
     * Types 2 to 5 share one layout but stay separate view types, so their holders are pooled
     * apart and a license row is never reused for a patent.
     */
    init {
        addItemType(1, R.layout.item_title)
        addItemType(2, R.layout.item_result_license)
        addItemType(3, R.layout.item_result_license)
        addItemType(4, R.layout.item_result_license)
        addItemType(5, R.layout.item_result_license)
        addItemType(6, R.layout.item_result_goods)
        addItemType(7, R.layout.item_result_article)
        addItemType(0, R.layout.item_padding)
    }

    /**
     * Each cast assumes the entity's class matches its itemType. Type 0 and any unregistered type
     * fall through with nothing bound.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1 -> bindTitleData(holder, item as SearchResultTitle)
            2 -> bindLicenseData(holder, (item as SearchResultLicense).data)
            3 -> bindPatentData(holder, (item as SearchResultPatent).data)
            4 -> bindTrademarkData(holder, (item as SearchResultTrademark).data)
            5 -> bindLeaseData(holder, (item as SearchResultLease).data)
            6 -> bindGoodsData(holder, (item as SearchResultGoods).data)
            7 -> bindArticleData(holder, (item as SearchResultArticle).data)
        }
    }

    /**
     * 绑定行业资讯数据
     */
    private fun bindArticleData(holder: BaseViewHolder, data: InformationData) {
        // tv_content is hidden when the summary is empty, so it takes no space.
        holder.setText(io.rong.imkit.R.id.tv_title, data.title)
                .setText(io.rong.imkit.R.id.tv_content, data.summary)
                .setGone(io.rong.imkit.R.id.tv_content, data.summary.isEmpty())
                .setText(R.id.tv_view_count, "阅读${data.looknums}")
                .setText(R.id.tv_like_count, "点赞${data.daznnum}")
        val iv_player = holder.getView<ImageView>(R.id.iv_player)
        // Type 2 shows the player icon, type 3 shows the audio icon and any other type hides it.
        // The else branch resets a recycled row that last showed an icon.
        when (data.type) {
            2 -> {
                iv_player.visibility = View.VISIBLE
                iv_player.setImageResource(R.mipmap.ic_player)
            }
            3 -> {
                iv_player.visibility = View.VISIBLE
                iv_player.setImageResource(R.mipmap.ic_audio)
            }
            else -> iv_player.visibility = View.GONE
        }

        if (data.picture.isNotEmpty()) {
            ImageLoader.loadImage(context, data.picture, holder.getView<ImageView>(R.id.iv_cover))
        }
    }

    /**
     * 绑定商品数据
     */
    private fun bindGoodsData(holder: BaseViewHolder, data: CategoryGoodsData) {
        holder.setText(R.id.tv_goods_name, data.title)
                .setText(R.id.tv_goods_desc, data.descr)
        val iv_goods = holder.getView<ImageView>(R.id.iv_goods)
        // The whole pictures value goes to the load extension, unlike the license rows, which take
        // only its first entry.
        iv_goods.load(data.pictures)
    }

    /**
     * 绑定标题item数据
     */
    private fun bindTitleData(holder: BaseViewHolder, title: SearchResultTitle) {
        // In this adapter library, setVisible(false) makes a view INVISIBLE, so tv_more keeps its
        // space when has_more is false.
        holder.setText(io.rong.imkit.R.id.tv_title, title.title)
                .setVisible(R.id.tv_more, title.has_more)
    }


    /**
     * 绑定执照item数据
     */
    private fun bindLicenseData(holder: BaseViewHolder, data: BaseLicense) {
        // The sell point is the title, the company name fills the address slot and the creation
        // date goes into tv_type, which is always forced visible.
        holder.setText(R.id.tv_license_name, data.sell_point)            // 执照标题
                .setText(R.id.tv_address, data.company_name_s)
                .setText(R.id.tv_price, data.price.transfer())                   // 执照价格
                .setText(R.id.tv_heat, data.hits.toString())
                .setText(R.id.tv_type, "成立时间：${data.creation_date}")
                .setImageResource(R.id.iv_category, R.mipmap.ic_bikan)
                .setVisible(R.id.tv_type, true)

        // Only the first picture is used as the cover; an empty list clears a recycled row's image.
        if (data.pictures.isNotEmpty()) {
            holder.getView<ImageView>(R.id.iv_logo).load(data.pictures.first())    // 执照封面
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_logo))
        }
        // iv_category is shown only when recommend is 1. Both branches run, so a recycled row is
        // reset either way.
        if (data.recommend == 1) {
            holder.setVisible(R.id.iv_category, true)
        } else {
            holder.setVisible(R.id.iv_category, false)
        }
    }

    /**
     * 绑定专利item数据
     */
    private fun bindPatentData(holder: BaseViewHolder, data: BaseLicense) {
        // Patents show category_id through toString in the address slot, and the verify badge
        // image comes from getVerifyImage.
        holder.setText(R.id.tv_license_name, data.titles)
                .setText(R.id.tv_address, data.category_id.toString())
                .setText(R.id.tv_price, data.price.transfer())
                .setText(R.id.tv_heat, data.hits.toString())
                .setImageResource(R.id.iv_category, R.mipmap.ic_zhichan)
                .setImageResource(R.id.iv_verify_status, getVerifyImage(data))       // 认证标签
                .setVisible(R.id.iv_verify_status, true)
                .setVisible(R.id.labels_view, true)
        val labelsView = holder.getView<LabelsView>(R.id.labels_view)
        // tags is cast to a mutable list of strings, and the labels are replaced on every bind.
        labelsView.setLabels(data.tags as MutableList<String>) // 专利标签

        if (data.pictures.isNotEmpty()) {
            holder.getView<ImageView>(R.id.iv_logo).load(data.pictures.first())
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_logo))
        }
        if (data.recommend == 1) {
            holder.setVisible(R.id.iv_category, true)
        } else {
            holder.setVisible(R.id.iv_category, false)
        }
    }

    /**
     * 绑定商标item数据
     */
    private fun bindTrademarkData(holder: BaseViewHolder, data: BaseLicense) {
        // The address joins region and category_id with the brackets stripped. For example, with
        // region null and category_id printing as [25, 35], it reads " | 25, 35".
        holder.setText(R.id.tv_license_name, data.titles)
                .setText(R.id.tv_address, "${data.region ?: ""} | ${data.category_id.toString().replace("[", "").replace("]", "")}")
                .setText(R.id.tv_price, data.price.transfer())
                .setText(R.id.tv_heat, data.hits.toString())
                .setText(R.id.tv_moral, data.moral)
                .setImageResource(R.id.iv_category, R.mipmap.ic_zhichan)
                .setImageResource(R.id.iv_verify_status, getVerifyImage(data))
                .setVisible(R.id.iv_verify_status, true)
                .setVisible(R.id.tv_moral, true)

        // Trademark and lease rows put the cover in iv_license_logo rather than iv_logo.
        if (data.pictures.isNotEmpty()) {
            holder.getView<ImageView>(R.id.iv_license_logo).load(data.pictures.first())
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_license_logo))
        }
    }


    /**
     * 绑定园区租赁item数据
     */
    private fun bindLeaseData(holder: BaseViewHolder, data: BaseLicense) {
        holder.setText(R.id.tv_license_name, data.title)
                .setText(R.id.tv_address, "地区：${data.address_detail}")
                .setText(R.id.tv_price, data.price.transfer())
                .setText(R.id.tv_heat, data.hits.toString())
                .setImageResource(R.id.iv_category, R.mipmap.ic_zulin)
                .setImageResource(R.id.iv_verify_status, getVerifyImage(data))
                .setVisible(R.id.iv_verify_status, true)
                .setVisible(R.id.tv_type, data.uses.isNotEmpty())
        // With no uses, tv_type is hidden so the recycled row's text is not shown.
        if (data.uses.isNotEmpty()) {
            // Only the first entry of uses is shown, as "用途：" followed by its uses field.
            holder.setText(R.id.tv_type, "用途：${data.uses.first().uses}")
        }
        if (data.pictures.isNotEmpty()) {
            holder.getView<ImageView>(R.id.iv_license_logo).load(data.pictures.first())
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.iv_license_logo))
        }
    }

    /**
     * Maps the attestation string to a badge. "1" gives status image 2, "2" gives image 1 and "3"
     * gives image 3. Any other value, null included, gives 0, which leaves the ImageView with no
     * drawable.
     */
    private fun getVerifyImage(item: BaseLicense) = when (item.attestation) {
        "1" -> R.mipmap.ic_verify_status_2
        "2" -> R.mipmap.ic_verify_status_1
        "3" -> R.mipmap.ic_verify_status_3
        else -> 0
    }


}
