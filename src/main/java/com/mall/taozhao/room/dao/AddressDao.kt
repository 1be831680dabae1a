/*
 * Room data-access interface for cached city data in three tables, hot_city, city and deCity. Each
 * table has an insert, a select of the whole table and a delete of all its rows. Every call is a
 * suspend function, so it must run from a coroutine.
 */
package com.mall.taozhao.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.mall.taozhao.repos.bean.City
import com.mall.taozhao.repos.bean.DeCity
import com.mall.taozhao.repos.bean.HotCityData

@Dao
interface AddressDao {

    /**
     * 插入城市
     */
    @Insert
    suspend fun insertHotCity(hotCity: List<HotCityData>)

    /**
     *DeCity
     */
    @Insert
    suspend fun insertDeCity(deCity: DeCity)

    /**
     * 插入城市
     */
    @Insert
    suspend fun insertCity(citys: List<City>)

    /**
     *DeCity
     */
    @Query("SELECT * FROM deCity")
    suspend fun getDeCity(): DeCity?

    /**
     * 城市
     */
    @Query("SELECT * FROM city")
    suspend fun getCityList(): List<City>

    /**
     * 热门城市
     */
    @Query("SELECT * FROM hot_city")
    suspend fun getHotCity(): List<HotCityData>

    /**
     * 删除所有热门城市
     */
    @Query("DELETE FROM hot_city")
    suspend fun deleteHotCity()

    /**
     * 删除所有城市
     */
    @Query("DELETE FROM city")
    suspend fun deleteCity()

    /**
     * 删除所有城市
     */
    @Query("DELETE FROM deCity")
    suspend fun deleteDeCity()
}
