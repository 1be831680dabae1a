package com.mall.taozhao.event

/**
 * 11. 刷新公司列表
 */
class AddCompanyEvent {
}
