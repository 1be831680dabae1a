/*
 * Describes one license record: company, address, price, product and user ids, pictures, optional
 * attachments (may be null), a type string and integer create and update times.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class LicenseRecordData(
        val address: String,
        val attached: ArrayList<String>?,
        val company_name: String,
        val createtime: Int,
        val id: Int,
        val pictures: ArrayList<String>,
        val price: Int,
        val product_id: Int,
        val type: String,
        val updatetime: Int,
        val user_id: Int
)
