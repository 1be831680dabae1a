package com.mall.taozhao.event

/**
 * 12. 密码设置
 */
class PasswordChangeEvent {
}
