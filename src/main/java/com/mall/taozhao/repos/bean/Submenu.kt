/*
 * Holds one menu entry with a nested SubmenuX list, and every parameter has a default.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

/**
 * isSelect and index are vars but still feed equals and hashCode, so changing them changes the
 * hash.
 */
data class Submenu(
    var isSelect:Boolean = false,
    val code:String="",
    val id: Int=0,
    val name: String="",
    val smallCate:String = "",
    val submenu: ArrayList<SubmenuX> = ArrayList(),
    var index:Int = 0)
