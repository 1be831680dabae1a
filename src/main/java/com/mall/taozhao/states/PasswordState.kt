package com.mall.taozhao.states

/**
 * 修改登录密码状态
 *  FIRST：第一次验证密码
 *  SECOND：第二次输入密码
 */
enum class PasswordState {
    /**
     * The two steps of the change-password flow: first verify the old password, then enter the new
     * one.
     */
    FIRST,SECOND
}
