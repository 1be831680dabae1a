package com.mall.taozhao.event

/**
 * 11. 选择执照
 */
data class OnItemSelectEvent (val id:String,val name:String)
