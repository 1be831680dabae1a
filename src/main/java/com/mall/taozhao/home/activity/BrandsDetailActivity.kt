/*
 * Shows one brand category detail taken from the launching intent's extras under
 * "BUNDLE_GOODS_DETAIL". It displays the content, a category line and the bar title, and makes no
 * requests.
 */
package com.mall.taozhao.home.activity

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.bean.BrandsCategoryDetail
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_brands_detail.*

class BrandsDetailActivity : BaseVMActivity() {
    override fun initTitle() {
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        val bundle = intent.extras
        val brandsCategoryDetail: BrandsCategoryDetail? =
            bundle?.getParcelable("BUNDLE_GOODS_DETAIL")
        tv_content.text = brandsCategoryDetail?.content
        // If the extras or the parcelable are missing, the template prints literal nulls, giving
        // "【null】 - null".
        tv_cate.text = "【${brandsCategoryDetail?.sortss}】 - ${brandsCategoryDetail?.title}"
        tv_bar_title.text = brandsCategoryDetail?.title
    }

    override fun getViewModel(): BaseViewModel = BaseViewModel()
    override fun getLayoutId(): Int = R.layout.activity_brands_detail

}
