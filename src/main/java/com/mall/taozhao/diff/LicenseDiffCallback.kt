/*
 * Lets DiffUtil match license rows by id and decide rebinding from company name, address, price,
 * titles and pictures.
 */
package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.BaseLicense

class LicenseDiffCallback : DiffUtil.ItemCallback<BaseLicense>() {
    override fun areItemsTheSame(oldItem: BaseLicense, newItem: BaseLicense): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BaseLicense, newItem: BaseLicense): Boolean {
        // Any exception thrown while comparing is printed and falls through to false.
        try {
            return oldItem.company_name == newItem.company_name
                    && oldItem.address == newItem.address
                    && oldItem.price == newItem.price
                    && oldItem.title == newItem.title
                    && oldItem.titles == newItem.titles
                    && oldItem.pictures == newItem.pictures
                    && oldItem.pictures.size == newItem.pictures.size
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false treats the row as changed, so a failed comparison still rebinds it
        // rather than hiding an update.
        return false
    }
}
