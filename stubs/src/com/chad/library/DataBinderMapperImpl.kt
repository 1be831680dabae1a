// Stand-in for com.chad.library.DataBinderMapperImpl, the mapper BRVAH's data-binding build makes; the
// served BRVAH 3.0.14 jar ships none, and the app's mapper names it among its dependencies. BRVAH has
// no binding layouts of its own, so this mapper knows none.
package com.chad.library

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View?, layoutId: Int): ViewDataBinding? = null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? =
        null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
