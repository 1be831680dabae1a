/*
 * Startup task that starts Koin with appModule as its only module. Koin rejects a second start.
 */
package com.mall.taozhao.task

import com.mall.lanuchstart.starter.task.Task
import com.mall.taozhao.di.appModule
import org.koin.core.context.startKoin

class InitKoInTask : Task() {
    override fun run() {
        startKoin {
            modules(appModule)
        }
    }

}
