/*
 * Drop-down filter of selectable labels that collects the ids of the chosen entries as strings.
 * setNewData must run after onViewCreated, because until then labelsView is null and both the
 * labels and the selection listener are silently skipped. The selection listener keeps selectArr
 * in step with the labels. Confirm hands selectArr to the listener and closes the popup, while
 * reset clears both the labels and selectArr.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.bean.SubmenuX
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.LabelsView
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class IndustryPopupWindow(context: Context) : BasePopupWindow(context) {
    private var labelsView: LabelsView? = null
    private var onItemSelect: OnItemSelect? = null
    private var subMenuXList: MutableList<SubmenuX>? = null
    /**
     * Holds ids as strings with no duplicates; the confirm handler passes this same list object,
     * not a copy, so a later reset or selection change alters what the receiver holds.
     */
    private var selectArr: ArrayList<String> = arrayListOf()
    private var tvConform: TextView? = null
    private var tvReset: TextView? = null
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_menu_industry)
    }

    override fun onViewCreated(contentView: View?) {
        super.onViewCreated(contentView)
        labelsView = findViewById(R.id.labels)
        tvConform = findViewById(R.id.tv_confirm)
        tvReset = findViewById(R.id.tv_reset)
        tvConform?.clickWithTrigger {
            onItemSelect?.onItemSelect(selectArr)
            dismiss()
        }

        tvReset?.clickWithTrigger {
            labelsView?.apply {
                innerClearAllSelect()
            }
            selectArr.clear()


        }
    }

    interface OnItemSelect {
        fun onItemSelect(select: ArrayList<String>)
    }

    fun setOnItemSelect(onItemSelect: OnItemSelect) {
        this.onItemSelect = onItemSelect
    }

    fun setNewData(list: MutableList<SubmenuX>) {
        subMenuXList = list
        labelsView?.setLabels(
            list
        ) { label, position, data -> data.name }
        labelsView?.setOnLabelSelectChangeListener { label, data, isSelect, position ->
            var subMenu = data as SubmenuX
            if (isSelect) {
                // The contains check keeps an id from being added twice if the label is reported
                // selected again.
                selectArr.contains(subMenu.id.toString()).no {
                    selectArr.add(subMenu.id.toString())
                }
            } else {
                if (selectArr.contains(subMenu.id.toString())) {
                    selectArr.remove(subMenu.id.toString())
                }
            }

            // The reset button gets the highlighted background while anything is selected and the
            // plain one once the list is empty.
            if (selectArr.isNotEmpty()) {
                tvReset?.setBackgroundResource(R.drawable.shape_filter_btn_bg)

            } else {
                tvReset?.setBackgroundResource(R.drawable.shape_popup_reset)
            }
        }

    }


    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-1f, 0f, 300)

    }

    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, -1f, 300)
    }

    fun setSelect(id: Int) {
        // Holds null when setNewData has not run yet, in which case nothing is selected or
        // reported.
        val indexOfFirst = subMenuXList?.indexOfFirst {
            it.id == id
        }
        indexOfFirst?.let {
            labelsView?.setSelects(it)

            onItemSelect?.onItemSelect(selectArr)
        }


    }

}
