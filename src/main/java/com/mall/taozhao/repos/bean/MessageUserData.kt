/*
 * A message user whose type defaults to 1, with two mutable flags, isShowDeleteBtn and isChecked,
 * that both start false.
 */
package com.mall.taozhao.repos.bean

data class MessageUserData(
        val avatar: String = "",
        val id: Int = -1,
        val mobile: String = "",
        val nickname: String = "",
        var type: Int = 1,
        var isShowDeleteBtn: Boolean = false,
        var isChecked: Boolean = false
)
