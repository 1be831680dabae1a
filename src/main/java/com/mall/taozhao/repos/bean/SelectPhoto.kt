/*
 * A photo row with item type 2 whose url is set after the row is created.
 */
package com.mall.taozhao.repos.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SelectPhoto : MultiItemEntity {
    override val itemType = 2
    var url: String = ""
}
