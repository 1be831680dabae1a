/*
 * Observes lists of SingleUser. On each change it builds a BulkAssistantInitDataUpdate for the
 * activity and passes it to `no`, together with whether the list is null or empty.
 */
package com.mall.taozhao.message.activity

import androidx.lifecycle.Observer
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.bean.SingleUser

class BulkAssistantInitDataObserver(
    private val activity: BulkAssistantActivity
) : Observer<List<SingleUser>> {
    /**
     * The update object is built on every change, even for an empty list; `no` decides whether it
     * runs.
     */
    override fun onChanged(list: List<SingleUser>) {
        (list == null || list.isEmpty()).no(BulkAssistantInitDataUpdate(activity, list))
    }
}
