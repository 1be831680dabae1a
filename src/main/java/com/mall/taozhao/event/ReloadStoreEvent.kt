package com.mall.taozhao.event

/**
 * 7.需要重新加载店铺列表
 */
class ReloadStoreEvent {
}
