/*
 * Search results grouped by section; every field can be reassigned.
 */
package com.mall.taozhao.repos.bean

data class SearchResult(
    var license: MyLicense,
    var rights: MyLicense,
    var brand: MyLicense,
    var lease: MyLicense,
    var goods:CategoryGoods,
    var article: Information,
)
