/*
 * Drops down a single-choice list of Submenu items and reports the id of the one chosen.
 * onViewCreated binds an empty SortAdapter, and setNewData fills it later. A tap clears every
 * item's flag, marks the tapped item, redraws the list and passes the id as a string to the
 * listener.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SortAdapter
import com.mall.taozhao.repos.bean.Submenu
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class SortPopupWindow(
    context: Context,
) :
    BasePopupWindow(context) {

    private var adapter: SortAdapter? = null
    private var rvSort: RecyclerView? = null

    private var onItemSelect: OnItemSelect? = null

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_menu_sort)
    }

    override fun onViewCreated(contentView: View?) {
        super.onViewCreated(contentView)

        rvSort = findViewById(R.id.rv_sort)
        adapter = SortAdapter(ArrayList())
        rvSort?.layoutManager = LinearLayoutManager(context)
        rvSort?.adapter = adapter

        adapter?.setOnItemClickListener { adapter, _, position ->
            val submenu = adapter.data[position] as Submenu
            unSelectAllItem(adapter.data)
            submenu.isSelect = true
            // A full refresh is needed because the previously selected row is not tracked by
            // position, yet it must also redraw.
            adapter.notifyDataSetChanged()
            onItemSelect?.onItemSelect(submenu.id.toString())
        }
    }

    /**
     * Has no effect before onViewCreated creates the adapter, because of the safe call.
     */
    fun setNewData(list: List<Submenu>) {
        adapter?.setList(list)
    }

    private fun unSelectAllItem(dataList: List<Any?>) {
        dataList.forEach {
            // The cast throws unless every element of the adapter's data is a Submenu.
            val submenu = it as Submenu
            submenu.isSelect = false
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(
            -1f,
            0f,
            300
        )
    }

    /**
     * Mirrors the show animation: it runs from 0 to -1 instead of -1 to 0, with the same duration
     * of 300.
     */
    override fun onCreateDismissAnimation(): Animation {

        return SimpleAnimationUtils.getTranslateVerticalAnimation(
            0f,
            -1f,
            300
        )
    }

    /**
     * Only one listener is kept, and a later call replaces it. With none set, a tap still updates
     * the selection.
     */
    fun setOnItemSelect(onItemSelect: OnItemSelect) {
        this.onItemSelect = onItemSelect
    }

    interface OnItemSelect {
        fun onItemSelect(id: String)
    }
}
