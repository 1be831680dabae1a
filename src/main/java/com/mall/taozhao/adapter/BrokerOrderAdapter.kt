/*
 * Binds broker order rows into a paged list: each row gets its order number, title, four amounts
 * and item count, then contract and broker sections, then a status label with a matching set of
 * action buttons. The constructor type decides which price rows and whether the broker section
 * appear, and it cannot change after construction. convert fills the shared text first and then
 * hands the status work to setStatusText. The refund button also depends on the two flags set
 * through setIsStoreManager and setIsFromBroker. These setters do not refresh rows, so they are
 * meant to be called before data is bound.
 */
package com.mall.taozhao.adapter

import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.BrokerOrderData
import com.mall.taozhao.view.OrderBrokerLayout
import com.mall.taozhao.view.OrderContractLayout

/**
 * Mixing in LoadMoreModule gives the adapter the library's load-more support for paging. type is a
 * val, so each view holder this adapter recycles has always been bound under the same type.
 */
class BrokerOrderAdapter(list: MutableList<BrokerOrderData>?, val type: Int) :
    BaseQuickAdapter<BrokerOrderData, BaseViewHolder>(R.layout.item_broker_order_pay, list),
    LoadMoreModule {
    /**
     * Both flags start false, so isShowRefund returns GONE and the refund button stays hidden
     * until setIsStoreManager(true) is called.
     */
    private var isStoreManager = false//是否是店长
    private var isFromBroker = false

    @RequiresApi(Build.VERSION_CODES.N)
    override fun convert(holder: BaseViewHolder, item: BrokerOrderData) {
        holder.setText(R.id.tv_order_no, "订单编号：${item.order_no}")
            .setText(R.id.tv_product_name, item.title)
            .setText(R.id.tv_price, "${item.price ?: "0"}")
            .setText(R.id.tv_payment, "${item.deposit ?: "0"}")
            .setText(R.id.tv_server_fee, "${item.total_fee ?: "0"}")
            .setText(R.id.tv_earnest, "${item.amount ?: "0"}")
            .setText(R.id.tv_goods_count, "x${item.nums}")

        // Views here are only ever hidden and never made visible again. That holds up because type
        // never changes, so a recycled row was hidden the same way. With type 5 only
        // ll_order_price remains among these four rows; any other type keeps deposit, price and
        // service and drops ll_order_price.
        if (type == 5) { //定金处理
            holder.getView<RelativeLayout>(R.id.ll_deposit).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.ll_price).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.ll_service).visibility = View.GONE
        } else holder.getView<RelativeLayout>(R.id.ll_order_price).visibility = View.GONE

        // The contract list is set and shown only when non-empty; a null or empty list hides it.
        val orderContractLayout = holder.getView<OrderContractLayout>(R.id.order_contract)
        // Reset to GONE on every bind because a recycled holder may still show the previous
        // order's contracts.
        orderContractLayout.visibility = View.GONE
        item.contact?.let { list ->
            if (list.isNotEmpty()) {
                orderContractLayout.setBrokerList(list)
                orderContractLayout.visibility = View.VISIBLE
            }
        }
        val orderBrokerLayout = holder.getView<OrderBrokerLayout>(R.id.order_broker)
        // The broker section shows only for type 5 outside the broker entry; an empty brokers list
        // still shows the title but hides the list.
        if (type == 5 && !isFromBroker) {
            // Same reset as the contract section, so a recycled row cannot keep another order's
            // broker list visible.
            orderBrokerLayout.visibility = View.GONE
            item.brokers?.let {
                if (it.isNotEmpty()) {
                    orderBrokerLayout.setBrokerList(it)
                    orderBrokerLayout.visibility = View.VISIBLE
                }
            }
            // setVisible(id, true) makes the title VISIBLE and setGone(id, true) makes it GONE, so
            // the title is set explicitly on both branches.
            holder.setVisible(R.id.rl_broker_title, true)
        } else holder.setGone(R.id.rl_broker_title, true)

        setStatusText(item, holder)
    }

    /**
     * Maps the numeric item.status to the tv_status label and decides which of the six action
     * buttons show. tvRefund goes through isShowRefund in statuses 2, 3, 4 and 12.
     */
    private fun setStatusText(item: BrokerOrderData, holder: BaseViewHolder) {
        val tvRefund = holder.getView<TextView>(R.id.tv_refund)//退款
        val tvContract = holder.getView<TextView>(R.id.tv_contract)//合同
        val tvViewPhoto = holder.getView<TextView>(R.id.tv_view_photo)//视频看照
        val tvBargain = holder.getView<TextView>(R.id.tv_bargain)//砍价
        val tvVideo = holder.getView<TextView>(R.id.tv_video)//视频客服
        val tvModifyPrice = holder.getView<TextView>(R.id.tv_modify_price)//修改金额
        // Each listed branch assigns all six buttons because holders are recycled, and an
        // unassigned view would keep the previous row's state. Statuses 5, 6, 9, 10, 11, 13 and 14
        // hide all six; 9 and 10 also set the same label.
        when (item.status) {
            // Status 1 is the only one that shows tvModifyPrice, and it hides every other button.
            1 -> {
                holder.setText(R.id.tv_status, "待支付")

                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE

                tvModifyPrice.visibility = View.VISIBLE
            }
            // Example: a store manager outside the broker entry sees refund, contract and video
            // here. With isFromBroker true, only contract and video show.
            2 -> {
                holder.setText(R.id.tv_status, "已支付,待看照")
                tvRefund.visibility = isShowRefund()
                tvContract.visibility = View.VISIBLE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.VISIBLE

                tvModifyPrice.visibility = View.GONE
            }
            3 -> {
                holder.setText(R.id.tv_status, "已支付,已看照")
                tvRefund.visibility = isShowRefund()
                tvContract.visibility = View.VISIBLE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE

                tvModifyPrice.visibility = View.GONE
            }
            4 -> {
                holder.setText(R.id.tv_status, "已支付")
                tvRefund.visibility = isShowRefund()
                tvContract.visibility = View.VISIBLE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE

                tvModifyPrice.visibility = View.GONE
            }
            5 -> {
                holder.setText(R.id.tv_status, "已完成")
                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE
            }
            6 -> {
                holder.setText(R.id.tv_status, "退款成功")
                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE
            }
            // Status 7 shows tvViewPhoto and nothing else.
            7 -> {
                holder.setText(R.id.tv_status, "已取消")

                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.VISIBLE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE
            }
            // Status 8 is the only one that shows tvBargain, next to tvContract.
            8 -> {
                holder.setText(R.id.tv_status, "服务中")

                tvRefund.visibility = View.GONE
                tvContract.visibility = View.VISIBLE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.VISIBLE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE
            }
            9 -> {
                holder.setText(R.id.tv_status, "已支付,待确认")
                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE

            }
            10 -> {
                holder.setText(R.id.tv_status, "已支付,待确认")
                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE

            }
            11 -> {
                holder.setText(R.id.tv_status, "已评价")
                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE

            }
            // Status 12 shows at most the refund button, and only when isShowRefund allows it.
            12 -> {
                holder.setText(R.id.tv_status, "退款审核中")
                tvRefund.visibility = isShowRefund()
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE

            }
            13 -> {
                holder.setText(R.id.tv_status, "正在退款中")
                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE

            }
            14 -> {
                holder.setText(R.id.tv_status, "退款失败")
                tvRefund.visibility = View.GONE
                tvContract.visibility = View.GONE
                tvViewPhoto.visibility = View.GONE
                tvBargain.visibility = View.GONE
                tvVideo.visibility = View.GONE
                tvModifyPrice.visibility = View.GONE

            }
            else -> {
            }
        }
    }

    /**
     * Example: isStoreManager true and isFromBroker false gives VISIBLE. If isFromBroker is true,
     * or isStoreManager is false, the result is GONE.
     */
    private fun isShowRefund(): Int {
        return if (isFromBroker || !isStoreManager) View.GONE else View.VISIBLE
    }

    /**
     * Stores the flag only; rows already bound change only when they are bound again.
     */
    fun setIsStoreManager(isStoreManager: Boolean) {//是否是店长
        this.isStoreManager = isStoreManager
    }

    /**
     * Read both by isShowRefund and by convert's broker-section check. Like the setter above, it
     * does not trigger a rebind.
     */
    fun setIsFromBroker(isFromBroker: Boolean) {
        this.isFromBroker = isFromBroker
    }
}
