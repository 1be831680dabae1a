/*
 * Image click handler that opens navigation to the address through the observer's activity.
 */
package com.mall.taozhao

import android.widget.ImageView

class LeaseAddressClick(private val observer: ProductDetailsLeaseObserver<*>) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        observer.activity.navigateAddress()
    }
}
