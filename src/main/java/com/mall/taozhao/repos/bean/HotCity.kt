/*
 * Wraps a list of HotCityData as one multi-item list entry whose itemType is always 2.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HotCity(
    var list: ArrayList<HotCityData> = ArrayList()
):MultiItemEntity{
    override val itemType: Int get() {
        return 2
    }
}
