package com.mall.taozhao.event

/**
 * 10. 刷新主页经纪人列表
 */
class RefreshBrokerEvent {
}
