/*
 * Forwards a click to onLazyClick only when clickEnable() returns true; null views are ignored.
 */
package com.mall.taozhao.utils

import android.view.View

interface OnLazyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.apply {
            if (clickEnable()) {
                onLazyClick(this)
            }
        }
    }

    fun onLazyClick(v: View)
}
