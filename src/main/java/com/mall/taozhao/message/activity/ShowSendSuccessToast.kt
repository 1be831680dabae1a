package com.mall.taozhao.message.activity

import com.mall.taozhao.ext.normalToast

// 发送 成功 的 提示
inline fun showSendSuccessToast() {
    "发送成功".normalToast()
}
