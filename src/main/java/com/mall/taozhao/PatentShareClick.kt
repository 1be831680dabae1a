/*
 * Text view click handler that calls doShare on the observer's activity, but only through that
 * activity's checkLogin.
 */
package com.mall.taozhao

import android.widget.TextView
import com.mall.taozhao.ext.checkLogin

class PatentShareClick(val observer: PatentDetailObserver<*>) :
    (TextView) -> Unit {
    override fun invoke(view: TextView) {
        observer.activity.checkLogin { observer.activity.doShare() }
    }
}
