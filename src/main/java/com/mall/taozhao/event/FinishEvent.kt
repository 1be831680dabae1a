package com.mall.taozhao.event

/**
 * 1. 支付结果返回的关闭页面,2.注册成功，关闭认证页
 */
class FinishEvent {
}
