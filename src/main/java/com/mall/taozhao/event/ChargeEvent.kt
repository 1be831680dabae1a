package com.mall.taozhao.event

/**
 * 9.充值成功，关闭界面
 */
class ChargeEvent {
}
