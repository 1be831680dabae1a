/*
 * Immutable chat message whose type field holds one of the companion codes; every field has a
 * default.
 */
package com.mall.taozhao.repos.bean

data class ChatContent(
    val content: String = "",
    val from_uid: Int = 0,
    val id: Int = 0,
    val room_id: Int = 0,
    val send_time: Long = 0,
    val status: Int = 0,
    val to_uid: Int = 0,
    val type: Int = 0,
    val update_time: Int = 0
) {
    companion object {
        //-1 时间  0 心跳  1 用户文本  2 经纪人文本  3 用户图片  4 经纪人图片 5 语音 6 地址 7 合同
        const val TYPE_TIME = -1
        /**
         * Equals the default type of 0, so an unset type reads as a ping.
         */
        const val TYPE_PING = 0
        const val TYPE_TEXT_USER = 1
        const val TYPE_TEXT_BROKER = 2
        const val TYPE_IMAGE_USER = 3
        const val TYPE_IMAGE_BROKER = 4
        const val TYPE_VOICE = 5
        const val TYPE_POSITION = 6
        const val TYPE_CONTRACT = 7
    }
}
