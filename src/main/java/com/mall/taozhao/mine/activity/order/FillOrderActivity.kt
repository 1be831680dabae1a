package com.mall.taozhao.mine.activity.order

/**
 * Request code for choosing a coupon; must differ from the other code.
 */
const val REQUEST_SELECT_COUPON = 10000

/**
 * Request code for choosing a company.
 */
const val REQUEST_SELECT_COMPANY = 10001
