/*
 * Fills a horizontal row with at most three broker cards inflated from a layout, or with a single
 * placeholder when the list is empty. Each card loads the broker's avatar and shows either the
 * full name or the nickname, depending on isBroker. Tapping a card opens the broker page.
 * getLayoutParams gives the three slots a fixed width and margins derived from padding, which
 * every constructor sets through initView.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.StoreBrokerData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader

// 经纪人卡片布局
class BrokerCardLayout : LinearLayout {
    // 边距
    var padding = 0

    /**
     * This constructor is used when the layout is created in code.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(
        context,
        attrs,
        style
    ) {
        initView()
    }

    private fun initView() {
        padding = resources.getDimension(R.dimen.dp_10).toInt()
    }

    fun setBrokerList(list: List<StoreBrokerData>,isBroker:Boolean) {
        // Cards from an earlier call are cleared first, so calling this again replaces the row
        // rather than appending to it.
        removeAllViews()
        if (list.size == 0) {
            addNobodyView()
            return
        }

        (if (list.size > 3) list.subList(0, 3) else list).forEachIndexed { index,broker ->
            val cardView =
                LayoutInflater.from(context).inflate(R.layout.item_broker_card, this, false)
            val layoutParams = getLayoutParams(index)
            val ivMemberAvatar = cardView.findViewById<ImageView>(R.id.iv_member_avatar)
            val tvName = cardView.findViewById<TextView>(R.id.tv_member_name)
            // A missing avatar is passed to the loader as an empty string instead of null.
            val avatar = broker.avatar?:""
            ImageLoader.loadImage(context,avatar, ivMemberAvatar)
            if (isBroker){
                tvName.text = broker.full_name
            }else{
                tvName.text = broker.nickname
            }
            cardView.setOnClickListener {
                ActivityUtils.startStoreBrokerActivity(context,broker.broker_id.toString())
            }
            cardView.layoutParams = layoutParams
            addView(cardView)
        }
    }

    private fun addNobodyView() {
        val view = LayoutInflater.from(context).inflate(R.layout.item_member_no_data, this, false)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(padding, 0, padding, padding)
        view.layoutParams = layoutParams
        addView(view)
    }

    private fun getLayoutParams(index: Int): LayoutParams {
        val width = resources.getDimension(R.dimen.dp_110).toInt()
        val layoutParams = LayoutParams(width, LayoutParams.WRAP_CONTENT)

        if (index == 0) {
            // With padding 10, integer division gives right margins of 5 + 2 = 7 for the first two
            // cards and left margins of 5 for the last two. Neighbouring cards therefore sit 12
            // pixels apart.
            layoutParams.setMargins(padding, 0, padding / 2 + padding / 4, padding)
        }

        if (index == 1) {
            layoutParams.setMargins(padding / 2, 0, padding / 2 + padding / 4, padding)
        }

        if (index == 2) {
            layoutParams.setMargins(padding / 2, 0, padding, padding)
        }

        return layoutParams
    }

}
