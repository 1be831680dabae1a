/*
 * Wraps a java.util.ArrayList of URL strings; the val reference is fixed, but the list stays
 * mutable.
 */
package com.mall.taozhao.repos.bean

import java.util.ArrayList

data class UploadUrl(
    val url: ArrayList<String>
)
