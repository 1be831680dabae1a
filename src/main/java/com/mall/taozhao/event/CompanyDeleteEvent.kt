package com.mall.taozhao.event

/**
 * 11. 刷新列表
 */
data class CompanyDeleteEvent(val id:String)
