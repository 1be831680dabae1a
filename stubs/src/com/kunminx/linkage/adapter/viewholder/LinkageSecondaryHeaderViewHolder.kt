// Stand-in for LinkageRecyclerView's LinkageSecondaryHeaderViewHolder
// (com.kunminx.linkage.adapter.viewholder), not served by any registry: a group header row of the item list.
package com.kunminx.linkage.adapter.viewholder

import android.view.View

class LinkageSecondaryHeaderViewHolder(itemView: View) : LinkageSecondaryViewHolder(itemView)
