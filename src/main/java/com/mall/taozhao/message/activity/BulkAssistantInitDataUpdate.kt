/*
 * When invoked, it fills the bulk assistant's single-user section: it shows the title with the
 * friend and selection counts, then gives the users to singleList and singleAdapter.
 */
package com.mall.taozhao.message.activity

import android.view.View
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.SingleUser

class BulkAssistantInitDataUpdate(
    private val activity: BulkAssistantActivity,
    private val list: List<SingleUser>) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.tv_single_title).visibility = View.VISIBLE
        // With 12 users and singleSelectNumber 3, the title reads 当前好友12个  已选择3个好友.
        activity.findViewById<TextView>(R.id.tv_single_title).text =
            "当前好友${list.size}个  已选择${activity.singleSelectNumber}个好友"

        // singleList is appended to, so repeated invocations add to what it already holds.
        activity.singleList.addAll(list)
        activity.singleAdapter.setList(list)
    }
}
