/*
 * Bundles optional city data in mutable fields that all default to null.
 */
package com.mall.taozhao.repos.bean

data class Address(
    var decity:DeCity? = null,
    var hotcity:List<HotCityData>? = null,
    var citys:List<City>? =  null
)
