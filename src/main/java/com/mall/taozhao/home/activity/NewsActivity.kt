/*
 * Shows the news layout with an empty initView and a plain BaseViewModel.
 */
package com.mall.taozhao.home.activity

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel

class NewsActivity: BaseVMActivity() {

    override fun initView() {

    }

    /**
     * Returns a new instance on each call.
     */
    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun getLayoutId(): Int = R.layout.activity_news
}
