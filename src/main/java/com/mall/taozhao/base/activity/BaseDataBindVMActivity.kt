package com.mall.taozhao.base.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * BaseVMActivity whose content view is inflated through data binding; the binding is mDataBind.
 */
abstract class BaseDataBindVMActivity<T : ViewDataBinding> : BaseVMActivity() {

    lateinit var mDataBind: T

    override fun setContentLayout() {
        mDataBind = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBind.lifecycleOwner = this
        initViewModelAction()
        try {
            initTitle()
            initView()
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
