/*
 * Fills the patent section of the product detail screen from one detail response, by looking up
 * each view on the activity and writing the matching field of the response's Detail into it. Each
 * emission rewrites every text field, toggles the recommend badge, loads the description as HTML
 * and sets the activity's collection flag. It then wires the share and collection buttons behind
 * checkLogin. Last, it hands the detail and the whole response back to the activity to build the
 * top bar and the recommend list.
 */
package com.mall.taozhao

import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.ext.transfer3
import com.mall.taozhao.repos.bean.Detail
import com.mall.taozhao.repos.bean.ProductDetail
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.clickWithTrigger

class PatentDetailObserver<T>(val activity: ProductDetailsActivity) : Observer<T> {

    override fun onChanged(value: T) {
        // This cast is unchecked and smart-casts value for the rest of the method. A value that is
        // not a ResponseData throws here, but the ProductDetail type argument is erased and is not
        // checked.
        value as ResponseData<ProductDetail>
        // This throws if data is null or is not a ProductDetail, so the observer must only receive
        // successful detail responses.
        val detail: Detail = (value.data as ProductDetail).detail
        activity.findViewById<TextView>(R.id.tv_patent_name).text = detail.title
        activity.findViewById<TextView>(R.id.tv_patent_price).text = "${detail.price.transfer3()}元"
        // A null deposit leaves the label empty.
        activity.findViewById<TextView>(R.id.tv_patent_deposit).text = detail.deposit?.let { "定金:${it.rounding()}元" } ?: ""
        activity.findViewById<TextView>(R.id.tv_patent_1).text = detail.znumber
        // category_id is shown through toString, so whatever its runtime type is, it is rendered
        // as is, for example a number or a bracketed list.
        activity.findViewById<TextView>(R.id.tv_patent_2).text = detail.category_id.toString()
        activity.findViewById<TextView>(R.id.tv_patent_3).text = detail.industry_id
        activity.findViewById<TextView>(R.id.tv_patent_4).text = detail.rights_status
        activity.findViewById<TextView>(R.id.tv_patent_view).text = "${detail.hits}人"
        activity.findViewById<TextView>(R.id.tv_patent_focus).text = "${detail.follows}人"
        // Only a recommend value of exactly 1 shows the badge. Zero, any other number or a missing
        // flag all hide it.
        if (detail.recommend == 1) {
            activity.findViewById<ImageView>(R.id.iv_patent_recommend).visibility = VISIBLE
        } else {
            activity.findViewById<ImageView>(R.id.iv_patent_recommend).visibility = GONE
        }
        // A null base URL means descr is rendered as plain inline HTML with no origin for relative
        // links.
        activity.findViewById<WebView>(R.id.wb_patent).loadDataWithBaseURL(null, detail.descr, "text/html", "utf-8", null)
        // isCollection is set before the collection button is wired, so a tap reads the state from
        // this response.
        activity.isCollection = detail.guanzhu == 1
        activity.findViewById<TextView>(R.id.iv_share_patent).clickWithTrigger {
            activity.checkLogin {
                activity.doShare()
            }
        }

        activity.findViewById<TextView>(R.id.iv_collection_patent).clickWithTrigger {
            activity.checkLogin {
                activity.doCollection()
            }
        }

        activity.generateTopBarList(detail)
        // The "2" tag separates this call from the trademark observer's "3" for the same refresh
        // method.
        activity.refreshRecommendList(value, "2")
    }
}
