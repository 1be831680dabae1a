package com.mall.taozhao.event

/**
 * 4. 执照删除
 */
class DeleteLicenseEvent {
}
