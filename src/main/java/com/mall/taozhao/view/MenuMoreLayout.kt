/*
 * Builds one titled label row per Submenu entry and tracks which labels the user selects.
 * setNewData inflates the rows and wires each LabelsView's select listener to update selectMap,
 * which keys lists of id strings by the group's smallCate. After each change, labelChangeListener
 * learns whether any group still holds a selected id. setSelect and clearSelect reach only the
 * rows created by the latest setNewData call, through labelsViewList.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.repos.bean.SubmenuX

/**
 * @Desc
 *   更多筛选视图
 */
class MenuMoreLayout : LinearLayout {

    // 筛选map value是供筛选用的id
    var selectMap = hashMapOf<String, ArrayList<String>>()
    /**
     * Holds each row's LabelsView in the order of the Submenu list; setSelect and clearSelect
     * iterate it.
     */
    var labelsViewList = arrayListOf<LabelsView>()
    var labelChangeListener: OnLabelChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, style : Int) : super(context, attrs, style)

    /**
     * Rebuilds all rows, but selectMap is not reset, so ids recorded under a smallCate from
     * earlier data remain and still count in the non-empty check.
     */
    fun setNewData(list: List<Submenu>) {
        if (labelsViewList.isNotEmpty()) {
            labelsViewList.clear()
            this.removeAllViews()
        }

        for (submenu in list) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.item_pop_menu, null)
            val titleTv = rootView.findViewById<TextView>(R.id.title)
            val pvLabels = rootView.findViewById<LabelsView>(R.id.label)
            labelsViewList.add(pvLabels)
            titleTv.text = submenu.name
            pvLabels.setLabels(submenu.submenu) { _, _, data ->
                data.name
            }
            // Keeps selectMap[smallCate] as this group's selected id strings: an existing list
            // gains the id on select if absent and loses it on deselect, while a missing entry
            // gets a fresh list. For example, with "A" mapped to ["3"], selecting id 5 gives
            // ["3","5"], then deselecting 3 gives ["5"].
            pvLabels.setOnLabelSelectChangeListener { _, item, isSelect, _ ->
                val data = item as SubmenuX
                val selectList = arrayListOf<String>() // id list
                selectMap.containsKey(submenu.smallCate).yes {
                    val list = selectMap[submenu.smallCate]
                    isSelect.yes {
                        if (list != null) list.contains(data.id.toString()).no {
                            list.add(
                                data.id.toString()
                            )
                        } else null
                    }.otherWise {
                        list?.let {
                            if (list.contains(data.id.toString())) {
                                Success(list.remove(data.id.toString()))
                            } else OtherWise
                        }
                    }
                }.otherWise {
                    isSelect.yes {
                        selectList.contains(data.id.toString()).no {
                            selectList.add(
                                data.id.toString()
                            )
                        }
                    }.otherWise {
                        if (selectList.contains(data.id.toString())) {
                            Success(selectList.remove(data.id.toString()))
                        } else OtherWise
                    }
                    // The new list is stored even when empty, as after a deselect with no prior
                    // entry.
                    selectMap[submenu.smallCate] = selectList
                }
                // Becomes true once any group's list is non-empty; when every list is empty,
                // onChange receives false.
                var haveNoEmpty = false //是否筛选条件有非空的
                selectMap.values.forEach {
                    it.isNotEmpty().yes {
                        haveNoEmpty = true
                    }
                }
                labelChangeListener?.onChange(haveNoEmpty)
            }
            addView(rootView)
        }
    }

    fun setOnLabelChangeListener(listener: OnLabelChangeListener){
        this.labelChangeListener = listener

    }

    fun clearSelect(){
        for (labelsView in labelsViewList){
            labelsView.innerClearAllSelect()
        }
    }

    /**
     * 通过id设置选中
     */
    fun setSelect(id:Int){
        labelsViewList.isNotEmpty().yes {
           labelsViewList.forEach {
               val allData = it.labels
               // A group without a label whose SubmenuX id matches is left unchanged; a group with
               // one gets a one-element array holding that index.
               val selectPosition = allData.indexOfFirst { item ->
                   (item as SubmenuX).id == id
               }
               if(selectPosition != -1){
                   it.setSelects(intArrayOf(selectPosition))
               }
           }
        }
       // Reports true whether or not any group matched, even with no rows.
       this.labelChangeListener?.onChange(true)
    }

    interface OnLabelChangeListener{
        fun onChange(isSelect:Boolean)
    }
}
