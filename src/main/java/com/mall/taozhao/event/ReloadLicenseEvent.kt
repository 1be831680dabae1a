package com.mall.taozhao.event

/**
 * 4. 需要重新加载执照列表
 */
class ReloadLicenseEvent {
}
