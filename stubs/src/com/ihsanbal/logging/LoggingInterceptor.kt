// Stand-in for LoggingInterceptor (com.ihsanbal.logging), not served by any registry: it hands on to
// okhttp's own HttpLoggingInterceptor.
package com.ihsanbal.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptor private constructor(logging: HttpLoggingInterceptor) : Interceptor by logging {
    /** Logs each exchange at the given level to the Android log with the given priority (Log.*). */
    class Builder {
        private var level = Level.BASIC
        private var priority = Log.INFO

        fun setLevel(level: Level) = apply { this.level = level }

        fun log(priority: Int) = apply { this.priority = priority }

        fun build(): LoggingInterceptor {
            val priority = priority
            val logging = HttpLoggingInterceptor { Log.println(priority, "OkHttp", it) }
            logging.level = HttpLoggingInterceptor.Level.valueOf(level.name)
            return LoggingInterceptor(logging)
        }
    }
}
