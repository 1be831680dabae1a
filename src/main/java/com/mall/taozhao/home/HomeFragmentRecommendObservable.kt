/*
 * Reloads recommendations on each assignment using typeSelect and the new value as text; only 1
 * passes true as the flag, so 2 passes false.
 */
package com.mall.taozhao.home

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class HomeFragmentRecommendObservable(initialValue: Int, private val fragment: HomeFragment) :
    ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {

        when(newValue){
            1 -> fragment.getRecommendLicense(fragment.typeSelect,newValue.toString(),true)
            else -> fragment.getRecommendLicense(fragment.typeSelect,newValue.toString(),false)
        }
    }
}
