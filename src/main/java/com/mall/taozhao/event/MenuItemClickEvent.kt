package com.mall.taozhao.event

/**
 * 10.顶部菜单改变
 */
data class MenuItemClickEvent(var state:Int)
