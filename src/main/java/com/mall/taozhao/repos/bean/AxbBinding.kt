/*
 * Pairs a bindId string with a telX string as one immutable value.
 */
package com.mall.taozhao.repos.bean

data class AxbBinding(
        val bindId: String,

        val telX: String

)
