// Stand-in for LinkageRecyclerView (com.kunminx.linkage), not served by any registry: a group list on the
// left linked to a grouped item list on the right. Tapping a group scrolls the items to its header;
// scrolling the items selects the group on view. Rows are laid out and bound by the app's configs.
package com.kunminx.linkage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig

class LinkageRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val primary = RecyclerView(context)
    /**
     * The library also pins the current group's header above this list and updates it while
     * scrolling; this stub has no sticky header, so header rows simply scroll away with the items.
     */
    private val secondary = RecyclerView(context)
    private var secondaryAdapter: SecondaryAdapter<*>? = null
    private var titles: List<String> = emptyList()
    private var headerPositions: List<Int> = emptyList()
    private var selected = 0

    init {
        orientation = HORIZONTAL
        addView(primary, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(secondary, LayoutParams(0, LayoutParams.MATCH_PARENT, 3f))
        primary.layoutManager = LinearLayoutManager(context)
        secondary.layoutManager = LinearLayoutManager(context)
        secondary.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = (secondary.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val group = headerPositions.indexOfLast { it <= first }
                if (group >= 0 && group != selected) select(group)
            }
        })
    }

    fun <T : BaseGroupedItem.ItemInfo> init(
        linkageItems: List<BaseGroupedItem<T>>,
        primaryConfig: ILinkagePrimaryAdapterConfig,
        secondaryConfig: ILinkageSecondaryAdapterConfig<T>
    ) {
        primaryConfig.setContext(context)
        secondaryConfig.setContext(context)
        titles = linkageItems.filter { it.isHeader }.map { it.header.orEmpty() }
        headerPositions = linkageItems.indices.filter { linkageItems[it].isHeader }
        selected = 0
        primary.adapter = PrimaryAdapter(primaryConfig)
        secondaryAdapter = SecondaryAdapter(linkageItems, secondaryConfig)
        secondary.adapter = secondaryAdapter
    }

    fun setGridMode(isGridMode: Boolean) {
        val adapter = secondaryAdapter ?: return
        adapter.gridMode = isGridMode
        secondary.layoutManager = if (isGridMode) {
            GridLayoutManager(context, adapter.spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                        if (adapter.getItemViewType(position) == ITEM) 1 else adapter.spanCount
                }
            }
        } else {
            LinearLayoutManager(context)
        }
        secondary.adapter = adapter
    }

    private fun select(group: Int) {
        val previous = selected
        selected = group
        primary.adapter?.notifyItemChanged(previous)
        primary.adapter?.notifyItemChanged(group)
        primary.scrollToPosition(group)
    }

    private inner class PrimaryAdapter(
        private val config: ILinkagePrimaryAdapterConfig
    ) : RecyclerView.Adapter<LinkagePrimaryViewHolder>() {

        override fun getItemCount() = titles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkagePrimaryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(config.getLayoutId(), parent, false)
            return LinkagePrimaryViewHolder(view, config.getGroupTitleViewId())
        }

        override fun onBindViewHolder(holder: LinkagePrimaryViewHolder, position: Int) {
            config.onBindViewHolder(holder, position == selected, titles[position])
            holder.itemView.findViewById<android.view.View>(config.getRootViewId())!!.setOnClickListener {
                val group = holder.bindingAdapterPosition
                if (group == RecyclerView.NO_POSITION) return@setOnClickListener
                select(group)
                (secondary.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(headerPositions[group], 0)
                config.onItemClick(holder, it, titles[group])
            }
        }
    }

    private class SecondaryAdapter<T : BaseGroupedItem.ItemInfo>(
        private val items: List<BaseGroupedItem<T>>,
        private val config: ILinkageSecondaryAdapterConfig<T>
    ) : RecyclerView.Adapter<LinkageSecondaryViewHolder>() {

        var gridMode = false
        val spanCount get() = config.getSpanCountOfGridMode()
        private val hasFooter get() = config.getFooterLayoutId() != 0 && items.isNotEmpty()

        override fun getItemCount() = items.size + if (hasFooter) 1 else 0

        override fun getItemViewType(position: Int) = when {
            position == items.size -> FOOTER
            items[position].isHeader -> HEADER
            else -> ITEM
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkageSecondaryViewHolder {
            val layoutId = when (viewType) {
                HEADER -> config.getHeaderLayoutId()
                FOOTER -> config.getFooterLayoutId()
                else -> if (gridMode) config.getGridLayoutId() else config.getLinearLayoutId()
            }
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return when (viewType) {
                HEADER -> LinkageSecondaryHeaderViewHolder(view)
                FOOTER -> LinkageSecondaryFooterViewHolder(view)
                else -> LinkageSecondaryViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: LinkageSecondaryViewHolder, position: Int) {
            when (holder) {
                is LinkageSecondaryHeaderViewHolder -> config.onBindHeaderViewHolder(holder, items[position])
                is LinkageSecondaryFooterViewHolder -> config.onBindFooterViewHolder(holder, items.last())
                else -> config.onBindViewHolder(holder, items[position])
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
        const val FOOTER = 2
    }
}
