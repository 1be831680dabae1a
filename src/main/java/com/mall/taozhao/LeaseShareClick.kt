/*
 * Click handler that calls doShare on the observer's activity, wrapped in the activity's
 * checkLogin block.
 */
package com.mall.taozhao

import android.widget.TextView

import com.mall.taozhao.ext.checkLogin

class LeaseShareClick(private val observer: ProductDetailsLeaseObserver<*>) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        observer.activity.checkLogin {
            observer.activity.doShare()
        }
    }
}
