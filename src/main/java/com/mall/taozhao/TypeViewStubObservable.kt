/*
 * String property delegate that, on assignment of one of four product types, inflates that type's
 * ViewStub and then starts the matching request on the activity; any other string does nothing.
 */
package com.mall.taozhao

import android.view.ViewStub

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TypeViewStubObservable(
    private val initialValue: String,
    initial: String,
    private val activity: ProductDetailsActivity
) : ObservableProperty<String>(initial) {

    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        // Each branch expects its stub still in the layout; a ViewStub inflates only once and then
        // leaves the view hierarchy, so its id no longer finds it.
        when (newValue) {
            "TYPE_LEASE" -> {
                activity.findViewById<ViewStub>(R.id.vs_lease).inflate()
                activity.requestLease()
            }
            "TYPE_PATENT" -> {
                activity.findViewById<ViewStub>(R.id.vs_patent).inflate()
                activity.requestPatent()
            }
            "TYPE_LICENSE" -> {
                activity.findViewById<ViewStub>(R.id.vs_license).inflate()
                activity.requestLicense()
            }
            "TYPE_TRADEMARK" -> {
                activity.findViewById<ViewStub>(R.id.vs_trademark).inflate()
                activity.requestTrademark()
            }
        }
    }
}
