package com.mall.taozhao.ext

/**
 * if else扩展
 */
sealed class BooleanExt<out T>
