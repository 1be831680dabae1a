/*
 * Three states carried as event messages: share, collection and like.
 */
package com.mall.taozhao.event

/**
 * 5. 状态消息
 */
enum class EventState {
    SHARE,
    COLLECTION,
    LIKE
}
