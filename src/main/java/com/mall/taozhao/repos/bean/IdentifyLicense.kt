/*
 * Groups eleven String fields for license details; dates and registered capital are kept as
 * unparsed text.
 */
package com.mall.taozhao.repos.bean

data class IdentifyLicense(
    val IDNumber: String,
    val address: String,
    val businessScope: String,
    val compositionForm: String,
    val dateOfEstablishment: String,
    val expirationDate: String,
    val legalPerson: String,
    val registeredCapital: String,
    val socialCreditCode: String,
    val type: String,
    val unitName: String
)
