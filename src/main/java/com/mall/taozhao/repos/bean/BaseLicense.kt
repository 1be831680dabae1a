/*
 * Holds the data of one license listing as a Kotlin data class, so equals, hashCode, toString and
 * copy cover every constructor property. Every property has a default, which means an instance can
 * be built with any subset of fields, or none. Several values come in pairs, one non-null and one
 * nullable: company_name and company_name_s, pictures and pictures_s, area and areas.
 */
package com.mall.taozhao.repos.bean

/**
 * Strings default to empty, numbers to 0, and lists to a new ArrayList for each instance.
 * category_id and tags default to a fresh Any(), which compares by identity, so two instances
 * built with no arguments are not equal. copy() is shallow, so a copy shares the same attached,
 * pictures and uses lists, and a change to one shows in the other.
 */
data class BaseLicense(
    val address: String = "",
    val address_nature: String = "",
    val address_detail: String = "",
    val znumber: String = "",
    val styears: String = "",
    val edyears: String = "",
    val attached: MutableList<String> = ArrayList(),
    val audit_user_id: Int = 0,
    val business_scope: String = "",
    val capital: String = "",
    val category_id: Any = Any(),
    val city_id: Int = 0,
    /**
     * 执照名称
     */
    val title: String? = null,
    /**
     * 执照名称
     */
    val titles: String? = null,
    /**
     * 公司名称
     */
    val company_name: String = "",
    /**
     * 公司名称
     */
    val company_name_s: String? = null,
    /**
     * 公司性质
     */
    val company_nature: String = "",
    /**
     * 公司联系人
     */
    val contact: String = "",
    /**
     * 执照创建时间
     */
    val createtime: Long = 0,
    /**
     * 创建时间
     */
    val creation_date: String? = null,
    val years: String = "",
    val property: String = "",
    val deadline: String = "",
    /**
     * 关注数量
     */
    val follows: Int = 0,
    /**
     * 查看数量
     */
    val hits: Int = 0,
    /**
     * 执照id
     */
    val id: Int = 0,
    /**
     * 执照开票方式
     */
    val invoice: String = "",
    val uses: ArrayList<Uses> = ArrayList(),
    /**
     * 公司法定人
     */
    val legal_person: String = "",
    /**
     * 执照所属行业
     */
    val industry_id: String = "",
    val rights_status: String = "",
    val characters: String = "",
    val region: String? = null,
    val compose: String = "",
    /**
     * 使用范围
     */
    val used_scope: String = "",
    /**
     * 注册创建时间
     */
    val creation_dates: String = "",
    val tags: Any = Any(),
    /**
     * 公司联系电话
     */
    val phone: String = "",
    val moral: String = "",
    val pictures: MutableList<String> = ArrayList(),
    val pictures_s: String? = null,
    val price: String = "",
    /**
     * 单位
     */
    val unit: String? = null,
    val recommend: Int = 0,
    val remark: String = "",
    val sell_point: String? = null,
    val areas: String? = null,
    val area: String? = null,
    /**
     * 执照发布状态
     */
    val status: String = "",
    /**
     * 纳税类型
     */
    val tax_type: String = "",
    /**
     * 更新时间
     */
    val updatetime: Int = 0,
    /**
     * 纳税人识别码
     */
    val uscc: String = "",
    val user_id: Int = 0,
    /**
     * 视频链接
     */
    val video_url: String = "",
    val attestation: String? = null,
    val addresssm: String = "",
    val areassm: String = ""
)
