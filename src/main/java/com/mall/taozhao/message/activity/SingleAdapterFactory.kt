/*
 * Function object that returns a new AssistantSingleAdapter over an empty list on each call.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.adapter.AssistantSingleAdapter

/**
 * 创建群发助手的单项列表适配器
 */
internal object SingleAdapterFactory : () -> AssistantSingleAdapter {
    override fun invoke(): AssistantSingleAdapter {
        return AssistantSingleAdapter(ArrayList(), 1)
    }
}
