package com.mall.taozhao.ext

/**
 * Runs block only when the receiver is true, as in `list.isNotEmpty() assert { ... }`.
 */
inline infix fun Boolean.assert(block: () -> Unit) {
    if (this) block()
}
