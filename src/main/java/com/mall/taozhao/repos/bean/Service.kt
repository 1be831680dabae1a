/*
 * Groups a named service, with its id, together with its child ServiceItem entries.
 */
package com.mall.taozhao.repos.bean

data class Service(
    val child: List<ServiceItem>,
    val id: Int,
    val name: String
)
