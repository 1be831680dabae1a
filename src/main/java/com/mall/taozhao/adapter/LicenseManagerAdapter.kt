/*
 * Binds OrderData items into item_license_manager rows with load-more support. Two images load
 * straight from the item. The title and status texts come from two private lookups: getTitle maps
 * the string type code, and getStatus maps the integer status code, each to a fixed label.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.OrderData
import com.mall.taozhao.utils.ImageLoader

class LicenseManagerAdapter(list: MutableList<OrderData>)
    : BaseQuickAdapter<OrderData, BaseViewHolder>(R.layout.item_license_manager, list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: OrderData) {
        // Both images load on every bind, with no check for empty values.
        ImageLoader.loadImage(context, item.pictures, holder.getView<ImageView>(R.id.iv_logo))
        ImageLoader.loadImage(context, item.categoryImage, holder.getView<ImageView>(R.id.iv_type))
        holder.setText(R.id.tv_content, item.descr)
            .setText(R.id.tv_license_name, item.title)
            .setText(R.id.tv_order_num, "订单编号:" + item.order_no)
            .setText(R.id.tv_title, getTitle(item.type))
            .setText(R.id.tv_status, getStatus(item.status))
    }

    /**
     * type is compared as a string, so "1" through "4" each get their own title, and any other
     * value falls back to the last label.
     */
    private fun getTitle(type: String): String = when (type) {
        "1" -> "公司转让"
        "2" -> "专利"
        "3" -> "商标"
        "4" -> "租赁"
        else -> "财税服务"
    }

    /**
     * Codes 1 to 14 map to labels, with 9 and 10 sharing one. Any other code, such as 0 or 15,
     * yields an empty string, so the status view shows nothing.
     */
    private fun getStatus(status: Int): String = when (status) {
        1 -> "等待买家付款"
        2 -> "已支付(待看照)"
        3 -> "已支付(已看照)"
        4 -> "已支付"
        5 -> "已完成"
        6 -> "退款成功"
        7 -> "已取消"
        8 -> "服务中"
        9, 10 -> "已支付,待确认"
        11 -> "已评价"
        12 -> "退款审核中"
        13 -> "正在退款中"
        14 -> "退款失败"
        else -> ""
    }
}
