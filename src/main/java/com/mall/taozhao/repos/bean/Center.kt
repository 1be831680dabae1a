/*
 * Holds a Focus and a CenterList, each set once in the constructor.
 */
package com.mall.taozhao.repos.bean

class Center {

    val focus: Focus
    val list: CenterList

    constructor(focus: Focus, list: CenterList) {
        this.focus = focus
        this.list = list
    }

}
