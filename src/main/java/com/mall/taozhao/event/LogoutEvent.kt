package com.mall.taozhao.event

/**
 * 1. 退出登录
 */
class LogoutEvent {
}
