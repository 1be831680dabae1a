/*
 * Click listener whose onClick does nothing, so a click is consumed with no action.
 */
package com.mall.taozhao

import android.view.View

object LicenseEmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
