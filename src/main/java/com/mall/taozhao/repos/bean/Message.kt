/*
 * Holds only an integer type, so two messages with the same type are equal.
 */
package com.mall.taozhao.repos.bean

data class Message(val type:Int)
