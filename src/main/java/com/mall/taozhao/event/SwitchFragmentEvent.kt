package com.mall.taozhao.event

/**
 * 7. 切换主页Fragment
 */
data class SwitchFragmentEvent(var position: Int = 2, val keyword: String = "")
