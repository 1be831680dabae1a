/*
 * Identity fields in a plain class, so equality is by reference.
 */
package com.mall.taozhao.repos.bean

class SMS(
    val address: String,
    val born: String,
    val gender: String,
    val idNumber: String,
    val name: String,
    val nation: String
)
