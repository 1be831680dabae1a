package com.mall.taozhao.utils

/**
 * Names the issuing bank and the card kind of a card number from its first six digits (the BIN);
 * both are empty for a number whose BIN is not in the table.
 */
class BankCardUtils {

    var bankName = ""
        private set

    var cardType = ""
        private set

    var bankCode = ""
        set(value) {
            field = value
            val bank = BINS[value.take(6)]
            bankName = bank?.first ?: ""
            cardType = bank?.second ?: ""
        }

    private companion object {
        val BINS = mapOf(
            "622202" to ("工商银行" to "借记卡"),
            "621226" to ("工商银行" to "借记卡"),
            "622848" to ("农业银行" to "借记卡"),
            "621700" to ("建设银行" to "借记卡"),
            "436742" to ("建设银行" to "借记卡"),
            "601382" to ("中国银行" to "借记卡"),
            "621661" to ("中国银行" to "借记卡"),
            "622262" to ("交通银行" to "借记卡"),
            "622588" to ("招商银行" to "借记卡"),
            "621483" to ("招商银行" to "借记卡"),
            "621799" to ("邮储银行" to "借记卡"),
            "622188" to ("邮储银行" to "借记卡")
        )
    }
}
