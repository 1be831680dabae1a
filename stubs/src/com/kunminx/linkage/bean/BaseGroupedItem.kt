// Stand-in for LinkageRecyclerView's BaseGroupedItem (com.kunminx.linkage.bean), not served by any
// registry: one entry of the linked list, either a group header (its title) or an item whose info names
// its group.
package com.kunminx.linkage.bean

abstract class BaseGroupedItem<T : BaseGroupedItem.ItemInfo> {

    @JvmField var isHeader: Boolean = false
    @JvmField var header: String? = null
    @JvmField var info: T? = null

    constructor(isHeader: Boolean, header: String?) {
        this.isHeader = isHeader
        this.header = header
    }

    constructor(info: T?) {
        this.info = info
    }

    open class ItemInfo(val title: String?, val group: String?)
}
