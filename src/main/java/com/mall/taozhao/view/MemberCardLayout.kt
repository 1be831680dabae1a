/*
 * Shows up to three member cards, or a single placeholder when the list is empty. Each card shows
 * the member's avatar and nickname, and tapping its chat area opens a RongIM private chat with
 * that member. The padding value is read once at construction and sets every card and placeholder
 * margin.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.ClientData
import com.mall.taozhao.utils.ImageLoader
import io.rong.imkit.RongIM

class MemberCardLayout : LinearLayout {
    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Set from the dp_10 dimension in initView, which every constructor calls; getLayoutParams and
     * addNobodyView use it for margins.
     */
    var padding = 0

    private fun initView() {
        padding = resources.getDimension(R.dimen.dp_10).toInt()
    }

    fun setMemberList(list: List<ClientData>) {
        // Cards of a previous list (or its placeholder) are removed first.
        removeAllViews()
        if (list.isEmpty()) {
            addNobodyView()
            return
        }

        // Only the first three members get a card, and getLayoutParams sets margins for positions
        // 0 to 2 only.
        val mList = if (list.size > 3) {
            list.subList(0, 3)
        } else {
            list
        }

        mList.forEachIndexed { index, data ->
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_member_card, this, false)
            val layoutParams = getLayoutParams(index)

            val imageView = itemView.findViewById<ImageView>(R.id.iv_member_avatar)
            val textView = itemView.findViewById<TextView>(R.id.tv_member_name)

            val chatLayout = itemView.findViewById<LinearLayout>(R.id.ll_chat)
            chatLayout.setOnClickListener {
                // Opens a private chat with the member's user id, as a string, as target and the
                // nickname as title.
                RongIM.getInstance().startPrivateChat(context, data.user_id.toString(), data.nickname)
            }

            val avatar = data.avatar
            ImageLoader.loadImage(context, avatar, imageView)
            textView.text = data.nickname
            itemView.layoutParams = layoutParams
            this.addView(itemView)
        }
    }

    private fun addNobodyView() {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_member_no_data, this, false)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // The placeholder spans the full width, with padding at left, right and bottom.
            setMargins(padding, 0, padding, padding)
        }
        itemView.layoutParams = layoutParams
        this.addView(itemView)
    }

    /**
     * Each card is dp_110 wide with a bottom margin of padding. With padding 10, card 0 gets left
     * 10 and right 7 (10/2 + 10/4 in integer division), card 1 gets left 5 and right 7, and card 2
     * gets left 5 and right 10, so the gaps between cards are 12.
     */
    private fun getLayoutParams(position: Int): LayoutParams {
        val width = resources.getDimension(R.dimen.dp_110).toInt()

        val layoutParams = LayoutParams(
            width,
            LayoutParams.WRAP_CONTENT,
        )

        if (position == 0) layoutParams.setMargins(padding, 0, padding / 2 + padding / 4, padding)
        if (position == 1) layoutParams.setMargins(
            padding / 2,
            0,
            padding / 2 + padding / 4,
            padding
        )
        if (position == 2) layoutParams.setMargins(padding / 2, 0, padding, padding)

        return layoutParams
    }
}
