/*
 * Matched branch of BooleanExt, holding the result of the yes or no block.
 */
package com.mall.taozhao.ext

class Success<T>(val data: T) : BooleanExt<T>()
