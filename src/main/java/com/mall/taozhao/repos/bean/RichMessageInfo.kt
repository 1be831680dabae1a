/*
 * Holds a rich message's title, content, image URI and link URL.
 */
package com.mall.taozhao.repos.bean

data class RichMessageInfo(
    val content: String,
    val imageUri: String,
    val title: String,
    val url: String
)
