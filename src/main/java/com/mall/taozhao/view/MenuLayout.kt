/*
 * Builds a vertical menu from a list of More entries: each entry becomes an inflated section whose
 * header shows its name and whose FlowLayout holds one icon-and-name tile per child. Sections are
 * appended to this LinearLayout in list order. The flows have no dispatcher change, so all
 * inflation and addView calls run in the calling coroutine, which must therefore be allowed to
 * touch views.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.ext.btnClick
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.More
import com.nex3z.flowlayout.FlowLayout
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

class MenuLayout : LinearLayout {

    /**
     * Every constructor only forwards to LinearLayout; no custom attributes are read.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, def: Int) : super(
        context,
        attributeSet,
        def
    )

    @ExperimentalCoroutinesApi
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    suspend fun addMenu(menuList: List<More>) {
        // An empty list returns before inflating anything, so the layout is left unchanged.
        if (menuList.isEmpty()) return
        menuList.asFlow()
            .map {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.item_more, this, false).apply {
                        findViewById<TextView>(R.id.tv_header).text = it.name
                    }
                //添加子菜单
                val rootLayout = view.findViewById<FlowLayout>(R.id.flow_layout)
                it.children.asFlow()
                    .map { moreChildren ->
                        val itemView =
                            LayoutInflater.from(rootLayout.context)
                                .inflate(R.layout.item_more_menu, rootLayout, false).apply {
                                    findViewById<ImageView>(R.id.iv_icon).load(moreChildren.image)
                                    findViewById<TextView>(R.id.tv_name).text = moreChildren.name
                                    setOnClickListener {
                                        // Clicking a tile passes that child's caid to btnClick on
                                        // the flow layout rather than on the tile.
                                        rootLayout.btnClick(moreChildren.caid)
                                    }
                                }
                        itemView
                    }
                    .collect {
                        rootLayout.addView(it)
                    }

                view
            }
            .collect(object : FlowCollector<View> {
                // A new collector is created per call, so counting restarts at zero each time.
                private var index = 0

                //设置分割线
                override suspend fun emit(value: View) {
                    ++index
                    // With three sections, index equals 3 only for the last one, so only its
                    // divider is hidden.
                    if (index == menuList.size) {
                        value.findViewById<View>(R.id.line).visibility = View.GONE
                    }
                    // Sections are appended after any existing children; earlier menus are not
                    // removed.
                    addView(value)
                }
            })

    }
}
