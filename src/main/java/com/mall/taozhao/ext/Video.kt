package com.mall.taozhao.ext

/**
 * 消息类型：示例 音视频
 */
object Video : AssistantMessageType()
