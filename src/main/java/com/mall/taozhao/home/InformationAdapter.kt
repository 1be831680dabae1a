/*
 * Binds each InformationData row: title and summary go to the two text views, and the cover loads
 * from a fixed host prefix with item.picture appended as a path.
 */
package com.mall.taozhao.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.InformationData
import com.mall.taozhao.utils.ImageLoader

class InformationAdapter(list: MutableList<InformationData>?) :
    BaseQuickAdapter<InformationData, BaseViewHolder>(R.layout.item_information, list) {
    override fun convert(helper: BaseViewHolder, item: InformationData) {
        helper.setText(R.id.tv_title, item.title).setText(R.id.tv_content, item.summary)
        ImageLoader.loadImage(
            context,
            "https://app.appserver.example" + item.picture,
            helper.getView<ImageView>(R.id.iv_cover)
        )
    }
}
