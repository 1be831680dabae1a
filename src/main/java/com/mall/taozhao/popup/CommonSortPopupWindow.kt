/*
 * Shows a drop-down list of three fixed sort options and reports the one the user taps.
 * onViewCreated builds the list and wires the click handler. That handler clears every flag
 * through unSelectAllItem, marks the tapped entry, redraws the list and then forwards the entry to
 * the listener set by setOnItemSelect. The popup stays open after a pick.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonSortAdapter
import com.mall.taozhao.repos.bean.CommonSort
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

/**
 * 排序方式下拉弹窗
 */
class CommonSortPopupWindow(context: Context) : BasePopupWindow(context) {
    private lateinit var areaListAdapter: CommonSortAdapter
    private var rvArea: RecyclerView? = null
    private var onItemSelect: OnItemSelect? = null
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_menu_common_sort)
    }

    override fun onViewCreated(contentView: View?) {
        super.onViewCreated(contentView)
        rvArea = findViewById(R.id.rv_sort)
        // Each entry carries a display label, a code from "1" to "3", and a selected flag that
        // starts false, so no option is highlighted until the first tap.
        areaListAdapter = CommonSortAdapter(
            mutableListOf(
                CommonSort("默认排序", "1", false),
                CommonSort("评价最好", "2", false),
                CommonSort("距离优先", "3", false)
            )
        )
        rvArea?.layoutManager = LinearLayoutManager(context)
        rvArea?.adapter = areaListAdapter
        areaListAdapter.setOnItemClickListener { _, _, position ->

            val item = areaListAdapter.data[position]
            // Clearing first keeps at most one entry selected; tapping the entry that is already
            // selected leaves it selected and reports it again.
            unSelectAllItem(areaListAdapter.data)
            item.isSelect = true
            areaListAdapter.notifyDataSetChanged()
            onItemSelect?.onItemSelect(item)

        }
    }

    fun unSelectAllItem(data: MutableList<CommonSort>) {
        for (item in data) {
            item.isSelect = false
        }
    }

    interface OnItemSelect {
        fun onItemSelect(commonSort: CommonSort)
    }

    fun setOnItemSelect(onItemSelect: OnItemSelect) {
        this.onItemSelect = onItemSelect
    }

    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-1f, 0f, 300)
    }


    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, -1f, 300)
    }


}
