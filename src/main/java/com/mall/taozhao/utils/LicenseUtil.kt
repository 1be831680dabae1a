/*
 * Maps license status codes to a display label and a text color; matching is exact and
 * case-sensitive.
 */
package com.mall.taozhao.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.mall.taozhao.R

class LicenseUtil {
    companion object {
        /**
         * 证书状态  分别对应显示文字内容
         */
        fun getLicenseStatus(status: String): String {
            // Unknown statuses fall through the when and return this empty string.
            var content = ""
            when (status) {
                "none" -> {
                    // "none" is shown as awaiting review; the later codes follow as reviewed,
                    // published, paid, sold and awaiting transfer.
                    content = "待审核"
                }
                "audited" -> {
                    content = "已审核"
                }
                "published" -> {
                    content = "已发布"
                }
                "paid" -> {
                    content = "已付款"
                }
                "saled" -> {
                    content = "已售出"
                }
                "assigned" -> {
                    content = "待过户"
                }
            }
            return content
        }

        /**
         * 根据证书状态切换证书状态所对应的颜色
         */
        fun getLicenseStatusColor(context: Context, status: String): Int {
            var color: Int
            // Only "none" is orange; the listed statuses and the else branch all resolve to
            // colorPrimary, so an unknown status looks the same as a known non-pending one.
            when (status) {
                "none" -> {
                    color = ContextCompat.getColor(context,
                        R.color.colorOrange
                    )
                }
                "saled", "assigned", "published", "paid" -> {
                    color = ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                }
                else -> color = ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            }
            return color
        }

    }
}
