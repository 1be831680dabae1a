package com.mall.taozhao.event

/**
 * 2.店铺编辑界面，关闭地址选择页SelectAddressActivity
 */
class SelectAddressEvent {
}
