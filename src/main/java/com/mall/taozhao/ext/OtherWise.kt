/*
 * Singleton no-match branch of BooleanExt; its Nothing type fits any BooleanExt<T>.
 */
package com.mall.taozhao.ext

object OtherWise : BooleanExt<Nothing>()
