/*
 * Binds BaseLicense items into a row whose layout id is passed in by the caller. That layout must
 * therefore contain tv_license_name, tv_address, tv_price, tv_license_status and iv_logo. The
 * status text and its colour both come from LicenseUtil, keyed by the same status value, and only
 * the first picture is loaded as the logo.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.LicenseUtil

class HomeLicenseAdapter(res: Int, list: MutableList<BaseLicense>?) :
    BaseQuickAdapter<BaseLicense, BaseViewHolder>(res, list){
    override fun convert(holder: BaseViewHolder, item: BaseLicense) {
        // Text and colour are set together on every bind, so a recycled row never mixes one
        // status's text with another's colour.
        holder.setText(R.id.tv_license_name, item.company_name)
            .setText(R.id.tv_address, item.address)
            .setText(R.id.tv_price, item.price)
            .setText(R.id.tv_license_status, LicenseUtil.getLicenseStatus(item.status))
            .setTextColor(R.id.tv_license_status, LicenseUtil.getLicenseStatusColor(context, item.status))
        val imageView = holder.getView<ImageView>(R.id.iv_logo)
        // With no pictures, the logo is cleared, cancelling any load still pending for the
        // recycled view.
        if (item.pictures.size > 0)
            ImageLoader.loadImage(context, item.pictures[0], imageView)
        else
            Glide.with(context).clear(imageView)
    }

}
