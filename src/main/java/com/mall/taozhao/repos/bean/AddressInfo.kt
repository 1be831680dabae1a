/*
 * Describes one region by code, parent code, name and first letter.
 */
package com.mall.taozhao.repos.bean

import androidx.room.PrimaryKey

data class AddressInfo(
    @PrimaryKey(autoGenerate = true)
    val key: Int,
    val code: String,
    val first_letter: String,
    val name: String,
    val parent_code: String
)
