// Stand-in for LinkageRecyclerView's LinkageSecondaryViewHolder (com.kunminx.linkage.adapter.viewholder),
// not served by any registry: a row of the item list that finds its views by id.
package com.kunminx.linkage.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class LinkageSecondaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> getView(viewId: Int): T = itemView.findViewById<T>(viewId)!!
}
