package com.mall.taozhao.ext

/**
 * The type argument is not stored; only the subclass identity counts.
 */
class License(type: String): SearchType()
