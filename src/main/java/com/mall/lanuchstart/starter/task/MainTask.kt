package com.mall.lanuchstart.starter.task

/**
 * A start-up step that TaskDispatcher runs on the main thread.
 */
abstract class MainTask : Task() {
    override fun runOnMainThread(): Boolean = true
}
