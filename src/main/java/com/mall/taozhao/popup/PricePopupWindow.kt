/*
 * A price filter dropdown: the user either picks one preset price label or types a minimum and
 * maximum. The confirm button reports the label id and both texts through OnItemSelect. selectId
 * carries the label choice between taps, and the labels come from setNewData once the content view
 * exists.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.SubmenuX
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.LabelsView
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class PricePopupWindow(context: Context) : BasePopupWindow(context) {
    private var labelsView: LabelsView? = null
    private var tvConform: TextView? = null
    private var etMinPrice: EditText? = null
    private var etMaxPrice: EditText? = null
    /**
     * An empty string means no label is chosen; otherwise it holds the chosen SubmenuX id as text.
     */
    private var selectId = ""
    private var onItemSelect: OnItemSelect? = null
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_menu_price)

    }

    override fun onViewCreated(contentView: View?) {
        super.onViewCreated(contentView)
        labelsView = findViewById(R.id.labelsView)
        tvConform = findViewById(R.id.tv_confirm)
        etMinPrice = findViewById(R.id.et_min_price)
        etMaxPrice = findViewById(R.id.et_max_price)
        labelsView?.setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener {
            override fun onLabelSelectChange(
                label: TextView?,
                data: Any,
                isSelect: Boolean,
                position: Int
            ) {
                // The label data is always of type SubmenuX because setNewData supplies the
                // labels.
                val item = data as SubmenuX
                // The selected label's id is stored, and cleared again when that label is
                // deselected.
                if (isSelect) {
                    selectId = item.id.toString()
                } else if (selectId == item.id.toString()) {
                    selectId = ""
                }

            }

        })

        tvConform?.clickWithTrigger {
            val min = etMinPrice?.text.toString().trim()

            val max = etMaxPrice?.text.toString().trim()
            // Typing both a min and a max price overrides any chosen label, so the label selection
            // is cleared visually and selectId is reset.
            if (min.isNotEmpty() && max.isNotEmpty()) {
                labelsView?.innerClearAllSelect()
                selectId = ""
            }
            // If only one bound is typed, the label id is kept and sent along with it, e.g. min
            // "100" and max "" give (selectId, "100", "").
            onItemSelect?.onItemSelect(selectId, min, max)
        }

    }

    /**
     * labelsView is null until onViewCreated runs, and before then this call does nothing. Each
     * item's name becomes its label text.
     */
    fun setNewData(list: List<SubmenuX>) {
        labelsView?.setLabels(list, object : LabelsView.LabelTextProvider<SubmenuX> {
            override fun getLabelText(label: TextView?, position: Int, data: SubmenuX?): CharSequence {
                return data!!.name

            }
        })
    }

    /**
     * Moves vertically from -1 to 0 over 300 ms; the dismiss animation runs the same path in
     * reverse.
     */
    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-1f, 0f, 300)
    }

    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, -1f, 300)
    }

    /**
     * Replaces any earlier listener; without one, confirm still clears the labels but reports
     * nothing.
     */
    fun setOnItemSelect(onItemSelect: OnItemSelect) {
        this.onItemSelect = onItemSelect
    }

    interface OnItemSelect {
        fun onItemSelect(id: String, minPrice: String, maxPrice: String): Unit
    }

}
