package com.mall.taozhao.mine.activity

/**
 * This top-level constant is visible across the package without a class prefix.
 */
const val SDK_PAY_FLAG = 1
