// Stand-in for LinkageRecyclerView's LinkagePrimaryViewHolder (com.kunminx.linkage.adapter.viewholder),
// not served by any registry: a row of the group list, with the title view its config names.
package com.kunminx.linkage.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LinkagePrimaryViewHolder(itemView: View, groupTitleViewId: Int) : RecyclerView.ViewHolder(itemView) {

    @JvmField val mGroupTitle: View = itemView.findViewById<View>(groupTitleViewId)!!
}
