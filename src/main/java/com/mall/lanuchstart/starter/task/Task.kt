package com.mall.lanuchstart.starter.task

/**
 * A start-up step that TaskDispatcher runs on its worker threads.
 */
abstract class Task {
    abstract fun run()

    open fun runOnMainThread(): Boolean = false
}
