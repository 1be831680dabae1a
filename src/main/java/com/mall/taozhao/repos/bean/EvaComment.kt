/*
 * Mutable holder for a comment text and three integer scores.
 */
package com.mall.taozhao.repos.bean

data class EvaComment(
    var comment: String,
    var score1: Int,
    var score2: Int,
    var score3: Int
)
