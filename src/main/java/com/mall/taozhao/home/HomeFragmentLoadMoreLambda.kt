/*
 * Callback that tells the adapter's load-more module that loading has ended with nothing further.
 */
package com.mall.taozhao.home

import com.mall.taozhao.adapter.CommonAdapter

class HomeFragmentLoadMoreLambda(private val adapter: CommonAdapter) : () -> Unit {
    override fun invoke() {
        adapter.loadMoreModule.loadMoreEnd()
    }

}
