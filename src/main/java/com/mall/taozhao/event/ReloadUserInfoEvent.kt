package com.mall.taozhao.event

/**
 * 10.修改昵称，重新获取最新信息
 */
class ReloadUserInfoEvent {
}
