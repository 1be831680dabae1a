/*
 * Stateless row with item type 1, so adapters render it differently.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchHistoryMoreItem : MultiItemEntity{
    override val itemType: Int
        get() = 1

}
