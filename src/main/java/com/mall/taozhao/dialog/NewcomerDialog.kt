/*
 * Shows a dialog listing the newcomer coupons passed in through the constructor. The user can
 * claim one coupon with its row button, or claim every unclaimed coupon with the footer button.
 * Each claim runs in a lifecycle-scoped coroutine that calls addCoupon off the main thread and
 * marks successful coupons received. It then refreshes the adapter and recomputes the footer label
 * through checkIsReceivedAll. The adapter and newComerCoupon hold the same CouponData objects, so
 * a received flag set in either claim path shows in both.
 */
package com.mall.taozhao.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mall.taozhao.R
import com.mall.taozhao.adapter.HomeCouponAdapter
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.CouponData
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewcomerDialog(private val newComerCoupon: NewComerCoupon? = null) : DialogFragment() {
    /**
     * Kept so the claim coroutines can refresh the rows; it stays null until onViewCreated has
     * built the list.
     */
    private var adapter: HomeCouponAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_newcomer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because it reads the inflated RecyclerView through requireView.
        resizeRv()
        requireView().findViewById<ImageView>(R.id.iv_coupon).load(newComerCoupon?.back_url ?: "")
        requireView().findViewById<LinearLayout>(R.id.ll_content)
            .setBackgroundColor(Color.parseColor(newComerCoupon?.color ?: ""))
        // The adapter gets a new list that holds the same CouponData objects, so flags changed
        // later show up after notifyDataSetChanged.
        val adapter = HomeCouponAdapter(newComerCoupon?.data?.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.rv_coupon).apply {
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)
        }
        adapter.addChildClickViewIds(R.id.tv_used)
        // Only taps on tv_used are registered; a coupon already received shows a toast instead of
        // sending another request.
        adapter.setOnItemChildClickListener { _, view, position ->
            val couponData = adapter.data[position]
            when (view.id) {
                R.id.tv_used -> {
                    if (!couponData.received) receiveSingleCoupon(couponData) else normalToast(
                        "您已经领取过该优惠券"
                    )
                }
            }
        }
        this.adapter = adapter
        // Footer label example: with two coupons and one received, isReceiveAll is false and the
        // claim-all label is shown; with all received, the view-coupons label is shown.
        requireView().findViewById<TextView>(R.id.tv_receive)
            .text = getReceiveText(isReceiveAll())
        requireView().findViewById<TextView>(R.id.tv_receive).clickWithTrigger{
            // Once everything is claimed, the footer opens the coupon screen and closes the
            // dialog; otherwise it claims whatever is left.
            if(isReceiveAll()){
                ActivityUtils.startCouponActivity(requireContext())
                dismissAllowingStateLoss()
            }else{
                receiveAllCoupon()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_finish).clickWithTrigger{
            dismissAllowingStateLoss()
        }
    }

    private fun resizeRv(){
        val cLen=newComerCoupon?.data?.size ?:0
        // Fixes the list height to dp_195 only when there are four or more coupons; three or fewer
        // keep the height from the layout.
        if(cLen>3){
            val lp=requireView().findViewById<RecyclerView>(R.id.rv_coupon)
                .layoutParams
            lp.height=(resources.getDimension(R.dimen.dp_195)).toInt()
            requireView().findViewById<RecyclerView>(R.id.rv_coupon).layoutParams=lp
        }
    }


    private fun isReceiveAll(): Boolean {
        // A null coupon object or null data skips all() and gives true, and an empty list also
        // gives true, so the footer then shows the view-coupons label.
        return newComerCoupon?.data?.all {
            it.received
        } ?: true
    }

    fun receiveSingleCoupon(couponData: CouponData) {
        lifecycle.coroutineScope.launch {
            try {
                val cdRet = this@NewcomerDialog.addCoupon(couponData)
                // The flag changes only when isRequestSuccess accepts the response code; a thrown
                // exception is printed and the UI is left as it was.
                if (cdRet.code.isRequestSuccess()) {
                    couponData.received = true
                }
                normalToast("领取成功")
                adapter?.notifyDataSetChanged()
                checkIsReceivedAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun receiveAllCoupon() {
        lifecycle.coroutineScope.launch {
            try {
                // Requests run one at a time in list order; an exception ends the loop and skips
                // the refresh, but coupons already marked keep their flag.
                newComerCoupon?.data?.forEach {
                    if (!it.received) {
                        val cdRet = this@NewcomerDialog.addCoupon(it)
                        if (cdRet.code.isRequestSuccess()) {
                            it.received = true
                        }
                    }
                }
                normalToast("领取成功")
                adapter?.notifyDataSetChanged()
                checkIsReceivedAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun checkIsReceivedAll() {
        // Uses the same rule as isReceiveAll, then rewrites the footer label to match.
        val isRecAll = newComerCoupon?.data?.all {
            it.received
        } ?: true
        requireView().findViewById<TextView>(R.id.tv_receive).text = getReceiveText(isRecAll)
    }

    /**
     * Sends the coupon id as a string and runs the repository call on the Default dispatcher.
     */
    suspend fun addCoupon(couponData: CouponData) = withContext(Dispatchers.Default) {
        ReposService.addCoupon("${couponData.id}")
    }

    private fun getReceiveText(isReceived: Boolean): String = if (isReceived) "查看优惠券" else "一键领取"

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // Width is 80% of the display width, so 1080 px gives 864 px; the height wraps the
            // content.
            it.window?.setLayout(
                (dm.widthPixels * 0.8).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Replaces the default window background with a transparent one, so only the inflated
            // layout is drawn.
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
        }
    }
}
