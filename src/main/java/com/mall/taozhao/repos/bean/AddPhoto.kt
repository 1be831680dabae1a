/*
 * Marks an adapter item with no data whose itemType is always 1.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class AddPhoto: MultiItemEntity {
    override val itemType: Int get() = 1
}
