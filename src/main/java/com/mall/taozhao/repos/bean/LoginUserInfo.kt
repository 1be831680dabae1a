/*
 * Wraps a single UserInfo; as a plain class, two instances compare by reference, not by contents.
 */
package com.mall.taozhao.repos.bean

class LoginUserInfo (val userinfo: UserInfo)
