package com.mall.taozhao.event

/**
 * 闪屏页2
 */
class RemoveViewEvent {
}
