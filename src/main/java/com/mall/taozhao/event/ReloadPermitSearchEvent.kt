package com.mall.taozhao.event

/**
 * 9. 需要重新加载执照搜索列表
 */
class ReloadPermitSearchEvent(var area: String? = "", var type: Int, var isSelect: Boolean = false, var minPrice : String = "", var maxPrice: String = "")
