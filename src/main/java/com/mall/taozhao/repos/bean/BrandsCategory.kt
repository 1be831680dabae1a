/*
 * Pairs a list of BrandsCategoryData entries with a single pic string.
 */
package com.mall.taozhao.repos.bean

data class BrandsCategory(
        val list: List<BrandsCategoryData>,
        val pic: String
)
