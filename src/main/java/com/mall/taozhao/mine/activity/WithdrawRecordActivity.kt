/*
 * Lists withdrawal records in one unpaged load. initView attaches an empty WithDrawRecordAdapter
 * with a no-data view. initData observes getWithdrawRecord and gives the returned rows to that
 * adapter. The same view model is also returned from getViewModel.
 */
package com.mall.taozhao.mine.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.WithDrawRecordAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.mine.viewmodel.WithDrawRecordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WithdrawRecordActivity : BaseVMActivity() {

    private val withDrawRecordViewModel by viewModel<WithDrawRecordViewModel>()

    override fun getViewModel(): BaseViewModel {
        return withDrawRecordViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_record
    }

    override fun initView() {

        val adapter = WithDrawRecordAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rv_withdraw_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_withdraw_record).adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
    }

    override fun initData() {
        withDrawRecordViewModel.getWithdrawRecord().observe(this, Observer {
            findViewById<RecyclerView>(R.id.rv_withdraw_record).run {
                val withdrawAdapter = adapter as WithDrawRecordAdapter
                // The whole list is replaced each time the LiveData emits, with no check of the
                // response code. The cast relies on the adapter set in initView.
                withdrawAdapter.setList(it.data.data)
            }

        })
    }
}
