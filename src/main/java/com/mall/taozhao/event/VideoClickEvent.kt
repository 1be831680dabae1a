/*
 * Event payload pairing an EventState with a mutable Int position.
 */
package com.mall.taozhao.event

data class VideoClickEvent(val state: EventState, var position: Int)
