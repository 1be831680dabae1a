package com.mall.taozhao.repos.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.ArrayList

@Entity(tableName = "city")
data class City(
    @PrimaryKey(autoGenerate = true)
    var key: Int,
    val letter: String,
    val list: ArrayList<AddressInfo>
) : MultiItemEntity {
    /**
     * Constant 3 for every City instance.
     */
    override val itemType: Int get() {
        return 3
    }
}
