/*
 * Wraps entries for the linkage library's grouped list: each one is built either as a header with
 * a title string or around one ItemInfo that carries an image address, content and id.
 */
package com.mall.taozhao.repos.bean

import com.kunminx.linkage.bean.BaseGroupedItem

class CategoryEleGroup:BaseGroupedItem<CategoryEleGroup.ItemInfo> {
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(item: ItemInfo?) : super(item)

    class ItemInfo: BaseGroupedItem.ItemInfo{
        //图片地址
        var imgUrl:String? = null

        //内容
        var content:String? = null

        // id
        var id:Int = 0


        constructor(title: String?, group: String?, content: String?) : super(title, group) {
            this.content = content


        }


        // Runs the three-argument constructor first; used alone, that constructor leaves imgUrl
        // null and id 0.
        constructor(title: String?, group: String?, content: String?, imgUrl: String, id: Int) : this(title, group, content) {
            this.imgUrl = imgUrl
            this.id = id
        }

    }
}
