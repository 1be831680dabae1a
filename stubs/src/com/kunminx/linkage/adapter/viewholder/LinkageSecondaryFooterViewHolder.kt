// Stand-in for LinkageRecyclerView's LinkageSecondaryFooterViewHolder
// (com.kunminx.linkage.adapter.viewholder), not served by any registry: the footer row of the item list.
package com.kunminx.linkage.adapter.viewholder

import android.view.View

class LinkageSecondaryFooterViewHolder(itemView: View) : LinkageSecondaryViewHolder(itemView)
