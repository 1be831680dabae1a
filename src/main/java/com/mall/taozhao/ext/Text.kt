package com.mall.taozhao.ext

/**
 * 消息类型：示例 文本
 */
object Text : AssistantMessageType()
