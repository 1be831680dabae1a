package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.api.NearByShop

/**
 * Rows are keyed by store id; contents compare the whole data class.
 */
class NearbyShopDiff : DiffUtil.ItemCallback<NearByShop>() {
    override fun areItemsTheSame(oldItem: NearByShop, newItem: NearByShop): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: NearByShop, newItem: NearByShop): Boolean {
        return oldItem == newItem
    }
}
