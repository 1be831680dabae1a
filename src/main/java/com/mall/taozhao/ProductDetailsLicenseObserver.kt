/*
 * Fills the license part of ProductDetailsActivity whenever the observed product detail data
 * changes. onChanged reads data.data.license, writes its fields into views looked up by id, and
 * loads the HTML description into a WebView. It shows at most three attached labels and stores the
 * collected flag on the activity. It also binds share and collection clicks behind checkLogin,
 * then asks the activity for the top bar and the recommend list. Each call looks the views up
 * again, so they must already exist in the activity's layout.
 */
package com.mall.taozhao

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.ext.transfer3
import com.mall.taozhao.repos.bean.ProductDetail
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.LabelsView
import com.mall.taozhao.view.expand.widget.CollapsedTextView

class ProductDetailsLicenseObserver<T>(val activity: ProductDetailsActivity) : Observer<T> {

    override fun onChanged(t: T) {
        // Only the ResponseData type is checked at runtime, so a different value for T throws
        // ClassCastException here.
        val data = t as ResponseData<ProductDetail>
        val license = data.data.license
        val tvSellPoint = activity.findViewById<TextView>(R.id.tv_license_sell_point)
        tvSellPoint.text = license.sell_point
        val name = activity.findViewById<TextView>(R.id.tv_license_name)
        name.text = license.company_name_s
        val deposit = activity.findViewById<TextView>(R.id.tv_license_deposit)
        // A null deposit shows as 0.
        deposit.text = "定金:${license.deposit?.rounding() ?: 0}元"
        val price = activity.findViewById<TextView>(R.id.tv_license_price)
        // The price gets no 万 suffix here, unlike the lease view. Whatever transfer3 returns is
        // shown with 元 appended.
        price.text = "${license.price.transfer3()}元"
        val licenseAddress = activity.findViewById<TextView>(R.id.tv_license_address)
        licenseAddress.text = "注册地址：${license.address_detail}"
        val licenseNature = activity.findViewById<TextView>(R.id.tv_license_1)
        licenseNature.text = license.company_nature
        val licenseCapital = activity.findViewById<TextView>(R.id.tv_license_2)
        licenseCapital.text = license.capital
        val licenseLegal = activity.findViewById<TextView>(R.id.tv_license_3)
        licenseLegal.text = license.legal_person
        val licensePerson = activity.findViewById<TextView>(R.id.tv_license_4)
        licensePerson.text = license.uscc
        val licenseDate = activity.findViewById<TextView>(R.id.tv_license_5)
        licenseDate.text = license.creation_date
        val licenseDate2 = activity.findViewById<TextView>(R.id.tv_license_6)
        licenseDate2.text = license.createtime
        val licenseType = activity.findViewById<TextView>(R.id.tv_license_7)
        licenseType.text = license.tax_type
        val licenseInvoice = activity.findViewById<TextView>(R.id.tv_license_8)
        licenseInvoice.text = license.invoice
        val licenseIndustry = activity.findViewById<TextView>(R.id.tv_license_11)
        licenseIndustry.text = license.category_id
        val licenseScope = activity.findViewById<CollapsedTextView>(R.id.tv_license_9)
        licenseScope.text = license.business_scope
        val tvAddressNature = activity.findViewById<TextView>(R.id.tv_license_10)
        // Only address_nature is null-guarded among these text fields.
        tvAddressNature.text = license.address_nature ?: ""
        val licenseView = activity.findViewById<TextView>(R.id.tv_license_view)
        licenseView.text = "${license.hits}人"
        val licenseFocus = activity.findViewById<TextView>(R.id.tv_license_focus)
        licenseFocus.text = "${license.follows}人"
        val recommend = activity.findViewById<ImageView>(R.id.iv_license_recommend)
        // The recommend badge shows only when recommend is exactly 1.
        recommend.visibility = if (license.recommend == 1) View.VISIBLE else View.GONE
        // Setting a listener also makes the view clickable, so taps on the scope text are consumed
        // with no action.
        activity.findViewById<CollapsedTextView>(R.id.tv_license_9)
            .setOnClickListener(LicenseEmptyClickListener)
        val web = activity.findViewById<WebView>(R.id.wb_license)
        val webSettings: WebSettings = web.settings
        // Lets the WebView fetch images that the description HTML references by network URL.
        webSettings.blockNetworkImage = false
        activity.findViewById<WebView>(R.id.wb_license)
            .loadDataWithBaseURL(null, license.descr, "text/html", "utf-8", null)
        // Only a guanzhu of 1 marks the license as collected.
        activity.isCollection = license.guanzhu == 1

        // Caps the labels at three. Five attached items show indices 0 to 2, and two show both.
        // subList is a view backed by the original list, not a copy.
        if (license.attached.size >= 3) {
            activity.findViewById<LabelsView>(R.id.label).setLabels(
                license.attached.subList(0, 3))
        } else {
            activity.findViewById<LabelsView>(R.id.label).setLabels(license.attached)
        }
        activity.findViewById<TextView>(R.id.iv_share).clickWithTrigger {
            activity.checkLogin { activity.doShare() }
        }
        activity.findViewById<TextView>(R.id.iv_collection).clickWithTrigger {
            activity.checkLogin {
                activity.doCollection()
            }
        }
        // 相关推荐
        activity.generateTopBarList(license)
        // "1" selects this kind of listing in the shared recommend call, as "4" does for leases.
        activity.refreshRecommendList(data, "1")
    }

}
