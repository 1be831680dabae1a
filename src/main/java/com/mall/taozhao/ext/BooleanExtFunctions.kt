/*
 * Gives if/else as an expression. Yes or no runs its block only when the condition matches and
 * wraps the result in Success; if it does not match, it returns OtherWise. Otherwise then unwraps
 * Success or runs the fallback block. The JvmName wrappers expose these calls to Java.
 */
@file:JvmName("BooleanExtKt")

package com.mall.taozhao.ext

inline infix fun <T> Boolean.yes(block: () -> T): BooleanExt<T> {
    return when {
        this -> Success(block.invoke())
        else -> OtherWise
    }
}

inline infix fun <T> Boolean.no(block: () -> T): BooleanExt<T> {
    return when {
        this -> OtherWise
        else -> Success(block.invoke())
    }
}

inline infix fun <T> BooleanExt<T>.otherwise(block: () -> T): T {
    return when(this) {
        is Success -> this.data
        is OtherWise -> block()
    }
}

inline infix fun <T> BooleanExt<T>.otherWise(block: () -> T): T = otherwise(block)

@JvmName("yesOf")
inline fun <T> yes(condition: Boolean, block: () -> T): BooleanExt<T> = condition.yes(block)

@JvmName("noOf")
inline fun <T> no(condition: Boolean, block: () -> T): BooleanExt<T> = condition.no(block)
