/*
 * Sealed root of search categories such as Patent, Trademark and Lease.
 */
package com.mall.taozhao.ext

sealed class SearchType
