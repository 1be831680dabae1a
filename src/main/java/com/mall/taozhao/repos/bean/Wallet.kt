/*
 * Holds a wallet's bank, identity and amounts; the bank may be null.
 */
package com.mall.taozhao.repos.bean

data class Wallet(
    val bank: Bank?,
    val identity: Identity,
    val money: String,
    val score: String,
    val credit:String
)
