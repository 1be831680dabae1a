/*
 * A filter popup that slides in vertically with a 300 ms translate and lets the user pick labels
 * in a MenuMoreLayout inflated from popup_menu_more. Confirm passes the layout's selectMap to the
 * registered OnItemSelect and then dismisses; reset clears both the visual selection and that map.
 * setNewData and setSelect go through menuLayout, which is only set in onViewCreated, so before
 * that they do nothing.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.MenuMoreLayout
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

class MorePopupWindow(context: Context) : BasePopupWindow(context) {

    private var menuLayout: MenuMoreLayout? = null
    private var tvConform: TextView? = null
    private var tvReset: TextView? = null
    private var callback: OnItemSelect? = null

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_menu_more)
    }

    override fun onViewCreated(contentView: View?) {
        super.onViewCreated(contentView)
        tvConform = findViewById(R.id.tv_confirm)
        tvReset = findViewById(R.id.tv_reset)
        menuLayout = findViewById(R.id.select_layout)
        tvConform?.clickWithTrigger {
            // selectMap is force-unwrapped, so confirm expects the layout to always hold a map.
            callback?.onItemSelect(menuLayout?.selectMap!!)
            dismiss()
        }
        tvReset?.clickWithTrigger {
            // The visual selection is cleared first, then the map, so a later confirm reports an
            // empty map.
            menuLayout?.clearSelect()
            menuLayout?.selectMap?.clear()
        }
        menuLayout?.setOnLabelChangeListener(object : MenuMoreLayout.OnLabelChangeListener {
            override fun onChange(isSelect: Boolean) {
                // The reset button's background follows the layout's report of whether any label
                // is selected.
                if (isSelect) {
                    tvReset?.setBackgroundResource(R.drawable.shape_filter_btn_bg)
                } else {
                    tvReset?.setBackgroundResource(R.drawable.shape_popup_reset)
                }
            }

        })
    }

    fun setNewData(list: List<Submenu>) {
        menuLayout?.setNewData(list)
    }

    /**
     * The show animation moves from -1 to 0 and the dismiss animation reverses it, both over 300
     * ms.
     */
    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-1f, 0f, 300)
    }

    override fun onCreateDismissAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0f, -1f, 300)
    }

    fun setOnItemSelect(onItemSelect: OnItemSelect) {
        callback = onItemSelect
    }

    /**
     * The callback fires at once and the popup is not dismissed, so a callback set later misses
     * this selection.
     */
    fun setSelect(id: Int) {
        menuLayout?.setSelect(id)
        callback?.onItemSelect(menuLayout?.selectMap!!)
    }

    interface OnItemSelect {

        fun onItemSelect(select: HashMap<String, ArrayList<String>>)
    }

}
