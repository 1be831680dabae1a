/*
 * Event payload carrying a mutable Int count, with data-class equality.
 */
package com.mall.taozhao.event

data class UnReadCountChangeEvent(var count: Int)
