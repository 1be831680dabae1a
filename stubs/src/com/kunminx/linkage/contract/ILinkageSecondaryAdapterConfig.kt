// Stand-in for LinkageRecyclerView's ILinkageSecondaryAdapterConfig (com.kunminx.linkage.contract), not
// served by any registry: how the app lays out and binds the item list's headers, items and footer
// (a footer layout id of 0 means no footer).
package com.kunminx.linkage.contract

import android.content.Context
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem

interface ILinkageSecondaryAdapterConfig<T : BaseGroupedItem.ItemInfo> {
    fun setContext(context: Context)

    fun getGridLayoutId(): Int

    fun getLinearLayoutId(): Int

    fun getHeaderLayoutId(): Int

    fun getHeaderTextViewId(): Int

    fun getFooterLayoutId(): Int

    fun getSpanCountOfGridMode(): Int

    fun onBindViewHolder(holder: LinkageSecondaryViewHolder, item: BaseGroupedItem<T>)

    fun onBindHeaderViewHolder(holder: LinkageSecondaryHeaderViewHolder, item: BaseGroupedItem<T>)

    fun onBindFooterViewHolder(holder: LinkageSecondaryFooterViewHolder, item: BaseGroupedItem<T>)
}
