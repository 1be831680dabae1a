package com.mall.taozhao.event

/**
 * 9. 刷新群聊页面
 */
class RefreshGroupSettingEvent {
}
