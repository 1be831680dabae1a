package com.mall.taozhao.event

/**
 * 需要重新刷新dashboard
 */
class NeedReloadEvent {
}
