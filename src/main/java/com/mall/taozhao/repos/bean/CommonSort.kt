/*
 * Its fields are vars, so isSelect can be changed in place, which also changes equality and
 * hashCode.
 */
package com.mall.taozhao.repos.bean

data class CommonSort(var data: String, var type: String, var isSelect: Boolean)
