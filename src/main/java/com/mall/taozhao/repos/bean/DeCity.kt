/*
 * Stores one city row in the Room table deCity and also serves as an item for a multi-type list
 * adapter.
 */
package com.mall.taozhao.repos.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * With autoGenerate, Room assigns key on insert when it is 0.
 */
@Entity(tableName = "deCity")
data class DeCity(
    @PrimaryKey(autoGenerate = true)
    val key: Int,
    val id: Int,
    val code: String,
    val first_letter: String,
    val hot: Int,
    val level: Int,
    val name: String,
    val parent_code: String,
    val short_name: String
): MultiItemEntity {
    /**
     * Every city returns view type 1.
     */
    override val itemType: Int get() = 1
}
