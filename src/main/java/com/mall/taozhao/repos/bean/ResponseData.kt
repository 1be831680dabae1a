/*
 * Generic envelope pairing a status code and message with typed data.
 */
package com.mall.taozhao.repos.bean

/**
 * Because T is declared out, ResponseData of a subtype passes as ResponseData of its supertype.
 */
data class ResponseData<out T>(val code: Int, val msg: String, val data: T)
