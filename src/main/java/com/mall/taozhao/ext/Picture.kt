package com.mall.taozhao.ext

/**
 * 消息类型：示例 图片
 */
object Picture : AssistantMessageType()
