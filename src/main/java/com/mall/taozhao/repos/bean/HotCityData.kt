/*
 * Room row in the table hot_city; Room generates its Int key, separate from the string code.
 */
package com.mall.taozhao.repos.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "hot_city")
data class HotCityData(
    @PrimaryKey(autoGenerate = true)
    val key:Int,
    val code: String,
    val first_letter: String,
    val name: String,
    val parent_code: String
)
