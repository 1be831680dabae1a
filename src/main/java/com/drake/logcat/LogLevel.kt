/*
 * Ordered log severity levels, verbose through error, passed to Tree.log.
 */
package com.drake.logcat

public enum class LogLevel {
    LOG_LEVEL_VERBOSE, LOG_LEVEL_INFO, LOG_LEVEL_DEBUG, LOG_LEVEL_WARN, LOG_LEVEL_ERROR
}
