// Stand-in for LoggingInterceptor (com.ihsanbal.logging), not served by any registry: it hands on to
// okhttp's own HttpLoggingInterceptor.
package com.ihsanbal.logging

/** How much of each exchange is logged; named as okhttp's HttpLoggingInterceptor.Level. */
enum class Level { BASIC }
