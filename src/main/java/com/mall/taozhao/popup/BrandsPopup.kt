/*
 * Bottom sheet that shows one brand category's logo and title above a list of its detail entries.
 * onCreate binds the views from the popup_brands layout returned by getImplLayoutId, fills the
 * header from brandsCategoryData and lets the back text dismiss the sheet. Tapping a detail row
 * opens the brands detail screen through ActivityUtils. It passes a Bundle holding the category
 * title and the tapped entry as a Parcelable.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.PopBrandsDetailAdapter
import com.mall.taozhao.ext.load
import com.mall.taozhao.repos.bean.BrandsCategoryData
import com.mall.taozhao.repos.bean.BrandsCategoryDetail
import com.mall.taozhao.utils.ActivityUtils

class BrandsPopup(
    private val brandsCategoryData: BrandsCategoryData,
    private val brandsDetailList: List<BrandsCategoryDetail>,
    context: Context
) :
    BottomPopupView(context) {
    private lateinit var ivLogo: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvBack: TextView
    private lateinit var rvDetail: RecyclerView

    override fun onCreate() {
        super.onCreate()
        ivLogo = findViewById(R.id.iv_logo)
        // The title is looked up by the tv_title id from io.rong.imkit's R class, so popup_brands
        // must give its title view that id.
        tvTitle = findViewById(io.rong.imkit.R.id.tv_title)
        tvBack = findViewById(R.id.tv_back)
        rvDetail = findViewById(R.id.rv_detail)
        ivLogo.load(brandsCategoryData.image)
        tvTitle.text = brandsCategoryData.title
        tvBack.setOnClickListener {
            dismiss()
        }
        initDetailRv()
    }

    private fun initDetailRv() {
        // toMutableList gives the adapter its own list, so brandsDetailList itself is never
        // changed by the adapter.
        val adapter = PopBrandsDetailAdapter(brandsDetailList.toMutableList())
        rvDetail.layoutManager = LinearLayoutManager(context)
        rvDetail.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val brandsCategoryDetail = adapter.data[position]
            Bundle().apply {
                putString("BUNDLE_TITLE", brandsCategoryData.title)
                putParcelable("BUNDLE_GOODS_DETAIL", brandsCategoryDetail)
                ActivityUtils.startBrandsDetailActivity(context, this)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_brands
    }
}
