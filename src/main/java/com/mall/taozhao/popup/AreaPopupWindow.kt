/*
 * Shows a list of Submenu area entries in a RecyclerView that slides in from above when shown and
 * back up when dismissed. setNewData puts a "全部" entry carrying the given code at the front of the
 * list and hands the list to AreaListAdapter. Tapping a row clears every isSelect flag, marks the
 * tapped entry, redraws the list and passes the entry to the OnItemSelect listener. The adapter is
 * created in onViewCreated, and the safe calls skip setList while it is still null.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mall.taozhao.R
import com.mall.taozhao.adapter.AreaListAdapter
import com.mall.taozhao.repos.bean.Submenu

import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class AreaPopupWindow(context: Context) : BasePopupWindow(context) {
    private var rvArea: RecyclerView? = null
    private var areaListAdapter: AreaListAdapter? = null
    private var onItemSelect: OnItemSelect? = null
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_menu_area)
    }

    override fun onViewCreated(contentView: View?) {
        super.onViewCreated(contentView)
        rvArea = findViewById(R.id.rv_area)
        areaListAdapter = AreaListAdapter(arrayListOf())
        areaListAdapter?.apply {
            rvArea?.layoutManager = LinearLayoutManager(this@AreaPopupWindow.context)
            rvArea?.adapter = this
            setOnItemClickListener { _, _, position ->
                val submenu = data[position]
                // Clearing every flag before setting the tapped one leaves exactly one selected
                // row. The full notifyDataSetChanged redraws both the old and the new selection.
                unSelectAllItem(this.data)
                submenu.isSelect = true
                notifyDataSetChanged()
                onItemSelect?.onItemSelect(submenu)
            }
        }
    }

    private fun unSelectAllItem(data: MutableList<Submenu>) {
        data.forEach {
            it.isSelect = false
        }
    }

    /**
     * The "全部" entry is inserted into the caller's own list, so passing the same list twice leaves
     * two such entries at the front.
     */
    fun setNewData(list: MutableList<Submenu>, code: String = "") {
        list.add(
            0, Submenu(false, code, 0,
                "全部", "", arrayListOf(), 0)
        )
        areaListAdapter?.setList(list)
    }

    override fun onCreateShowAnimation(): Animation {
        // The show and dismiss animations mirror each other, moving from -1 to 0 and from 0 to -1,
        // each over 300.
        return SimpleAnimationUtils.getTranslateVerticalAnimation(
            -1f,
            0f,
            300
        )
    }

    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(
            0f,
            -1f,
            300
        )
    }

    fun setOnItemSelect(onItemSelect: OnItemSelect) {
        this.onItemSelect = onItemSelect
    }

    interface OnItemSelect {
        fun onItemSelect(submenu: Submenu)
    }
}
