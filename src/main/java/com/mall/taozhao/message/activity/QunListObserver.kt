/*
 * Shows the group title with the list size and activity.qunSelectNumber, appends the groups to
 * activity.qunList and passes them to activity.qunAdapter; a null or empty list leaves everything
 * unchanged.
 */
package com.mall.taozhao.message.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.mall.taozhao.R
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.bean.Qun

/**
 * 观察群列表数据
 */
internal class QunListObserver<T>(private val activity: BulkAssistantActivity
) : Observer<List<Qun>> {

    override fun onChanged(list: List<Qun>?) {
        list.isNullOrEmpty().no {
            /**
             * 有数据才显示
             */
            activity.findViewById<TextView>(R.id.tv_qun_title).visibility = View.VISIBLE
            // The !! cannot fail here because no runs only for a non-empty list; 5 groups with 2
            // selected gives 当前群5个 已选择2个群.
            activity.findViewById<TextView>(R.id.tv_qun_title).text = "当前群${list!!.size}个  " +
                    "已选择${activity.qunSelectNumber}个群"
            activity.qunList.addAll(list)
            activity.qunAdapter.setList(list)
        }
    }
}
