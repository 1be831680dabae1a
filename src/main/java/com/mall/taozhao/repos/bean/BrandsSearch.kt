/*
 * An ArrayList of BrandsSearchItem; both removal overrides only call the superclass, so removal
 * behaves exactly like ArrayList.
 */
package com.mall.taozhao.repos.bean

class BrandsSearch : ArrayList<BrandsSearchItem>(){
    override fun remove(element: BrandsSearchItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): BrandsSearchItem {
        return super.removeAt(index)
    }
}
