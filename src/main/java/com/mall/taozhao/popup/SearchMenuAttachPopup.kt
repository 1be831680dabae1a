/*
 * A dropdown menu of search categories: each of its six entries sends a fixed index to the select
 * lambda from the constructor and then closes the popup. It slides in vertically over 300 ms and
 * slides back out the same way.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.mall.taozhao.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

/**
 * Indices follow the entry ids in order: tv_license 0, tv_employ 1, tv_company 2, tv_lease 3,
 * tv_people 4, tv_article 5.
 */
class SearchMenuAttachPopup(context: Context, val select: (Int) -> Unit) :
    BasePopupWindow(context) {
    override fun onCreateContentView(): View {

        return createPopupById(R.layout.popup_menu_search)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // select runs before dismiss, so the callback executes while the popup is still showing.
        contentView.findViewById<TextView>(R.id.tv_license).setOnClickListener {
            select.invoke(0)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_employ).setOnClickListener {
            select.invoke(1)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_company).setOnClickListener {
            select.invoke(2)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_lease).setOnClickListener {
            select.invoke(3)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_people).setOnClickListener {
            select.invoke(4)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_article).setOnClickListener {
            select.invoke(5)
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-1f, 0f, 300)
    }

    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, -1f, 300)
    }
}
