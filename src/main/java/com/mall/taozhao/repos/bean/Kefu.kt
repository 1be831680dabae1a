/*
 * Carries a single nullable kfmobile string, so readers must handle null.
 */
package com.mall.taozhao.repos.bean

data class Kefu(
        val kfmobile: String?
)
