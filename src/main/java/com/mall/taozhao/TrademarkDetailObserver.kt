/*
 * Fills the trademark section of the product detail screen from one detail response, writing each
 * Detail field into its view on the activity. Compared with the patent version, it maps status
 * through the activity, shows the category list without brackets, and shows a validity range and
 * the scope, group and implication texts. It then sets the recommend badge, the HTML description
 * and the collection flag, and wires the share and collection buttons behind checkLogin. Last, it
 * asks the activity to build the top bar and the recommend list with the "3" tag.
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

class TrademarkDetailObserver<T>(private val activity: ProductDetailsActivity) : Observer<T> {

    override fun onChanged(value: T) {
        // This cast is unchecked, and the ProductDetail type argument is erased. A value of
        // another class throws, and a null data in the next line throws too.
        value as ResponseData<ProductDetail>
        val detail: Detail = (value.data as ProductDetail).detail
        activity.findViewById<TextView>(R.id.tv_trademark_name).text = detail.title
        activity.findViewById<TextView>(R.id.tv_trademark_price).text = "${detail.price.transfer3()}元"
        // Unlike the patent view, a null deposit shows 0 instead of an empty label.
        activity.findViewById<TextView>(R.id.tv_trademark_deposit).text = "定金:${detail.deposit?.rounding() ?: 0}元"
        // For trademarks, category_id must arrive as an ArrayList. Any other runtime type throws a
        // ClassCastException before any of the fields below are set.
        val categoryId = detail.category_id as ArrayList<*>
        activity.findViewById<TextView>(R.id.tv_trademark_1).text = activity.getTrademarkStatus(detail.status)
        activity.findViewById<TextView>(R.id.tv_trademark_2).text = detail.znumber
        // Brackets are stripped from the list's toString, so a list of 9 and 35 is shown as "9,
        // 35". An empty list shows an empty label.
        activity.findViewById<TextView>(R.id.tv_trademark_3).text = categoryId.toString().replace("[",
                "").replace("]", "")
        // A null start or end year becomes an empty string, so with both missing the label shows
        // only the separator.
        activity.findViewById<TextView>(R.id.tv_trademark_4).text = "${detail.styears ?: ""}至${detail.edyears ?: ""}"
        activity.findViewById<TextView>(R.id.tv_scope).text = detail.used_scope
        activity.findViewById<TextView>(R.id.tv_group).text = detail.groups
        activity.findViewById<TextView>(R.id.tv_implication).text = detail.moral
        activity.findViewById<TextView>(R.id.tv_trademark_view).text = "${detail.hits}人"
        activity.findViewById<TextView>(R.id.tv_trademark_focus).text = "${detail.follows}人"
        // Only recommend equal to 1 shows the badge, and every other value hides it.
        if (detail.recommend == 1) {
            activity.findViewById<ImageView>(R.id.iv_trademark_recommend).visibility = VISIBLE
        } else {
            activity.findViewById<ImageView>(R.id.iv_trademark_recommend).visibility = GONE
        }
        activity.findViewById<WebView>(R.id.wb_trademark).loadDataWithBaseURL(null, detail.descr, "text/html", "utf-8", null)
        // The collection flag is refreshed before the buttons below are wired, so a tap reads this
        // response's state.
        activity.isCollection = detail.guanzhu == 1
        activity.findViewById<TextView>(R.id.iv_share_trademark).clickWithTrigger {
            activity.checkLogin {
                activity.doShare()
            }
        }
        activity.findViewById<TextView>(R.id.iv_collection_trademark).clickWithTrigger {
            activity.checkLogin {
                activity.doCollection()
            }
        }

        activity.generateTopBarList(detail)
        // The "3" tag marks this as the trademark refresh, where the patent observer passes "2".
        activity.refreshRecommendList(value, "3")
    }
}
