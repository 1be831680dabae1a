// Stand-in for LinkageRecyclerView's ILinkagePrimaryAdapterConfig (com.kunminx.linkage.contract), not
// served by any registry: how the app lays out and binds the group list's rows.
package com.kunminx.linkage.contract

import android.content.Context
import android.view.View
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder

interface ILinkagePrimaryAdapterConfig {
    fun setContext(context: Context)

    fun getLayoutId(): Int

    fun getRootViewId(): Int

    fun getGroupTitleViewId(): Int

    fun onBindViewHolder(holder: LinkagePrimaryViewHolder, selected: Boolean, title: String)

    fun onItemClick(holder: LinkagePrimaryViewHolder, view: View, title: String)
}
