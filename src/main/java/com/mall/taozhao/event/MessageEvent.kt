package com.mall.taozhao.event

/**
 * 4.FragmentSupplyActivity界面
 * delete.删除执照
 * see.查看详情
 */
class MessageEvent {

    /**
     * Defaults to empty, but null is still allowed; receivers must handle both.
     */
    var message: String? = ""
}
