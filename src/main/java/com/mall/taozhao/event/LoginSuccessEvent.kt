package com.mall.taozhao.event

/**
 * 10. 登录成功
 */
class LoginSuccessEvent {
}
