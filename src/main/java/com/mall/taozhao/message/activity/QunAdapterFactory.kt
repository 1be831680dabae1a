/*
 * Each call returns a new AssistantQunAdapter built with an empty list and 1.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.adapter.AssistantQunAdapter

// 一个 Factory
object QunAdapterFactory : () -> AssistantQunAdapter {
    override fun invoke(): AssistantQunAdapter {
        return AssistantQunAdapter(arrayListOf(), 1)
    }
}
