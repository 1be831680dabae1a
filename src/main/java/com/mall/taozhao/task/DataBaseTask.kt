/*
 * Startup task that calls AppDatabase.getInstance with the app context and discards the returned
 * value.
 */
package com.mall.taozhao.task

import com.mall.lanuchstart.starter.task.Task
import com.mall.taozhao.App
import com.mall.taozhao.room.AppDatabase

class DataBaseTask : Task() {
    override fun run() {
        AppDatabase.getInstance(App.context)
    }

}
