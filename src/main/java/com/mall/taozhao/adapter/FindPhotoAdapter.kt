/*
 * Binds each Submenu as one question, with a LabelsView of its SubmenuX options, and records the
 * user's picks in selectMap. convert fills the labels, applies the item's index as the
 * preselection, and installs a listener that adds or removes the tapped option's id under the
 * item's smallCate. The list for a smallCate is created on its first change. selectMap is the only
 * state the adapter keeps for callers to read; the title is set from smallCate alone.
 */
package com.mall.taozhao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.repos.bean.SubmenuX
import com.mall.taozhao.view.LabelsView

class FindPhotoAdapter(list: MutableList<Submenu>?) :
    BaseQuickAdapter<Submenu, BaseViewHolder>(R.layout.item_find_photo_step_2, list) {
    // selected submenu ids, keyed by smallCate
    var selectMap = hashMapOf<String, ArrayList<String>>()
    override fun convert(holder: BaseViewHolder, item: Submenu) {
        holder.getView<LabelsView>(R.id.labels).run {
            setLabels(item.submenu, object : LabelsView.LabelTextProvider<SubmenuX> {
                override fun getLabelText(view: TextView?, position: Int, data: SubmenuX): CharSequence? {
                    return data.name
                }
            })
            setSelects(item.index)
            setOnLabelSelectChangeListener { _, data, selected, _ ->
                data as SubmenuX
                // Used only when smallCate has no entry yet. A new list is made on each event, so
                // a deselect on this path stores an empty list.
                val originSelect = ArrayList<String>()
                selectMap.containsKey(item.smallCate).yes {
                    // The map lookup can yield null, hence the null-safe runs below. Ids are kept
                    // as strings, and the contains checks keep each id in the list at most once.
                    selectMap[item.smallCate].run {
                        selected.yes {
                            this?.run {
                                contains(data.id.toString()).no { add(data.id.toString()) }
                            }
                        }.otherwise {
                            this?.run {
                                contains(data.id.toString()).yes { remove(data.id.toString()) }
                            }
                        }
                    }
                }.otherwise {
                    selected.yes {
                        originSelect.contains(data.id.toString())
                            .no {
                                originSelect.add(data.id.toString())
                            }
                    }.otherwise {
                        originSelect.contains(data.id.toString()).yes {
                            originSelect.remove(data.id.toString())
                        }
                    }
                    selectMap[item.smallCate] = originSelect
                }
            }
        }
        // Only these three smallCate values set a title here; for any other value the title view
        // is not touched.
        when (item.smallCate) {
            "zizhi" ->
                holder.setText(R.id.title, "您希望的附带资质是？")
            "nianxian" ->
                holder.setText(R.id.title, "您希望的年限是？")
            "hangye" ->
                holder.setText(R.id.title, "您希望的行业是？")
        }
    }
}
