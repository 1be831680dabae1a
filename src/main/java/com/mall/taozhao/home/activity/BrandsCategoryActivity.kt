/*
 * Shows brand categories in a two-column grid, with a cover image and a search box. The grid
 * adapter starts empty in initView and initData fills it once the category request succeeds.
 * Tapping a category fetches that category's detail list and shows it in a bottom popup. A search
 * with a non-empty keyword opens the results screen.
 */
package com.mall.taozhao.home.activity

import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.BrandsCategoryAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.BrandsCategoryViewModel
import com.mall.taozhao.popup.BrandsPopup
import com.mall.taozhao.repos.bean.BrandsCategoryData
import com.mall.taozhao.repos.bean.BrandsCategoryDetail
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.DiverDecoration
import kotlinx.android.synthetic.main.activity_brands_category.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class BrandsCategoryActivity : BaseVMActivity() {

    private val brandsCategoryViewModel: BrandsCategoryViewModel by viewModel()

    override fun initTitle() {
        // The status bar is made fully transparent with light icons, and rl_back is registered as
        // the title bar so ImmersionBar can offset it below the status bar.
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(false).statusBarAlpha(0f).titleBar(rl_back).init()
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Only the search IME action navigates, and the keyword is trimmed first, so input such as
        // "   " becomes empty and does nothing.
        et_search.setOnEditorActionListener { actionId ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = et_search.text.trim().toString()
                keyword.isNotEmpty().yes {
                    jumpResultActivity(keyword)
                }
            }
        }
        initBrandsRv()
    }

    /**
     * 跳转查询结果页
     */
    private fun jumpResultActivity(keyword: String) {
        ActivityUtils.startBrandsResultActivity(this, keyword)
    }

    private fun initBrandsRv() {
        // The adapter starts with an empty list; initData later swaps in the fetched categories
        // through setList.
        val brandsCategoryAdapter =
            BrandsCategoryAdapter(arrayListOf())
        rv_brands.adapter = brandsCategoryAdapter
        rv_brands.layoutManager = GridLayoutManager(this, 2)
        rv_brands.addItemDecoration(DiverDecoration(resources.getDimension(R.dimen.dp_10).toInt()))
        // The position indexes the adapter's current data list.
        brandsCategoryAdapter.setOnItemClickListener { _, _, position ->
            val item = brandsCategoryAdapter.data[position]
            fetchDetailData(item)
        }
    }

    private fun fetchDetailData(brandsCategoryData: BrandsCategoryData) {
        // The category id is sent as a string; the popup appears only when the response code
        // counts as a success, and nothing is shown otherwise.
        brandsCategoryViewModel.getBrandsCategoryDetail(brandsCategoryData.id.toString())
            .observe(this, Observer {
                it.code.isRequestSuccess().yes {
                    showBottomPop(it.data, brandsCategoryData)
                }
            })
    }

    private fun showBottomPop(
        data: List<BrandsCategoryDetail>,
        brandsCategoryData: BrandsCategoryData
    ) {
        // The popup receives both the tapped category and its fetched details.
        XPopup.Builder(this)
            .asCustom(BrandsPopup(brandsCategoryData, data, this))
            .show()
    }

    override fun initData() {
        brandsCategoryViewModel.getBrandsCategory().observe(this, Observer {
            it.code.isRequestSuccess().yes {
                val brandsCategory = it.data
                iv_cover.load(brandsCategory.pic)
                // This cast depends on initBrandsRv having installed a BrandsCategoryAdapter
                // before the response arrives.
                val adapter = rv_brands.adapter as BrandsCategoryAdapter
                adapter.setList(brandsCategory.list)
            }
        })
    }

    /**
     * The injected category ViewModel is handed to the base activity instead of a fresh
     * BaseViewModel.
     */
    override fun getViewModel(): BaseViewModel = brandsCategoryViewModel
    override fun getLayoutId(): Int = R.layout.activity_brands_category

}
