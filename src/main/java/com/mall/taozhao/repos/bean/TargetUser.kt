/*
 * Mutable record that needs the first two strings; the other two default to empty strings.
 */
package com.mall.taozhao.repos.bean

data class TargetUser(var targetUserId: String, var title: String ,var goodsId: String = "",var goodsType: String = "")
