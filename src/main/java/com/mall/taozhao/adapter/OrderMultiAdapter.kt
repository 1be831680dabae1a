/*
 * Shows a list of orders, choosing a row layout from each order's numeric status and filling it
 * from the order's fields. The delegate set in init folds the status codes into nine item types,
 * and the same block binds each type to one layout. convert then fills that layout for its type
 * and ends every branch with setupPinText, which writes the group-buy status line. Small private
 * helpers decide which optional rows are shown and which label texts appear. The payload overload
 * of convert redraws only the group-buy text, so a partial refresh leaves the images and other
 * fields as they are.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.secToTime
import com.mall.taozhao.repos.bean.OrderData
import com.mall.taozhao.utils.ImageLoader

class OrderMultiAdapter(list: MutableList<OrderData>) :
    BaseDelegateMultiAdapter<OrderData, BaseViewHolder>(list), LoadMoreModule {

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<OrderData>() {
            // Maps a status to an item type. Several statuses share one type, so they share one
            // layout. Any unlisted status, including 0 or a negative value, falls back to type 1,
            // the awaiting-payment layout.
            override fun getItemType(data: List<OrderData>, position: Int): Int {
                return when (data[position].status) {
                    1 -> 1//待付款
                    2, 3, 4 -> 2//已支付
                    5 -> 5//已完成
                    6 -> 6//退款成功
                    7 -> 7//已取消
                    8 -> 8//服务中
                    // Statuses 9 and 10 use the paid layout, as 2 to 4 do; getPaidStatus tells
                    // them apart only by the label text.
                    9, 10 -> 2
                    11 -> 11//待评价
                    // The returned type is not always the status: 12 becomes type 13, and status
                    // 13 becomes type 6. convert therefore switches on these returned types and
                    // never on the raw status.
                    12 -> 13//退款中
                    13 -> 6
                    14 -> 14//退款失败
                    else -> 1
                }
            }
        })

        // Registers a layout for each of the nine types that getItemType can return. A new type
        // added there needs a matching entry here and a branch in convert.
        getMultiTypeDelegate()?.addItemType(1, R.layout.item_order_pay)?.addItemType(2, R.layout.item_order_paid)?.addItemType(8, R.layout.item_order_serving)?.addItemType(11,R.layout.item_order_wait_comment)?.addItemType(5,R.layout.item_order_finish)?.addItemType(7,R.layout.item_order_cancel)?.addItemType(13,R.layout.item_order_refunding)?.addItemType(6, R.layout.item_order_refund_success)?.addItemType(14,R.layout.item_order_refund_failed)
    }

    /**
     * Switches on the holder's item type, so each branch writes only to the views its own layout
     * declares. Every branch loads the goods picture and the category logo, and sets the
     * description, license title, order number and category title.
     */
    override fun convert(holder: BaseViewHolder, item: OrderData) {
        when (holder.itemViewType) {
            1 -> {
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                // layout_pin shows only for group buys that are in progress or have succeeded. The
                // quantity row shows only for type "5" orders, as "x" followed by nums, e.g. x3.
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount)
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            2 -> {
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount).setText(R.id.tv_pay_status,getPaidStatus(item))
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.tv_pin_refunding,isPinIng(item))
                    .setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            // The in-service layout gets no price and no quantity row, and its order number is
            // written bare, without the prefix the other branches add.
            8 -> {
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_order_no, item.order_no)
                    .setGone(R.id.layout_pin, !isPin(item))
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            5 -> {
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount)
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            11 -> {
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount)
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            7 ->{
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount)
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            6 ->{
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                // Refunded orders, statuses 6 and 13, get a fixed refund-succeeded label instead
                // of the one from getPaidStatus.
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_pay_status,"退款成功").setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount)
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            13 ->{
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                // Type 13 holds status 12 orders, and its fixed label reads refund under review.
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_pay_status,"退款审核中").setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount)
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
            14 ->{//退款失败
                ImageLoader.loadImage(
                    context,
                    item.pictures,
                    holder.getView(R.id.iv_goods)
                )
                ImageLoader.loadImage(
                    context,
                    item.categoryImage,
                    holder.getView(R.id.iv_logo)
                )
                // Status 14 orders get a fixed refund-failed label; apart from that label this
                // branch fills the same fields as the refunded branch.
                holder.setText(io.rong.imkit.R.id.tv_content, item.descr)
                    .setText(R.id.tv_license_name, item.title).setText(R.id.tv_pay_status,"退款失败").setText(R.id.tv_order_no, "订单编号:${item.order_no}")
                    .setText(R.id.tv_price_all, item.amount)
                    .setGone(R.id.layout_pin, !isPin(item)).setGone(R.id.ll_number,!isGoods(item))
                    .setText(R.id.tv_number,"x${item.nums.toString()}")
                    .setText(io.rong.imkit.R.id.tv_title,getTitle(item.type))
                setupPinText(item, holder)
            }
        }
    }

    /**
     * True only when the type string is exactly "5"; any other type hides the quantity row.
     */
    private fun isGoods(item: OrderData): Boolean {
        return if(item.type=="5"){
            true
        }else{
            false
        }
    }

    /**
     * True when the order has no group-buy data or its pt_type is anything but 1. The in-progress
     * marker is therefore hidden unless a group buy is running.
     */
    private fun isPinIng(item: OrderData): Boolean {
        val pin=item.pindata
        return if(pin==null){
            true
        }else{
            pin.pt_type!=1
        }
    }

    /**
     * Maps the type codes "1" to "5" to category labels: company, patent, trademark, leasing and
     * tax services. Any other code also gets the tax services label.
     */
    private fun getTitle(type:String):String{
        return  when (type) {
            "1" -> "公司"
            "2" -> "专利"
            "3" -> "商标"
            "4" -> "租赁"
            "5" -> "财税服务"
            else -> "财税服务"
        }
    }

    /**
     * The library calls this when an item is changed with a non-empty payload. It rewrites only
     * the group-buy texts, so a countdown refresh does not reload images or other fields.
     */
    override fun convert(holder: BaseViewHolder, item: OrderData, payloads: List<Any>) {
        setupPinText(item, holder)
    }

    /**
     * Does nothing when the order has no group-buy data. Each pt_type from 1 to 6 sets its own
     * status label, and any other value leaves the views unchanged.
     */
    private fun setupPinText(item: OrderData, holder: BaseViewHolder) {
        val pin = item.pindata
        if (pin != null) {
            when (pin.pt_type) {
                1 -> {//拼团中
                    holder.setText(R.id.tv_pin_status, "拼团中")
                    // ptendtime is in seconds: it is scaled to milliseconds, the current time is
                    // subtracted, and the result is divided back to seconds. For example, an end
                    // 90 minutes ahead gives 5400. After the end time the result is negative and
                    // is passed to secToTime as is.
                    val endTime =
                        (pin.ptendtime * 1000 - System.currentTimeMillis()) / 1000
                    // The text reads "still missing ptnums people to form the group" followed by
                    // the remaining time; with ptnums 2 the count shown is 2.
                    holder.setText(
                        R.id.tv_pin_end_time,
                        "还差" + pin.ptnums.toString() + "人成团" + "  " + endTime.toLong()
                            .secToTime()
                    )
                    // Only the in-progress case makes tv_pin_refunding visible here; the other
                    // cases leave its visibility as it was set before.
                    holder.setVisible(R.id.tv_pin_refunding, true)
                }
                2 -> {//拼团成功
                    holder.setText(R.id.tv_pin_status, "拼团成功")
                }
                3 -> {//拼团失败,订单取消
                    holder.setText(R.id.tv_pin_status, "拼团失败,订单取消")
                }
                4 -> {//拼团失败,订单退款
                    holder.setText(R.id.tv_pin_status, "拼团失败,订单退款")
                }
                5 -> {//拼团线下付款待确认
                    holder.setText(R.id.tv_pin_status, "拼团线下付款待确认")
                }
                6 -> {//拼团中,待支付
                    holder.setText(R.id.tv_pin_status, "拼团中,待支付")
                }
            }
        }
    }

    /**
     * True only for pt_type 1 (in progress) or 2 (succeeded). Failed, cancelled or pending group
     * buys, and orders without group data, hide layout_pin.
     */
    private fun isPin(item: OrderData): Boolean {
        val pin = item.pindata
        return if (pin != null) {
            pin.pt_type == 1 || pin.pt_type == 2
        } else {
            false
        }
    }

    //获取已支付状态
    private fun getPaidStatus(item: OrderData): String {
        // Only the type 2 branch calls this, and that branch holds statuses 2, 3, 4, 9 and 10.
        // Status 3 adds photo viewed, 9 and 10 add pending confirmation, and the else branch gives
        // the plain paid label.
        return when (item.status) {
            2, 4 -> {
                "已支付"
            }
            3 -> {//已支付已看照
                "已支付,已看照"
            }
            9, 10 -> {
                "已支付,待确认"
            }
            else -> {
                "已支付"
            }
        }
    }
}
