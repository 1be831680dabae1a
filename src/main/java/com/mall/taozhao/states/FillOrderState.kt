package com.mall.taozhao.states

/**
 * 发牌新增状态
 *  LICENSE：牌照
 *  GROUP：包团
 *  NORMAL：普通
 */
enum class FillOrderState {
    /**
     * Kinds of order that the fill-order flow tells apart.
     */
    LICENSE, GROUP, NORMAL
}
