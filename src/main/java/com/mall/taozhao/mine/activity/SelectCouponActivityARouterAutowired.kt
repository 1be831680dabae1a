package com.mall.taozhao.mine.activity

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills SelectCouponActivity's @Autowired idList from its intent; ARouter's inject loads this class
 * by name.
 */
class `SelectCouponActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as SelectCouponActivity
        substitute.idList = substitute.intent.getIntegerArrayListExtra("BUNDLE_ID")
    }
}
