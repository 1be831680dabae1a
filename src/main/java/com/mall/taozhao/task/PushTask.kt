/*
 * Startup task whose run method is empty, so it performs no work.
 */
package com.mall.taozhao.task

import com.mall.lanuchstart.starter.task.Task

class PushTask : Task() {
    override fun run() {
    }

}
