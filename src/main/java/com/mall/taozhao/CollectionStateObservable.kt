/*
 * Boolean property delegate that mirrors a collection state onto the activity's collection icon
 * each time the property is assigned.
 */
package com.mall.taozhao

import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CollectionStateObservable(
    private val initialValue: Boolean,
    initial: Boolean,
    private val activity: ProductDetailsActivity
) : ObservableProperty<Boolean>(initial) {

    /**
     * true selects the icon and false resets it to normal; this runs on every assignment, even an
     * unchanged value, because beforeChange is not overridden.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        newValue.yes {
            activity.setCollectionIconSelect()
        }.otherwise {
            activity.setCollectionIconNormal()
        }
    }
}
