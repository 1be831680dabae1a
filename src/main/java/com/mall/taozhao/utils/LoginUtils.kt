/*
 * Treats the user as logged in whenever the token read through the Preference delegate under
 * PRE_TOKEN is non-empty.
 */
package com.mall.taozhao.utils

class LoginUtils {
    companion object {
        var mToken: String by Preference("PRE_TOKEN", "")

        fun isLogin(): Boolean {
                return if (mToken.isNotEmpty()) {
                    true
                } else {
                    false
                }
            }
    }
}
