/*
 * Shows one broker's profile, their latest comment and a paged list of their listings, which four
 * category tabs filter, with actions to favorite, share, chat or phone the broker. The broker id
 * comes from the "BUNDLE_BROKER" intent extra and is passed to every view-model request, and each
 * request's LiveData result is observed with this activity as owner and written straight into
 * views. The list is driven by the observable page property: a tab change sets the view model's
 * type, whose observer resets page to 1, and each assignment to page reloads the list. A load-more
 * scroll raises page, which appends the next page instead of replacing the list.
 */
package com.mall.taozhao.home.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.library.YLCircleImageView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.time
import com.mall.taozhao.home.viewmodel.BrokerDetailViewModel
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.BrokerDetail
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.properties.Delegates

class BrokerDetailActivity : BaseVMActivity() {

    /**
     * Favorite state: set from the profile's adds flag when the detail loads, and flipped only
     * after an add or remove request reports success, so a failed request leaves the icon and
     * state unchanged.
     */
    var isCollection: Boolean = false

    private val brokerViewModel by viewModel<BrokerDetailViewModel>()

    /**
     * The handler runs on every assignment, even when the value is unchanged, so setting page = 1
     * while it already is 1 still reloads; 1 means refresh (replace the list), anything higher
     * appends. Example: after pages 1 and 2 a load-more sets 3 and appends it, then a tab change
     * sets 1 and replaces everything.
     */
    private var page: Int by Delegates.observable(1) { _, _, new ->
        if (new == 1) {
            loadBrokerRecommend(new.toString(), true)
        } else {
            loadBrokerRecommend(new.toString(), false)
        }
    }

    override fun getViewModel(): BaseViewModel = brokerViewModel

    override fun getLayoutId(): Int = R.layout.activity_broker_detail

    fun getId():String{
        // Falls back to an empty string when the extra is missing; every request and the comment
        // screen use this value.
        return intent.extras?.getString("BUNDLE_BROKER")?:""
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "经纪人详情"

        /**
         * 标题栏
         */
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }


    }

    override fun initView() {

        // Opens the full comment list, handing it the same broker id under the same bundle key.
        findViewById<TextView>(R.id.tv_view_all).clickWithTrigger {
            val intent = Intent(this, AllCommentActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_BROKER", getId())
            intent.putExtras(bundle)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_license_menu_1).clickWithTrigger {
            unSelectMenu()
            selectMenu(1)
            // Tab-to-type mapping is 1→"1", 2→"3", 3→"2", 4→"4"; getProductType turns these codes
            // into product types for item clicks.
            brokerViewModel.type.value = "1"
        }

        findViewById<TextView>(R.id.tv_license_menu_2).clickWithTrigger {
            unSelectMenu()
            selectMenu(2)
            brokerViewModel.type.value = "3"
        }

        findViewById<TextView>(R.id.tv_license_menu_3).clickWithTrigger {
            unSelectMenu()
            selectMenu(3)
            brokerViewModel.type.value = "2"
        }

        findViewById<TextView>(R.id.tv_license_menu_4).clickWithTrigger {
            unSelectMenu()
            selectMenu(4)
            brokerViewModel.type.value = "4"
        }

        findViewById<TextView>(R.id.iv_collection).clickWithTrigger {
            clickCollectionBtn()
        }

        findViewById<TextView>(R.id.iv_share).clickWithTrigger {
            // The share request runs only inside checkLogin, and each click observes a new request
            // and shows a popup built from its data.
            checkLogin{
                // The share type "7" is sent with the broker id.
                brokerViewModel.getShare(getId(),"7").observe(this, Observer {
                    XPopup.Builder(this).asCustom(SharePopupWindow(this, it.data)).show()
                })
            }
        }
        setupLicense()

    }


    private fun clickCollectionBtn(){
        if (isCollection){
            removeBrokerCollection()
        }else{
            addBrokerCollection()
        }
    }

    private fun addBrokerCollection(){
        brokerViewModel.addCollection(getId()).observe(this, Observer {
            if (isRequestSuccess(it.code)){
                isCollection = true
                normalToast("收藏成功")
                setSelectCollectionDrawable()
            }
        })
    }

    /**
     * Mirror of addBrokerCollection: state and icon change only on a successful response.
     */
    private fun removeBrokerCollection(){
        brokerViewModel.removeBroker(getId()).observe(this, Observer {
            if (isRequestSuccess(it.code)){
                isCollection = false
                normalToast("取消收藏成功")
                setUnSelectCollectionDrawable()
            }
        })
    }

    private fun setupLicense(){
        val adapter = CommonAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.rv_license).apply {
            /**
             * 设置布局管理器
             */
            layoutManager = LinearLayoutManager(this@BrokerDetailActivity)
            /**
             * 设置adapter
             */
            this.adapter = adapter
            /**
             * 设置Diff
             */
            adapter.setDiffCallback(LicenseDiffCallback())
            /**
             * 设置数据为空的布局
             */
            adapter.setEmptyView(R.layout.layout_no_data)

            // Load-more increments page, which through the delegate fetches and appends the next
            // page.
            adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
            /**
             * 上拉加载
             */
            adapter.loadMoreModule.setOnLoadMoreListener { this@BrokerDetailActivity.page++ }

            adapter.setOnItemClickListener { _, _, i ->
                adapter.data[i].id.toString().also {
                    ActivityUtils.startProductActivity(this@BrokerDetailActivity, it, getProductType())
                }
            }

        }
        // Reading page does not fire the delegate, so the first page (1) is requested here
        // directly in refresh mode.
        loadBrokerRecommend(page.toString(), true)

    }

    fun getProductType():String{
        // Any unknown or null type, including before a tab is chosen, falls back to
        // "TYPE_LICENSE".
        return when(brokerViewModel.type.value){
            "1"->{
                "TYPE_LICENSE"
            }
            "2"->{
                "TYPE_PATENT"
            }
            "3"->{
                "TYPE_TRADEMARK"
            }
            "4"->{
                "TYPE_LEASE"
            }
            else->{
                "TYPE_LICENSE"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        brokerViewModel.getBrokerDetail(getId()).observe(this, Observer {
            // Only the first entry of the returned list is shown as the broker.
            val broker = it.data.first()
            /**
             * 设置broker信息
             */
            findViewById<TextView>(R.id.tv_broker_name).text = broker.full_name
            findViewById<TextView>(R.id.tv_shop_name).text = broker.store_name
            findViewById<TextView>(R.id.tv_year).text = "从业${broker.period}年"
            findViewById<TextView>(R.id.tv_license_trade).text = broker.license_trades.toString()
            findViewById<TextView>(R.id.tv_right_trades).text = broker.right_trades.toString()
            findViewById<TextView>(R.id.tv_lease_trades).text = broker.lease_trades.toString()
            // cs_trades can be null and is then shown as "0"; the other trade counts are converted
            // with toString.
            findViewById<TextView>(R.id.tv_cs_trades).text = broker.cs_trades ?: "0"
            findViewById<TextView>(R.id.tv_point).text = "${broker.score}分"
            findViewById<TextView>(R.id.tv_comment).text = "(${broker.comment_count}人)"
            val text = getBrokerDescLabelText(broker)
            // An empty label means none of the flags is set, so the description view is hidden
            // rather than left blank.
            if (text.isNotEmpty()){
                findViewById<TextView>(R.id.tv_desc).text = text
            }else{
                findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
            }

            /**
             * 联系经纪人
             */
            findViewById<TextView>(R.id.tv_contract).clickWithTrigger {
                // Opens a RongIM private chat with the broker id as target and the broker's full
                // name as title.
                RongIM.getInstance().startPrivateChat(this, broker.id, broker.full_name)
            }

            findViewById<TextView>(R.id.tv_contract_phone).clickWithTrigger {
                callPhone(broker.mobile)
            }

            val coverView = findViewById<YLCircleImageView>(R.id.iv_cover)
            ImageLoader.loadImage(this, broker.avatar, coverView)

            // Only adds == 1 counts as favorited; when it is not, the layout's default icon is
            // left in place.
            isCollection = broker.adds == 1

            if (isCollection){
                setSelectCollectionDrawable()
            }

        })

        // Only the first comment of the response is shown in the preview card, and the no-comment
        // card is hidden when one exists.
        brokerViewModel.getBrokerComment("1","1",getId()).observe(this, Observer {
            (it.data.data.isNullOrEmpty().no{
                findViewById<ConstraintLayout>(R.id.cl_comment).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_no_comment).visibility = View.INVISIBLE

                val comment = it.data.data.first()

                findViewById<TextView>(R.id.tv_user_name).text = comment.nickname
                findViewById<TextView>(R.id.tv_comment_data).text = comment.comment
                findViewById<TextView>(R.id.tv_time).text = time(comment.createtime)

                val root = findViewById<YLCircleImageView>(R.id.iv_user_cover)

                ImageLoader.loadImage(this, comment.avatar, root)

            } )
        })

        brokerViewModel.type.observe(this, Observer {
            // Every type change, including selecting the tab that is already active, resets page
            // to 1 and so reloads the list in refresh mode.
            page = 1
        })


    }

    fun getBrokerDescLabelText(broker:BrokerDetail):String{
        // Flags are checked in a fixed priority and only the first match is shown; for example,
        // senior 0, sales 1, high 1 gives "销售过万".
        return if (broker.senior == 1) {
            "行业资深"
        } else if (broker.sales == 1) {
            "销售过万"
        } else if (broker.high == 1) {
            "成交量高"
        } else if (broker.first_school == 1) {
            "双一流"
        } else {
            ""
        }

    }


    fun setSelectCollectionDrawable(){
        val drawable = getDrawableSelect()
        findViewById<TextView>(R.id.iv_collection).setCompoundDrawables(null,drawable,null,null)
    }

    private fun setUnSelectCollectionDrawable(){
        val drawable = getDrawableUnSelect()
        findViewById<TextView>(R.id.iv_collection).setCompoundDrawables(null,drawable,null,null)
    }


    private fun unSelectMenu() {

        findViewById<TextView>(R.id.tv_license_menu_1)
            .setTextColor(ContextCompat.getColor(this, R.color.color_home_menu_normal))
        findViewById<TextView>(R.id.tv_license_menu_2)
            .setTextColor(ContextCompat.getColor(this, R.color.color_home_menu_normal))
        findViewById<TextView>(R.id.tv_license_menu_3)
            .setTextColor(ContextCompat.getColor(this, R.color.color_home_menu_normal))
        findViewById<TextView>(R.id.tv_license_menu_4)
            .setTextColor(ContextCompat.getColor(this, R.color.color_home_menu_normal))
    }

    private fun selectMenu(menu: Int) {

        // A value outside 1–4 highlights nothing, leaving every tab in the normal color.
        when(menu){
            1->{
                findViewById<TextView>(R.id.tv_license_menu_1)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            2->{
                findViewById<TextView>(R.id.tv_license_menu_2)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            3->{
                findViewById<TextView>(R.id.tv_license_menu_3)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
            4->{
                findViewById<TextView>(R.id.tv_license_menu_4)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
        }

    }


    fun loadBrokerRecommend(page:String,isRefresh:Boolean){
        // Each call observes a fresh request for the given page of this broker's listings;
        // isRefresh decides whether the result replaces or extends the current rows.
        brokerViewModel.getBrokersRecommend(getId(),page).observe(this, Observer {
            val recyclerView = findViewById<RecyclerView>(R.id.rv_license)
            val adapter = (recyclerView.adapter as CommonAdapter)
            // In append mode, a copy of the adapter's existing list is grown and passed to the
            // diff. In refresh mode, the response list replaces it outright.
            val dataList = if (isRefresh){
                it.data.data as MutableList<BaseLicense>
            }else{
                // setDiffNewData diffs against the adapter's current list, so the appended result
                // is built in a separate list rather than by changing adapter.data in place.
                val data = adapter.data.toMutableList()
                data.addAll(it.data.data)
                data
            }

            // The current tab type is stored on the adapter before the new list is submitted; "1"
            // is used while type holds no value.
            val type = brokerViewModel.type.value?:"1"
            adapter.type = type

            adapter.setDiffNewData(dataList)

            // has_more picks loadMoreEnd, which stops further load-more triggers, or
            // loadMoreComplete, which re-arms it so the next scroll to the bottom increments page
            // again.
            it.data.has_more.no{ adapter.loadMoreModule.loadMoreEnd() }
                .otherwise{
                    adapter.loadMoreModule.loadMoreComplete()
                }
        })
    }


    private fun getDrawableSelect():Drawable{
        val drawable  = resources.getDrawable(R.mipmap.ic_collection_select)
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
        // the drawable's minimum size before it is used on the favorite button.
        drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        return drawable
    }

    private fun getDrawableUnSelect():Drawable{
        val drawable  = resources.getDrawable(R.mipmap.ic_collection_black)
        drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        return drawable
    }

}
