/*
 * Opens the app's screens through explicit Intents, with arguments packed into a Bundle under
 * string keys that each target screen must read back under the same key. Most helpers take a plain
 * Context and call startActivity. Those that need a result take an Activity and call
 * startActivityForResult, so the result returns to that Activity's onActivityResult with the given
 * request code. Push payloads enter through startActivityForPushExtraData, which first picks a
 * PushEvent handler from the role via getRole and then dispatches on the message type to that
 * handler, an ARouter path, an EventBus post or a direct start. No state is kept between calls.
 */
package com.mall.taozhao.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.ProductDetailsActivity
import com.mall.taozhao.R
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.home.SearchActivity
import com.mall.taozhao.home.activity.BrandsDetailActivity
import com.mall.taozhao.home.activity.BrandsSearchResultActivity
import com.mall.taozhao.home.activity.BrokerDetailActivity
import com.mall.taozhao.home.activity.HeadlinesActivity
import com.mall.taozhao.home.activity.MapActivity
import com.mall.taozhao.home.activity.ReleaseAddressActivity
import com.mall.taozhao.home.activity.ReleaseLicenseActivity
import com.mall.taozhao.home.activity.ReleaseTransferActivity
import com.mall.taozhao.home.activity.RichTextActivity
import com.mall.taozhao.home.activity.SelectAddressActivity
import com.mall.taozhao.home.activity.SelectShopActivity
import com.mall.taozhao.home.activity.SelectStoreCouponActivity
import com.mall.taozhao.home.activity.VideoPlayerActivity
import com.mall.taozhao.message.activity.LocationActivity
import com.mall.taozhao.mine.activity.ChangePasswordActivity
import com.mall.taozhao.mine.activity.ClientActivity
import com.mall.taozhao.mine.activity.InviteActivity
import com.mall.taozhao.mine.activity.LicenseActivity
import com.mall.taozhao.mine.activity.MyAnswersActivity
import com.mall.taozhao.mine.activity.MyCouponActivity
import com.mall.taozhao.mine.activity.MyLicenseActivity
import com.mall.taozhao.mine.activity.SettingPasswordActivity
import com.mall.taozhao.mine.activity.VerificationCodeActivity
import com.mall.taozhao.mine.activity.VerifiedResultActivity
import com.mall.taozhao.mine.activity.WalletActivity
import com.mall.taozhao.mine.activity.manager.BrokerManagerEditActivity
import com.mall.taozhao.mine.activity.manager.StatisticsActivity
import com.mall.taozhao.mine.activity.manager.StoreBrokerActivity
import com.mall.taozhao.mine.activity.manager.StoreBrokerDetailActivity
import com.mall.taozhao.mine.activity.manager.StoreInfoEditActivity
import com.mall.taozhao.mine.activity.order.GroupBuyActivity
import com.mall.taozhao.mine.activity.order.OrderActivity
import com.mall.taozhao.push.PushEvent
import com.mall.taozhao.push.PushMessage2
import com.mall.taozhao.push.RoleBroker
import com.mall.taozhao.push.RoleSeller
import com.mall.taozhao.push.RoleStoreManager
import com.mall.taozhao.push.RoleUser
import com.mall.taozhao.repos.bean.BrokerCenter
import com.mall.taozhao.repos.bean.Identity
import com.mall.taozhao.repos.bean.StoreCenter
import com.mall.taozhao.repos.bean.StoreInfo2
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

import io.rong.message.LocationMessage

import org.greenrobot.eventbus.EventBus

/**
 * Every helper sits in the companion object, so callers use ActivityUtils.startXxx(...) without an
 * instance, and the class itself has no fields.
 */
class ActivityUtils {
    companion object {
        /**
         * 经纪人详情
         */
        fun startBrokerDetailActivity(context: Context, brokerId: String) {
            // The broker id travels under "BUNDLE_BROKER", unlike the "BUNDLE_BROKER_ID" key used
            // by startStoreBrokerActivity, so each target reads its own key.
            val intent = Intent(context, BrokerDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_BROKER", brokerId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 商品
         */
        fun startProductActivity(context: Context, id: String, type: String = "") {
            // type defaults to "", so the "BUNDLE_TYPE" extra is always present and the product
            // screen gets an empty string rather than a missing key when the caller omits it.
            val intent = Intent(context, ProductDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            bundle.putString("BUNDLE_TYPE", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         *  我的执照
         */
        fun startMyLicenseActivity(context: Context, id: String, type: String) {
            val intent = Intent(context, MyLicenseActivity::class.java)
            val bundle = Bundle()
            // This screen uses license-specific keys instead of the shared
            // "BUNDLE_ID"/"BUNDLE_TYPE" pair used by the product and release screens.
            bundle.putString("BUNDLE_LICENSE_ID", id)
            bundle.putString("BUNDLE_LICENSE_TYPE", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 搜索
         */
        fun startSearchActivity(context: Context, type: String = "TYPE_LICENSE") {
            // With no type argument the search screen receives "TYPE_LICENSE" under "BUNDLE_TYPE";
            // callers pass another value to open it in a different mode.
            val intent = Intent(context, SearchActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_TYPE", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 收货地址
         */
        fun startSelectAddressActivity(context: Context) {
            // No extras are attached, so the address screen starts with nothing from the caller.
            context.startActivity(Intent(context, SelectAddressActivity::class.java))
        }

        /**
         * 设置密码
         */
        fun startSettingPassword(context: Context, isForgetPassword: Boolean) {
            val intent = Intent(context, SettingPasswordActivity::class.java)
            val bundle = Bundle()
            // The Boolean goes under "BUNDLE_FORGET_PASSWORD", and the same screen class serves
            // both values of the flag.
            bundle.putBoolean("BUNDLE_FORGET_PASSWORD", isForgetPassword)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 地图导航
         */
        fun startMapActivity(context: Context, storeInfo: StoreInfo2) {
            val intent = Intent(context, MapActivity::class.java)
            val bundle = Bundle()
            // putParcelable requires StoreInfo2 to be Parcelable; the map screen reads it back
            // under "BUNDLE_NEARBY" as a copy, not as the caller's instance.
            bundle.putParcelable("BUNDLE_NEARBY", storeInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 验证码
         */
        fun startVerifyActivity(context: Context, phone: String) {
            val intent = Intent(context, VerificationCodeActivity::class.java)
            val bundle = Bundle()
            // The key is the lower-case "phone", not a BUNDLE_ name, so the verification screen
            // must read exactly "phone".
            bundle.putString("phone", phone)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 发布
         */
        fun startReleaseLicenseActivity(context: Context, id: String) {
            val intent = Intent(context, ReleaseLicenseActivity::class.java)
            val bundle = Bundle()
            // Only the id is passed, under the same "BUNDLE_ID" key other release screens use;
            // each Intent has its own Bundle, so the shared name does not clash.
            bundle.putString("BUNDLE_ID", id)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 发布求转让
         */
        fun startReleaseTransferActivity(context: Context, id: String, type: String) {
            val intent = Intent(context, ReleaseTransferActivity::class.java)
            val bundle = Bundle()
            // Both id and type are required here; there is no default for type, unlike
            // startProductActivity.
            bundle.putString("BUNDLE_ID", id)
            bundle.putString("BUNDLE_TYPE", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 发布地址
         */
        fun startReleaseAddressActivity(context: Context, id: String) {
            // Same single-extra pattern as startReleaseLicenseActivity, targeting the address
            // release screen.
            val intent = Intent(context, ReleaseAddressActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 扫一扫
         */
        fun startScanActivity(context: Activity, requestCodeScan: Int) {
            // The scanner is configured through a ZxingConfig object, which is handed to the scan
            // screen as one extra.
            val config = ZxingConfig()
            // Album picking is turned off, so the only input is the live camera scan.
            config.setShowAlbum(false)   //不显示相册
            config.setScanLineColor(R.color.colorPrimary)//扫描线的颜色
            val intent = Intent(context, CaptureActivity::class.java)
            intent.putExtra("zxingConfig", config) //zxingConfig是CaptureActivity类中的常量
            // The scanned result comes back to the calling Activity's onActivityResult under
            // requestCodeScan, which is why this helper takes an Activity rather than a Context.
            context.startActivityForResult(intent, requestCodeScan)
        }

        /**
         * 选择店铺
         */
        fun startSelectShopActivity(context: Activity, requestCode: Int, isTopUp: Boolean = false) {
            // isTopUp defaults to false and is passed as "BUNDLE_TOP_UP", so the same shop picker
            // serves both modes.
            val intent = Intent(context, SelectShopActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_TOP_UP", isTopUp)
            intent.putExtras(bundle)
            // The chosen shop is returned through onActivityResult with requestCode, so the caller
            // must match that code to read it.
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * 认证结果
         */
        fun startVerifiedActivity(context: Activity, identity: Identity) {
            // The parameter is an Activity, but this uses plain startActivity, so no result is
            // delivered back; the Identity object travels as a Parcelable under "BUNDLE_IDENTITY".
            val intent = Intent(context, VerifiedResultActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("BUNDLE_IDENTITY", identity)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 头条文章
         */
        fun startHeadlinesActivity(
            context: Context,
            id: String,
            keyword: String,
            focus: Boolean = false
        ) {
            // Three extras are sent: id and keyword as strings and focus as a Boolean that
            // defaults to false, so it is always present on the headlines screen.
            val intent = Intent(context, HeadlinesActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            bundle.putString("BUNDLE_KEYWORD", keyword)
            bundle.putBoolean("BUNDLE_FOCUS", focus)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Video
         */
        fun startVideoActivity(
            context: Context,
            id: String,
            categoryId: String
        ) {
            // The video id and its category id are sent under separate keys; both are required
            // strings.
            val intent = Intent(context, VideoPlayerActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            bundle.putString("BUNDLE_CATEGORY_ID", categoryId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 富文本
         */
        fun startRichTextActivity(
            context: Context,
            id: String,
            isTopic: Boolean = false
        ) {
            val intent = Intent(context, RichTextActivity::class.java)
            val bundle = Bundle()
            // The id is stored under "BUNDLE_ARTICLE" rather than "BUNDLE_ID", and isTopic
            // defaults to false, so the rich text screen always receives both keys.
            bundle.putString("BUNDLE_ARTICLE", id)
            bundle.putBoolean("BUNDLE_TOPIC", isTopic)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 我的回答
         */
        fun startMyAnswersActivity(context: Context, keyword: String) {
            // Only the keyword is forwarded, under "BUNDLE_KEYWORD", the key the headlines and
            // brand-result screens also use.
            val intent = Intent(context, MyAnswersActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_KEYWORD", keyword)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 客户
         */
        fun startClientActivity(context: Context, isBrokerClient: Boolean, id: String) {
            val intent = Intent(context, ClientActivity::class.java)
            val bundle = Bundle()
            // The id argument is stored as "BUNDLE_STORE_ID" even when isBrokerClient is true; the
            // target reads the flag to interpret it.
            bundle.putString("BUNDLE_STORE_ID", id)
            bundle.putBoolean("BUNDLE_IS_BROKER_CLIENT", isBrokerClient)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 编辑管理员
         */
        fun startStoreManagerEditActivity(context: Context, brokerCenter: BrokerCenter) {
            // The BrokerCenter goes under "BUNDLE_STORE_CENTER", the same key
            // startStoreInfoEditActivity uses for a StoreCenter, so each target must read the type
            // it expects.
            val intent = Intent(context, BrokerManagerEditActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("BUNDLE_STORE_CENTER", brokerCenter)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 店铺成员管理
         */
        fun startStoreMemberActivity(context: Context, id: String) {
            // The store id under "BUNDLE_STORE_ID" is the only input to the member list.
            val intent = Intent(context, StoreBrokerActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_STORE_ID", id)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 统计
         */
        fun startStatisticsActivity(context: Context, id: String, isBroker: Boolean) {
            // The statistics screen gets the id and an isBroker flag, with no default for either.
            val intent = Intent(context, StatisticsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_STORE_ID", id)
            bundle.putBoolean("BUNDLE_IS_BROKER", isBroker)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Passes a Parcelable StoreCenter to the store info edit screen, which reads it back as a
         * copy under "BUNDLE_STORE_CENTER".
         */
        fun startStoreInfoEditActivity(context: Context, storeCenter: StoreCenter) {
            val intent = Intent(context, StoreInfoEditActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("BUNDLE_STORE_CENTER", storeCenter)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 经纪人
         */
        fun startStoreBrokerActivity(context: Context, id: String) {
            // Despite the helper's name, this opens the store broker detail screen with the id
            // under "BUNDLE_BROKER_ID".
            val intent = Intent(context, StoreBrokerDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_BROKER_ID", id)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 执照
         */
        fun startLicenseActivity(context: Context, id: String, isBroker: Boolean) {
            // Same id plus "BUNDLE_IS_BROKER" pairing as the statistics helper, but with
            // "BUNDLE_ID" as the id key.
            val intent = Intent(context, LicenseActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            bundle.putBoolean("BUNDLE_IS_BROKER", isBroker)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 优惠券
         */
        fun startCouponActivity(context: Context) {
            // Starts the coupon list with no extras.
            context.startActivity(Intent(context, MyCouponActivity::class.java))
        }

        /**
         * 品牌详情
         */
        fun startBrandsDetailActivity(context: Context, bundle: Bundle) {
            // The caller builds the whole Bundle, so which keys the brand detail screen receives
            // depends entirely on the caller.
            val intent = Intent(context, BrandsDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun startBrandsResultActivity(context: Context, keyword: String) {
            val intent = Intent(context, BrandsSearchResultActivity::class.java)
            // putExtra on the Intent has the same effect as a one-entry Bundle; the keyword is
            // readable under "BUNDLE_KEYWORD".
            intent.putExtra("BUNDLE_KEYWORD", keyword)
            context.startActivity(intent)
        }

        /**
         * 店铺优惠券
         */
        fun startStoreCouponActivity(
            context: Activity,
            id: String,
            storeId: String,
            type: String,
            requestCode: Int = 10000
        ) {
            // requestCode defaults to 10000, so a caller that omits it must check for 10000 in
            // onActivityResult to pick up the chosen coupon.
            val intent = Intent(context, SelectStoreCouponActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            bundle.putString("BUNDLE_STORE_ID", storeId)
            bundle.putString("BUNDLE_TYPE", type)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * 购物车订单
         */
        fun startOrderActivity(context: Context) {
            // Opens the order list with no extras.
            context.startActivity(Intent(context, OrderActivity::class.java))
        }

        /**
         * 拼团
         */
        fun startGroupBuyActivity(context: Context) {
            // Opens the group-buy list with no extras.
            context.startActivity(Intent(context, GroupBuyActivity::class.java))
        }

        /**
         * 邀请码
         */
        fun startInviteActivity(context: Context) {
            // Opens the invite screen with no extras; push type "14" can also reach an invite
            // screen through the role handler.
            context.startActivity(Intent(context, InviteActivity::class.java))
        }

        fun startLocationActivity(context: Context, message: LocationMessage) {
            // The chat LocationMessage object is attached under the lower-case key "location" for
            // the location screen.
            val intent = Intent(context, LocationActivity::class.java)
            intent.putExtra("location", message)
            context.startActivity(intent)
        }

        /**
         * 修改密码
         */
        fun startChangePasswordActivity(context: Context) {
            // Opens the change-password screen with no extras.
            context.startActivity(Intent(context, ChangePasswordActivity::class.java))
        }

        /**
         * 新Activity
         */
        fun startActivityNoParams(context: Activity, clazz: Class<*>, code: Int = 0) {
            // code defaults to 0; since 0 is non-negative, the result is still delivered to
            // onActivityResult with requestCode 0.
            context.startActivityForResult(Intent(context, clazz), code)
        }

        /**
         * 新Activity
         */
        fun startActivityParams(
            context: Activity,
            clazz: Class<*>,
            bundle: Bundle,
            code: Int = 0
        ) {
            // Generic variant of the helper above: any target class, any caller-built Bundle, and
            // a result returned under code.
            val intent = Intent(context, clazz)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, code)
        }

        /***
         * 推送事件
         */
        fun startActivityForPushExtraData(context: Context, messageExtra: PushMessage2) {
            // The handler is built before the type switch, so it is created even for types that
            // never use it, such as "18", "19", "21", "28" and "31". Example: role "2" with type
            // "6" builds a RoleBroker and calls its startServiceActivity.
            val event = getRole(messageExtra.role)
            // The when has no else branch, so a type not listed, for example "16", "17", "30",
            // null or an empty string, does nothing and opens no screen.
            when (messageExtra.type) {
                //用户下单发货换货售后
                "1" -> event.startOrderDetailActivity(context, messageExtra)
                "2" -> event.startOrderDetailActivity(context, messageExtra)
                "3" -> event.startOrderDetailActivity(context, messageExtra)
                "4" -> event.startOrderDetailActivity(context, messageExtra)
                "5" -> event.startOrderDetailActivity(context, messageExtra)
                "6" -> event.startServiceActivity(context, messageExtra)
                "7" -> event.startServiceActivity(context, messageExtra)
                "8" -> event.startOrderDetailActivity(context, messageExtra)
                "9" -> event.startOrderDetailActivity(context, messageExtra)
                "10" -> event.startOrderDetailActivity(context, messageExtra)
                //文章相关
                "11" -> event.startArticleActivity(context, messageExtra)
                "12" -> event.startTopicActivity(context, messageExtra)
                //优惠券上架
                "13" -> event.startCouponActivity(context, messageExtra)
                //邀请信息模板审核通过(我的-》邀请码)
                "14" -> event.startInviteActivity(context, messageExtra)
                "15" -> event.startAnswerActivity(context, messageExtra)
                //用户发求购信息
                "18" -> ARouter.getInstance().build("/chat/PushFindLicenseActivity").withParcelable("BUNDLE_PUSH_MESSAGE", messageExtra).navigation()
                "19" -> {
                    // Type "19" opens no screen; it posts SwitchFragmentEvent to every subscriber
                    // on the default EventBus, and the post comes before the finish below.
                    EventBus.getDefault().post(SwitchFragmentEvent())
                    // Only an Activity can be finished; with any other Context the event is still
                    // posted, but nothing is closed.
                    if (context is Activity) {
                        context.finish()
                    }
                }
                "20" -> event.startCouponActivity(context, messageExtra)
                //佣金到账提醒
                "21" -> ARouter.getInstance().build("/mine/walletRecordActivity").withString("BUNDLE_MONEY", "0").withBoolean("BUNDLE_TYPE", false).navigation()
                "22" -> event.startCouponActivity(context, messageExtra)
                //用户关于产品咨询平台回复
                "23" -> event.startProductActivity(context, messageExtra)
                "24" -> event.startProductActivity(context, messageExtra)
                "25" -> event.startProductActivity(context, messageExtra)
                "26" -> event.startProductActivity(context, messageExtra)
                "27" -> event.startProductActivity(context, messageExtra)
                "28" -> ARouter.getInstance().build("/home/adDetailActivity").withString("BUNDLE_ID", messageExtra.id.toString()).withBoolean("BUNDLE_ARTICLE", false).withBoolean("BUNDLE_TOPIC", false).navigation()
                "29" -> event.startOrderDetailActivity(context, messageExtra)
                "31" -> context.startActivity(Intent(context, WalletActivity::class.java))
            }
        }

        /**
         * Maps the role string to a fresh PushEvent on each call: "1" gives RoleUser, "2"
         * RoleBroker and "3" RoleStoreManager. Any other non-null value, including "" or "4",
         * falls to RoleSeller.
         */
        private fun getRole(role: String?): PushEvent {
            return when (role) {
                "1" -> RoleUser()
                "2" -> RoleBroker()
                "3" -> RoleStoreManager()
                // A missing role is treated the same as "1", so a push without a role is handled
                // as a plain user.
                null -> RoleUser()
                else -> RoleSeller()
            }
        }
    }
}
