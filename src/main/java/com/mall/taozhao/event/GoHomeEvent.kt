package com.mall.taozhao.event

/**
 * 6. 支付成功，返回首页
 */
class GoHomeEvent {
}
