/*
 * Log sink contract: each implementation receives a message, tag, optional throwable and level.
 */
package com.drake.logcat

public interface Tree {
    public fun log(message: String, tag: String, t: Throwable?, level: LogLevel)
}
