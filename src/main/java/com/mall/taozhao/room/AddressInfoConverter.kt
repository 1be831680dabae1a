/*
 * Stores a list of AddressInfo in one Room column as a JSON string and rebuilds it, using Gson
 * with a TypeToken so the generic element type survives.
 */
package com.mall.taozhao.room

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mall.taozhao.repos.bean.AddressInfo

class AddressInfoConverter {
    //将String 转换成Object
    @TypeConverter
    fun stringToObject(value: String?): ArrayList<AddressInfo> {
        val listType = object : TypeToken<ArrayList<AddressInfo>>() {

        }.type
        return Gson().fromJson<Any>(value, listType) as ArrayList<AddressInfo>
    }
    //将Object转成String
    @TypeConverter
    fun objectToString(list: ArrayList<AddressInfo>): String {
        return Gson().toJson(list)
    }
}
