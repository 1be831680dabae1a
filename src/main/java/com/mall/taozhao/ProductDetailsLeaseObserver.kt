/*
 * Fills the lease part of ProductDetailsActivity whenever the observed product detail data
 * changes. onChanged reads data.data.detail and writes each field into a view it looks up by id.
 * It also hands map coordinates, the collected flag, the top bar and the recommend list back to
 * the activity. The share and collection clicks it binds both go through checkLogin. Every call
 * looks the views up again, so the activity's layout must already be set when the data arrives.
 */
package com.mall.taozhao

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.amap.api.maps.model.LatLng
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.ext.transfer
import com.mall.taozhao.repos.bean.ProductDetail
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger

class ProductDetailsLeaseObserver<T>(val activity: ProductDetailsActivity) :
    Observer<T> {
    override fun onChanged(t: T) {
        // Only the ResponseData type is checked at runtime, so any other value for T throws
        // ClassCastException here. A wrong inner type fails later, when detail is read.
        val data = t as ResponseData<ProductDetail>
        val detail = data.data.detail
        val leaseName = activity.findViewById<TextView>(R.id.tv_lease_name)
        leaseName.text = detail.title
        val leaseDeposit = activity.findViewById<TextView>(R.id.tv_lease_deposit)
        // A null deposit shows as 0, and a present one goes through rounding first.
        leaseDeposit.text = "定金:${detail.deposit?.rounding() ?: 0}元"
        val leasePrice = activity.findViewById<TextView>(R.id.tv_lease_price)
        // The 万 suffix depends on the raw price, not on the transfer result. For example, 12000
        // gets the suffix and 9999 does not. The unit text always follows 元.
        leasePrice.text =
            "${detail.price.transfer()}${if (detail.price.toFloat() >= 10000) "万" else ""}元${detail.unit}"
        val leaseAddress = activity.findViewById<TextView>(R.id.tv_lease_address)
        leaseAddress.text = activity.getArea(detail.address_detail)
        val leaseArea = activity.findViewById<TextView>(R.id.tv_lease_area)
        leaseArea.text = "${detail.areas}m²"
        val lease1 = activity.findViewById<TextView>(R.id.tv_lease_1)
        // A listing without a use entry leaves the text empty.
        lease1.text = detail.uses.firstOrNull()?.uses
        val lease2 = activity.findViewById<TextView>(R.id.tv_lease_2)
        lease2.text = detail.address
        val leaseStation = activity.findViewById<TextView>(R.id.tv_station)
        // A null station count shows as 0, and a null subway text shows as empty.
        leaseStation.text = "约容纳工位${detail.areassm ?: 0}个"
        val leaseSubway = activity.findViewById<TextView>(R.id.tv_subway)
        leaseSubway.text = detail.addresssm ?: ""
        val leaseView = activity.findViewById<TextView>(R.id.tv_lease_view)
        leaseView.text = "${detail.hits}人"
        val leaseFocus = activity.findViewById<TextView>(R.id.tv_lease_focus)
        leaseFocus.text = "${detail.follows}人"
        // A missing or empty coordinate hides the map image. Otherwise the coordinates go to the
        // activity for navigateAddress.
        if (detail.lng.isNullOrEmpty() || detail.lat.isNullOrEmpty()) {
            val leaseMap = activity.findViewById<ImageView>(R.id.iv_address)
            leaseMap.visibility = View.GONE
        } else {
            activity.netLatlng = LatLng(detail.lat!!.toDouble(), detail.lng!!.toDouble())
            // Counts how many times coordinates were set from this data.
            activity.latlngGetCount = activity.latlngGetCount + 1
        }
        // The static map URL puts longitude before latitude, both for the centre and for the
        // single A marker. It is built whether or not the map was hidden above.
        val url =
            "https://restapi.amap.com/v3/staticmap?location=${detail.lng},${detail.lat}&zoom=13&size=700*400&markers=mid,,A:${detail.lng},${detail.lat}&key=YOUR_AMAP_KEY"
        ImageLoader.loadImage(activity, url, activity.findViewById<ImageView>(R.id.iv_address))
        activity.findViewById<ImageView>(R.id.iv_address).clickWithTrigger {
            activity.navigateAddress()
        }
        val web = activity.findViewById<WebView>(R.id.wb_lease2)
        // With a null base URL, relative links in the description HTML do not resolve against any
        // site.
        web.loadDataWithBaseURL(null, detail.descr, "text/html", "utf-8", null)
        // Only a guanzhu of 1 marks the item as collected. Any other value clears the flag.
        activity.isCollection = detail.guanzhu == 1
        activity.findViewById<TextView>(R.id.iv_share_lease).clickWithTrigger {
            activity.checkLogin { activity.doShare() }
        }
        activity.findViewById<TextView>(R.id.iv_collection_lease).clickWithTrigger {
            activity.checkLogin {
                activity.doCollection()
            }
        }
        // 相关推荐
        activity.generateTopBarList(detail)
        // The same recommend call is used for licenses with "1". This string is what tells the two
        // kinds apart.
        activity.refreshRecommendList(data, "4")
    }
}
