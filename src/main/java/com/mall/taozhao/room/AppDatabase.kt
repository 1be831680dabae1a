package com.mall.taozhao.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.mall.taozhao.repos.bean.City
import com.mall.taozhao.repos.bean.DeCity
import com.mall.taozhao.repos.bean.HotCityData
import com.mall.taozhao.room.dao.AddressDao

@Database(
    entities = [HotCityData::class, City::class, DeCity::class],
    version = 2
)
/**
 * Lets Room store ArrayList<AddressInfo> columns as a JSON string through AddressInfoConverter.
 */
@TypeConverters(AddressInfoConverter::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Every DAO operation on this database goes through this single AddressDao.
     */
    abstract val userDao: AddressDao

    companion object {
        private const val DB_NAME = "taozhao.db"
        private var instance: AppDatabase? = null
        private var lock = Any()

        fun getInstance(context: Context): AppDatabase {
            // The lock makes concurrent first calls build only one database, so no two Room
            // instances open the same file.
            synchronized(lock) {
                if (instance == null) {
                    // Passing an Activity here holds it for as long as the singleton lives. The
                    // tables only cache the server's cities, so an older schema is dropped and
                    // rebuilt.
                    instance = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java, DB_NAME
                    ).fallbackToDestructiveMigration().build()
                }
                return instance!!
            }
        }

        //销毁数据库
        fun destroyInstance() {
            // The database is closed and the reference dropped under the lock, and the next
            // getInstance builds a fresh one.
            synchronized(lock) {
                instance?.close()
                instance = null
            }
        }
    }


}
