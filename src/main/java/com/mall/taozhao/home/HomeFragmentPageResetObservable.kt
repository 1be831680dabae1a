/*
 * Property delegate that resets the fragment's page to 1 on every assignment, even when the new
 * string equals the old one.
 */
package com.mall.taozhao.home

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class HomeFragmentPageResetObservable(initialValue: String, private val fragment: HomeFragment) :
    ObservableProperty<String>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        fragment.page = 1
    }

}
