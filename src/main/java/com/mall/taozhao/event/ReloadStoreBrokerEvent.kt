package com.mall.taozhao.event

/**
 * 8.刷新店铺的经纪人列表
 */
class ReloadStoreBrokerEvent {
}
