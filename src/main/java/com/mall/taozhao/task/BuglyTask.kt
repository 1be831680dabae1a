/*
 * Main-thread startup task; its run method performs no work.
 */
package com.mall.taozhao.task

import android.annotation.SuppressLint
import com.mall.lanuchstart.starter.task.MainTask

@SuppressLint("CheckResult")
class BuglyTask : MainTask() {
    override fun run() {
    }
}
