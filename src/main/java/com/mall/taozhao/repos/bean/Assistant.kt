/*
 * Groups a list of Qun entries and a list of SingleUser entries into one immutable value.
 */
package com.mall.taozhao.repos.bean

data class Assistant(
    val qun: List<Qun>,
    val single_user: List<SingleUser>
)
