/*
 * Click handler that calls doCollection on the observer's activity, only inside that activity's
 * checkLogin block.
 */
package com.mall.taozhao

import android.widget.TextView

import com.mall.taozhao.ext.checkLogin

class LeaseCollectClick(private val observer: ProductDetailsLeaseObserver<*>) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        observer.activity.checkLogin {
            observer.activity.doCollection()
        }
    }
}
