package com.mall.taozhao.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.base.viewmodel.ErrorState
import com.mall.taozhao.base.viewmodel.LoadState
import com.mall.taozhao.base.viewmodel.SuccessState
import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment counterpart of BaseVMActivity: inflates getLayoutId, binds the view model's request
 * state to handleError, then runs initView and initData once the view exists.
 */
abstract class BaseVMFragment : SupportFragment() {

    abstract fun getViewModel(): BaseViewModel

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModelAction()
        initData()
    }

    private fun initViewModelAction() {
        getViewModel().mStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is ErrorState -> handleError()
                LoadState, SuccessState -> {
                }
            }
        })
        lifecycle.addObserver(getViewModel())
    }

    /**
     * Called when a request of the view model fails.
     */
    open fun handleError() {
    }
}
