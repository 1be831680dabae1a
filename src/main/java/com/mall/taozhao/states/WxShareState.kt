/*
 * Fixed set of eleven constants, with ordinals in declaration order.
 */
package com.mall.taozhao.states

enum class WxShareState{
    LICENSE,
    PATENT,
    TRADEMARK,
    LEASE,
    CATEGORY,
    GROUP_BUY,
    NOTIFICATION,
    ARTICLE,
    ANSWER,
    BROKER,
    HOME
}
