/*
 * Shows up to three contacts as tappable rows that open a RongIM private chat. An empty list shows
 * a single placeholder row instead. The padding read at construction is used only as the
 * placeholder's margins.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView


import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.Contact
import com.mall.taozhao.utils.ImageLoader

import io.rong.imkit.RongIM

/**
 * Every constructor runs initView, so padding is also set for views built in code.
 */
class OrderContractLayout : LinearLayout {
    /**
     * Holds the pixel size of dp_10, set in initView, and serves as the placeholder's left, right
     * and bottom margin.
     */
    var padding = 0
    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {
        initView()
    }

    private fun initView() {
        padding = resources.getDimension(R.dimen.dp_10).toInt()
    }

    fun setBrokerList(list: List<Contact>) {
        // Rows of a previous list (or its placeholder) are removed first.
        removeAllViews()
        if (list.size == 0) {
            addNobodyView()
            return
        }
        // Only the first three entries are shown; for a list of five, entries 0 to 2 become rows.
        val contacts = if (list.size > 3) {
            list.subList(0, 3)
        } else {
            list
        }
        contacts.forEach {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_contract, this, false)
            val ivAvatar = view.findViewById<ImageView>(R.id.iv_member_avatar)
            val tvName = view.findViewById<TextView>(R.id.tv_member_name)
            val tvTitle = view.findViewById<TextView>(R.id.tv_contract_title)
            ImageLoader.loadImage(context, it.avatar ?: "", ivAvatar)
            // Type codes "2" to "5" pick which party the title offers to contact. Any other code
            // leaves the title text from the item layout.
            when(it.type) {
                "2" -> {
                    tvTitle.text = "联系卖方经纪人"
                }
                "3" -> {
                    tvTitle.text = "联系买方经纪人"
                }
                "4" -> {
                    tvTitle.text = "联系卖家"
                }
                "5" -> {
                    tvTitle.text = "联系买家"
                }
                else -> {
                }
            }
            tvName.text = it.username
            // The click lambda names its own parameter _, so it still refers to the contact, whose
            // id and username start the chat.
            view.setOnClickListener { _ ->
                RongIM.getInstance().startPrivateChat(context, it.id, it.username)
            }
            addView(view)
        }
    }

    private fun addNobodyView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_member_no_data, this, false)
        val marginRLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        marginRLayoutParams.setMargins(padding, 0, padding, padding)
        view.layoutParams = marginRLayoutParams
        addView(view)
    }
}
