/*
 * Pairs an integer user id with a string token, compared by value as a data class.
 */
package com.mall.taozhao.repos.bean

data class LoginResult(val userId: Int, val token: String)
