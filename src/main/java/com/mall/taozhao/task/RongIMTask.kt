/*
 * Startup task that calls init on the IMManager singleton instance.
 */
package com.mall.taozhao.task

import com.mall.lanuchstart.starter.task.Task
import com.mall.taozhao.message.IMManager

class RongIMTask : Task() {
    override fun run() {
        IMManager.getInstance().init()
    }

}
