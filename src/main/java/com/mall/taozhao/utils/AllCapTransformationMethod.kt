package com.mall.taozhao.utils

import android.text.method.ReplacementTransformationMethod

/**
 * Shows lower-case letters in upper case; the text itself is left as typed.
 */
class AllCapTransformationMethod : ReplacementTransformationMethod() {

    override fun getOriginal(): CharArray = LOWER

    override fun getReplacement(): CharArray = UPPER

    private companion object {
        val LOWER = CharArray(26) { 'a' + it }
        val UPPER = CharArray(26) { 'A' + it }
    }
}
