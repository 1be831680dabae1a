/*
 * Binds City items into item_address_navigate rows, showing only each city's letter in
 * tv_address_navigate and ignoring every other field of the item.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.City

class AddressNavigateAdapter(data:MutableList<City>?):BaseQuickAdapter<City,BaseViewHolder>(R.layout.item_address_navigate,data) {
    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.tv_address_navigate,item.letter)
    }
}
