package com.mall.taozhao.service

/**
 * One track for the audio player: where to play it from and how to name it.
 */
class MusicEntity {
    var url: String? = null
    var album: String? = null
    var musicTitle: String? = null
    var singer: String? = null
}
