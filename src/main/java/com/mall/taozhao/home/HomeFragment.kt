package com.mall.taozhao.home

/**
 * Indexes for the find-license and my-license entries.
 */
const val INDEX_FIND_LICENSE = 0
const val INDEX_MY_LICENSE = 1
