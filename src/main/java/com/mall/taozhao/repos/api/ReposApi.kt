/*
 * Declares the Retrofit service that maps the app's backend endpoints to Kotlin suspend functions.
 * Retrofit builds the implementation, resolves each path against the client's base URL, encodes
 * the arguments, sends one HTTP request per call and decodes the body into the declared type,
 * usually the payload wrapped in ResponseData. All but five methods are form-encoded POSTs; three
 * are GETs and two are multipart uploads. Several backend paths are bound by more than one method
 * with different field sets or result types, so the method a caller picks decides both what is
 * sent and how the reply is parsed.
 */
package com.mall.taozhao.repos.api

import com.mall.taozhao.repos.bean.Account
import com.mall.taozhao.repos.bean.AccountBook
import com.mall.taozhao.repos.bean.AdDetail
import com.mall.taozhao.repos.bean.AdPosition
import com.mall.taozhao.repos.bean.Address
import com.mall.taozhao.repos.bean.Amount
import com.mall.taozhao.repos.bean.AnswersDetail
import com.mall.taozhao.repos.bean.Article
import com.mall.taozhao.repos.bean.ArticleList
import com.mall.taozhao.repos.bean.Assess
import com.mall.taozhao.repos.bean.Assistant
import com.mall.taozhao.repos.bean.AxbBinding
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.BrandsCategory
import com.mall.taozhao.repos.bean.BrandsCategoryDetail
import com.mall.taozhao.repos.bean.BrandsSearch
import com.mall.taozhao.repos.bean.Broker
import com.mall.taozhao.repos.bean.BrokerCenter
import com.mall.taozhao.repos.bean.BrokerComment
import com.mall.taozhao.repos.bean.BrokerDetail
import com.mall.taozhao.repos.bean.BrokerOrder
import com.mall.taozhao.repos.bean.Captcha
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.CategoryGoods
import com.mall.taozhao.repos.bean.CategoryGroupData
import com.mall.taozhao.repos.bean.Center
import com.mall.taozhao.repos.bean.ChatContent
import com.mall.taozhao.repos.bean.ChatGroup
import com.mall.taozhao.repos.bean.CityCode
import com.mall.taozhao.repos.bean.Client
import com.mall.taozhao.repos.bean.Company
import com.mall.taozhao.repos.bean.Coupon
import com.mall.taozhao.repos.bean.CouponData
import com.mall.taozhao.repos.bean.DispatchCoupon
import com.mall.taozhao.repos.bean.EditFindLicense
import com.mall.taozhao.repos.bean.GloryOrder
import com.mall.taozhao.repos.bean.GoodsComment
import com.mall.taozhao.repos.bean.GoodsDetail
import com.mall.taozhao.repos.bean.GroupBuyInfo
import com.mall.taozhao.repos.bean.GroupCategory
import com.mall.taozhao.repos.bean.GroupInfo
import com.mall.taozhao.repos.bean.GroupOnline
import com.mall.taozhao.repos.bean.Headlines
import com.mall.taozhao.repos.bean.HeadlinesCate
import com.mall.taozhao.repos.bean.HomeIndex
import com.mall.taozhao.repos.bean.HomeLicense
import com.mall.taozhao.repos.bean.HotTag
import com.mall.taozhao.repos.bean.IdentifyLicense
import com.mall.taozhao.repos.bean.IndexImage
import com.mall.taozhao.repos.bean.Information
import com.mall.taozhao.repos.bean.Invite
import com.mall.taozhao.repos.bean.Kefu
import com.mall.taozhao.repos.bean.LicenseGoodInfo
import com.mall.taozhao.repos.bean.LoginResult
import com.mall.taozhao.repos.bean.LoginUserInfo
import com.mall.taozhao.repos.bean.Message
import com.mall.taozhao.repos.bean.MessageUser
import com.mall.taozhao.repos.bean.MessageUserData
import com.mall.taozhao.repos.bean.MoneyRecord
import com.mall.taozhao.repos.bean.MyBroker
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.MyQuestions
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.repos.bean.Notice
import com.mall.taozhao.repos.bean.Order
import com.mall.taozhao.repos.bean.OrderDetail
import com.mall.taozhao.repos.bean.OrderInfo
import com.mall.taozhao.repos.bean.PaymentInfo
import com.mall.taozhao.repos.bean.ProductDetail
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.RichMessageInfo
import com.mall.taozhao.repos.bean.Role
import com.mall.taozhao.repos.bean.Schedule
import com.mall.taozhao.repos.bean.SearchArr
import com.mall.taozhao.repos.bean.SearchResult
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.repos.bean.StatisticsInfo
import com.mall.taozhao.repos.bean.Store
import com.mall.taozhao.repos.bean.StoreBroker
import com.mall.taozhao.repos.bean.StoreCenter
import com.mall.taozhao.repos.bean.StoreDetail
import com.mall.taozhao.repos.bean.StorePrice
import com.mall.taozhao.repos.bean.StoreResult
import com.mall.taozhao.repos.bean.TImage
import com.mall.taozhao.repos.bean.Template
import com.mall.taozhao.repos.bean.Topic
import com.mall.taozhao.repos.bean.TopicDetail
import com.mall.taozhao.repos.bean.Trust
import com.mall.taozhao.repos.bean.Turnover
import com.mall.taozhao.repos.bean.Upgrade
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.repos.bean.User
import com.mall.taozhao.repos.bean.UserIndex
import com.mall.taozhao.repos.bean.UserMoney
import com.mall.taozhao.repos.bean.Valuation
import com.mall.taozhao.repos.bean.Version
import com.mall.taozhao.repos.bean.Video
import com.mall.taozhao.repos.bean.VipMessage
import com.mall.taozhao.repos.bean.Waiter
import com.mall.taozhao.repos.bean.Wallet
import com.mall.taozhao.repos.bean.WithDrawRecord

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

interface ReposApi {

    /**
     * The Field value is a placeholder, needed only to satisfy Retrofit's form-encoding rule. The
     * server identifies the user from the session, so no user id is sent.
     */
    @FormUrlEncoded
    @POST("api/user/index")
    suspend fun getUserInfo(@Field("") nobody: String): ResponseData<User>

    /**
     * The remember flag is a String rather than a Boolean because form fields are text, so the
     * caller chooses the exact value that is sent. All three fields are non-null, so each one is
     * always present in the body.
     */
    @FormUrlEncoded
    @POST("api/login")
    suspend fun doLoginWithPassword(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("remember") remember: String
    ): ResponseData<LoginUserInfo>

    /**
     * The payload is declared as Any, so the caller can inspect only the ResponseData wrapper and
     * gets no typed result.
     */
    @FormUrlEncoded
    @POST("api/logout")
    suspend fun doLogout(@Field("") nobody: String): ResponseData<Any>

    /**
     * When password is null, Retrofit leaves it out of the form, so a code-only login sends
     * mobile, captcha and invitcode. The invitcode field is non-null, so it is sent even when the
     * caller passes an empty value.
     */
    @FormUrlEncoded
    @POST("api/mobilelogin")
    suspend fun loginWithVerifyCode(
        @Field("mobile") mobile: String,
        @Field("captcha") captcha: String,
        @Field("invitcode") invitcode: String,
        @Field("password") password: String?
    ): ResponseData<LoginUserInfo>


    /**
     * The new password and its repeat are sent exactly as typed, and nothing here compares them.
     * Any match check has to happen before this call or on the server.
     */
    @FormUrlEncoded
    @POST("api/user/modpwd")
    suspend fun changePassword(
        @Field("password") password: String,
        @Field("newpassword") newpassword: String,
        @Field("repassword") repassword: String
    ): ResponseData<Any>

    /**
     * Paging values are text. For example, page "2" and page_size "20" go out as
     * page=2&page_size=20, and the server decides which slice of the room's messages to return.
     */
    @FormUrlEncoded
    @POST("api/chat/info/getMsgByRoomID")
    suspend fun getMsgByRoomId(
        @Field("room_id") room_id: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String
    ): ResponseData<List<ChatContent>>

    /**
     * The dotted path segment is sent literally as written, so it must match the server's route
     * character for character.
     */
    @FormUrlEncoded
    @POST("api/chat.info/getRoomInfo")
    suspend fun getRoomInfo(@Field("") nobody: String): ResponseData<List<Message>>

    /**
     * All four fields are required, so a message always carries its type, client_id, content and
     * to_uid.
     */
    @FormUrlEncoded
    @POST("api/chat.message/index")
    suspend fun chatMessage(
        @Field("type") type: String,
        @Field("client_id") client_id: String,
        @Field("content") content: String,
        @Field("to_uid") to_uid: String
    ): ResponseData<Any>

    /**
     * This endpoint takes phone and code, whereas the SMS endpoints use mobile and captcha. The
     * field names must match this route exactly.
     */
    @FormUrlEncoded
    @POST("api/user/resetpwd")
    suspend fun resetPassword(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("password") password: String
    ): ResponseData<Any>

    /**
     * The result is not wrapped in ResponseData, so the converter must map the whole response body
     * straight into Upgrade. The relative path resolves against the base URL.
     */
    @GET("version.php")
    suspend fun getUpgrade(): Upgrade

    @GET("https://updates.shop.example/version.php")
    suspend fun getSoftWare(@Query("version") version: String): ResponseData<Version>

    /**
     * Like getUserInfo, this call sends one placeholder field and lets the server supply the
     * payload.
     */
    @FormUrlEncoded
    @POST("api/user/center")
    suspend fun getCenterData(@Field("") nobody: String): ResponseData<Center>

    /**
     * The event and captcha values are chosen by the caller and passed through unchanged. The
     * reply carries no typed payload.
     */
    @FormUrlEncoded
    @POST("api/sms/send")
    suspend fun sendMsm(
        @Field("mobile") mobile: String,
        @Field("event") event: String,
        @Field("captcha") captcha: String
    ): ResponseData<Any>

    /**
     * Unlike the placeholder methods, this one sends a field literally named nobody. The captcha
     * data comes back typed as Captcha.
     */
    @FormUrlEncoded
    @POST("api/sms/captcha")
    suspend fun loadCaptcha(@Field("nobody") nobody: String): ResponseData<Captcha>

    @Streaming
    @Headers("Content-Type:image/png; charset=utf-8")
    @GET("captcha")
    suspend fun loadCaptcha2(): ResponseBody


    /**
     * pid is passed through as given, and the reply is decoded as a list of Category.
     */
    @FormUrlEncoded
    @POST("api/common/allCategory")
    suspend fun getAllCategory(@Field("pid") pid: String): ResponseData<List<Category>>

    /**
     * This overloads getGoods, and Kotlin selects it by its three String arguments. It sends type,
     * category_id and page and decodes the result as CategoryGoods.
     */
    @FormUrlEncoded
    @POST("api/Goods/getGoods")
    suspend fun getGoods(
        @Field("type") type: String,
        @Field("category_id") category_id: String,
        @Field("page") page: String
    ): ResponseData<CategoryGoods>

    /**
     * When stores_id is null it is omitted, so the goods detail can be requested by id alone.
     */
    @FormUrlEncoded
    @POST("api/Goods/getGoodsDetail")
    suspend fun getGoodsDetail(
        @Field("id") id: String,
        @Field("stores_id") stores_id: String?
    ): ResponseData<GoodsDetail>

    /**
     * The reply uses the same GoodsComment type that getStoreComment uses, with the same id, type
     * and page field names.
     */
    @FormUrlEncoded
    @POST("api/Goods/getGoodsRated")
    suspend fun getGoodsRated(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<GoodsComment>

    /**
     * This call sends one placeholder field and decodes the payload as Account.
     */
    @FormUrlEncoded
    @POST("api/common/getAccount")
    suspend fun getAccount(@Field("") nobody: String): ResponseData<Account>

    @FormUrlEncoded
    @POST("api/goods/getGoodss")
    suspend fun getGoods(@Field("keywords") keywrods: String?): ResponseData<List<CategoryGroupData>>

    /**
     * This call sends one placeholder field and decodes the payload as AccountBook.
     */
    @FormUrlEncoded
    @POST("api/user/getAccountBook")
    suspend fun getAccountBook(@Field("") nobody: String): ResponseData<AccountBook>

    /**
     * The argument order is lat then lng. getCityCode takes lng first, so positional callers must
     * follow each signature or the coordinates are swapped.
     */
    @FormUrlEncoded
    @POST("api/common/getCitys")
    suspend fun getCity(@Field("lat") lat: String, @Field("lng") lng: String): ResponseData<Address>

    /**
     * Here lng comes before lat, the reverse of getCity. The type field is sent alongside the
     * coordinates.
     */
    @FormUrlEncoded
    @POST("api/common/getCityCode")
    suspend fun getCityCode(
        @Field("lng") lng: String,
        @Field("lat") lat: String,
        @Field("type") type: String
    ): ResponseData<CityCode>

    /**
     * This call sends one placeholder field and decodes the payload as VipMessage.
     */
    @FormUrlEncoded
    @POST("api/user/vip_message")
    suspend fun getVipMessage(@Field("") nobody: String): ResponseData<VipMessage>

    /**
     * payOrder, payOrder2, payOrder3 and payOrder4 all post the same four fields to the same path.
     * They differ only in the declared result type, which is String, PaymentInfo, String and Any.
     * The converter parses the reply into whichever type the chosen method declares, so the caller
     * must pick the variant that matches the reply for the type it sends.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    suspend fun payOrder(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String
    ): ResponseData<String>

    /**
     * This variant is identical on the wire to payOrder, but it decodes the payload as
     * PaymentInfo. If the reply does not fit that shape, the converter fails and the suspend call
     * throws.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    suspend fun payOrder2(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String
    ): ResponseData<PaymentInfo>

    /**
     * It has the same fields and the same String result as payOrder, so the two produce identical
     * requests.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    suspend fun payOrder3(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String
    ): ResponseData<String>


    /**
     * t_type is nullable here, so passing null drops it and sends only id, type and imgs. The
     * payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    suspend fun payOrder4(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String?
    ): ResponseData<Any>


    /**
     * payOrder5, payOrder6 and payOrder7 post to pay_vip and differ in the result type they
     * decode. This variant decodes PaymentInfo.
     */
    @FormUrlEncoded
    @POST("api/order/pay_vip")
    suspend fun payOrder5(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<PaymentInfo>

    /**
     * It sends the same id and type as payOrder5 but reads the payload as a String.
     */
    @FormUrlEncoded
    @POST("api/order/pay_vip")
    suspend fun payOrder6(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<String>

    /**
     * The positional order here is id, imgs, type, whereas the payOrder variants take type before
     * imgs. A caller copying arguments between them must reorder them.
     */
    @FormUrlEncoded
    @POST("api/order/pay_vip")
    suspend fun payOrder7(
        @Field("id") id: String,
        @Field("imgs") imgs: String,
        @Field("type") type: String
    ): ResponseData<Any>

    /**
     * This call sends one placeholder field to getSims and decodes the payload as a plain String.
     */
    @FormUrlEncoded
    @POST("api/common/getSims")
    suspend fun getAd(@Field("") nobody: String): ResponseData<String>

    /**
     * editPatent, editTrademark, editLicense and editAddress all post to upPro. All four send id,
     * type, price, pictures and remark, and everything else differs per kind. Every parameter here
     * is non-null, so each field is always sent and an edit cannot leave a field out. The request
     * carries the same fields as releasePatent, plus id and type.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    suspend fun editPatent(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("title") title: String,
        @Field("znumber") znumber: String,
        @Field("styears") styears: String,
        @Field("edyears") edyears: String,
        @Field("category_id") category_id: String,
        @Field("industry_id") industry_id: String,
        @Field("rights_status") rights_status: String,
        @Field("years") years: String,
        @Field("pictures") pictures: String,
        @Field("price") price: String,
        @Field("contact") contact: String,
        @Field("phone") phone: String,
        @Field("remark") remark: String,
        @Field("address_detail") address_detail: String
    ): ResponseData<Any>

    /**
     * This call takes the same id and type pair that the upPro editors send, and it decodes one
     * item as BaseLicense.
     */
    @FormUrlEncoded
    @POST("api/user/proDetail")
    suspend fun proDetail(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<BaseLicense>

    /**
     * The field set matches releaseTrademark, plus id and type. tags, region and moral are single
     * strings, so any list has to be packed by the caller before the call.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    suspend fun editTrademark(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("title") title: String,
        @Field("znumber") znumber: String,
        @Field("styears") styears: String,
        @Field("edyears") edyears: String,
        @Field("category_id") category_id: String,
        @Field("price") price: String,
        @Field("compose") compose: String,
        @Field("characters") characters: String,
        @Field("pictures") pictures: String,
        @Field("used_scope") used_scope: String,
        @Field("region") region: String,
        @Field("moral") moral: String,
        @Field("tags") tags: String,
        @Field("contact") contact: String,
        @Field("phone") phone: String,
        @Field("remark") remark: String
    ): ResponseData<Any>

    /**
     * The request carries the same fields as releaseLicense, plus type and id, but price sits
     * third here and fifth in releaseLicense. Positional callers must follow each signature's
     * order.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    suspend fun editLicense(
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("price") price: String,
        @Field("tax_type") tax_type: String,
        @Field("invoice") invoice: String,
        @Field("address_nature") address_nature: String,
        @Field("category_id") category_id: String,
        @Field("attached") attached: String,
        @Field("pictures") pictures: String,
        @Field("company_name") company_name: String,
        @Field("company_nature") company_nature: String,
        @Field("legal_person") legal_person: String,
        @Field("capital") capital: String,
        @Field("uscc") uscc: String,
        @Field("address") address: String,
        @Field("creation_date") creation_date: String,
        @Field("deadline") deadline: String,
        @Field("business_scope") business_scope: String,
        @Field("sell_point") sell_point: String,
        @Field("remark") remark: String,
        @Field("address_detail") address_detail: String
    ): ResponseData<Any>

    /**
     * The Kotlin parameter area is sent under the field name areas. The other fields match
     * releaseLease, plus type and id.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    suspend fun editAddress(
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("title") title: String,
        @Field("address_detail") address_detail: String,
        @Field("address") address: String,
        @Field("uses") uses: String,
        @Field("property") property: String,
        @Field("price") price: String,
        @Field("areassm") areassm: String,
        @Field("addresssm") addresssm: String,
        @Field("pictures") pictures: String,
        @Field("phone") phone: String,
        @Field("contact") contact: String,
        @Field("areas") area: String,
        @Field("remark") remark: String
    ): ResponseData<Any>

    /**
     * The result decodes into MyLicense, the list type shared by many listing endpoints in this
     * interface.
     */
    @FormUrlEncoded
    @POST("api/follow/getlist")
    suspend fun getFollow(@Field("type") type: String): ResponseData<MyLicense>

    /**
     * This call sends the id and type pair that proDetail and upPro also use.
     */
    @FormUrlEncoded
    @POST("api/user/delPro")
    suspend fun deleteLicense(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<Any>

    /**
     * This call sends one placeholder field and decodes the payload as Wallet.
     */
    @FormUrlEncoded
    @POST("api/user/getMwallet")
    suspend fun getWallet(@Field("") nobody: String): ResponseData<Wallet>

    /**
     * This call sends one placeholder field and decodes the payload as MyLicense.
     */
    @FormUrlEncoded
    @POST("api/user/getMlicense")
    suspend fun getMyLicense(@Field("") nobody: String): ResponseData<MyLicense>

    /**
     * When status is null it is omitted, so the request then carries only type.
     */
    @FormUrlEncoded
    @POST("api/user/getMyTrust")
    suspend fun getMyTrust(
        @Field("type") type: String,
        @Field("status") status: String?
    ): ResponseData<MyLicense>

    /**
     * Paging is by page, and the reply decodes as Trust.
     */
    @FormUrlEncoded
    @POST("api/user/getTrust")
    suspend fun getTrust(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<Trust>

    /**
     * All three fields are required, and the reply decodes as MyLicense.
     */
    @FormUrlEncoded
    @POST("api/trust/getRecommend")
    suspend fun getTrustRecommend(
        @Field("trust_id") trust_id: String,
        @Field("city_id") city_id: String,
        @Field("page") page: String
    ): ResponseData<MyLicense>

    /**
     * All six fields are required. The server's reply payload is read as a String.
     */
    @FormUrlEncoded
    @POST("api/user/addTrusts")
    suspend fun findLicense(
        @Field("type") type: String,
        @Field("budget") budget: String,
        @Field("industry") industry: String,
        @Field("years") years: String,
        @Field("attached") attached: String,
        @Field("phone") phone: String
    ): ResponseData<String>

    /**
     * This endpoint pages with fields named pageIndex and pageSize rather than page. The same
     * applies to getBrokerComments.
     */
    @FormUrlEncoded
    @POST("api/user/myComment")
    suspend fun getAssessList(
        @Field("pageIndex") pageIndex: String,
        @Field("pageSize") pageSize: String
    ): ResponseData<Assess>

    /**
     * Paging is by page, filtered by status. The reply uses the Order type, which getOrderList
     * also returns.
     */
    @FormUrlEncoded
    @POST("api/user/lookLicense")
    suspend fun lookLicense(
        @Field("status") status: String,
        @Field("page") page: String
    ): ResponseData<Order>

    /**
     * The request has the same type and page shape as lookLicense and decodes into the same Order
     * type.
     */
    @FormUrlEncoded
    @POST("api/order/getlist")
    suspend fun getOrderList(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<Order>

    /**
     * The Kotlin parameter pageIndex goes out under the field name page.
     */
    @FormUrlEncoded
    @POST("api/user/getCoupons")
    suspend fun getCoupons(
        @Field("type") type: String,
        @Field("page") pageIndex: String
    ): ResponseData<Coupon>

    /**
     * id, id_number and type are nullable and dropped when null. With all three null, the form
     * holds only card_no, full_name and phone.
     */
    @FormUrlEncoded
    @POST("api/user/addBank")
    suspend fun addBank(
        @Field("id") id: String?,
        @Field("card_no") card_no: String,
        @Field("full_name") full_name: String,
        @Field("phone") phone: String,
        @Field("id_number") id_number: String?,
        @Field("type") type: String?
    ): ResponseData<Any>

    /**
     * A single id field identifies the card to unbind. No other field is sent.
     */
    @FormUrlEncoded
    @POST("api/user/unbind")
    suspend fun unbindBankCard(@Field("id") id: String): ResponseData<Any>

    /**
     * The amount is sent exactly as the caller formats it. For example, "100.50" goes out as
     * amount=100.50, with no rounding or validation here.
     */
    @FormUrlEncoded
    @POST("api/user/addCashout")
    suspend fun addCashout(
        @Field("amount") amount: String,
        @Field("bank_card_id") bank_card_id: String
    ): ResponseData<Any>

    /**
     * The only field is data. Any structure it carries must already be serialized into this one
     * string, which Retrofit then URL-encodes.
     */
    @FormUrlEncoded
    @POST("api/user/addComment")
    suspend fun addEvaluate(@Field("data") data: String): ResponseData<Any>

    /**
     * brokers_id and user_company_id are dropped when null. coupon_id, points, nums,
     * is_supreme_vip and remark are always sent, so the caller must pass some value even when they
     * are unused.
     */
    @FormUrlEncoded
    @POST("api/order/addOrders")
    suspend fun addOrders(
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("store_id") store_id: String,
        @Field("brokers_id") brokers_id: String?,
        @Field("coupon_id") coupon_id: String,
        @Field("points") points: String,
        @Field("nums") nums: String,
        @Field("is_supreme_vip") is_supreme_vip: String,
        @Field("remark") remark: String,
        @Field("user_company_id") user_company_id: String?
    ): ResponseData<OrderInfo>

    /**
     * Only city_id is required. For example, getBrokers("5", null, null, null, "1") sends just
     * city_id=5&page=1.
     */
    @FormUrlEncoded
    @POST("api/broker/getBrokers")
    suspend fun getBrokers(
        @Field("city_id") city_id: String,
        @Field("type") type: String?,
        @Field("t_type") t_type: String?,
        @Field("keywords") keywords: String?,
        @Field("page") page: String?
    ): ResponseData<Broker>

    /**
     * All three fields are required strings. service and favorites are passed through unchanged.
     */
    @FormUrlEncoded
    @POST("api/broker/user")
    suspend fun getBrokerList(
        @Field("service") service: String,
        @Field("favorites") favorites: String,
        @Field("page") page: String
    ): ResponseData<MyBroker>

    /**
     * This method posts to getBrowses with broker_id and decodes a list of BrokerDetail.
     */
    @FormUrlEncoded
    @POST("api/user/getBrowses")
    suspend fun getBrokerDetail(
        @Field("broker_id") broker_id: String
    ): ResponseData<List<BrokerDetail>>

    /**
     * This call sends one id and returns no typed payload. removeBroker is its counterpart on
     * celBroker.
     */
    @FormUrlEncoded
    @POST("api/user/addBroker")
    suspend fun addBroker(@Field("id") id: String): ResponseData<Any>

    @FormUrlEncoded
    @POST("api/user/celBroker")
    suspend fun removeBroker(@Field("id") id: String): ResponseData<Any>

    /**
     * This call sends one id to delTrusts and returns no typed payload.
     */
    @FormUrlEncoded
    @POST("api/user/delTrusts")
    suspend fun delTrusts(@Field("id") id: String): ResponseData<Any>

    /**
     * This call sends the same id form as delTrusts and decodes the record as EditFindLicense.
     */
    @FormUrlEncoded
    @POST("api/user/detailTrusts")
    suspend fun detailTrusts(@Field("id") id: String): ResponseData<EditFindLicense>

    /**
     * This call posts to the browse list and decodes the same MyLicense type as the other
     * listings.
     */
    @FormUrlEncoded
    @POST("api/browse/getlist")
    suspend fun getLicenseRecord(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MyLicense>

    /**
     * This call sends one placeholder field and decodes the payload as WithDrawRecord.
     */
    @FormUrlEncoded
    @POST("api/user/cashoutLog")
    suspend fun getWithDrawRecord(@Field("") nobody: String): ResponseData<WithDrawRecord>

    /**
     * This call sends one placeholder field to the register route and decodes the payload as
     * LoginResult.
     */
    @FormUrlEncoded
    @POST("api/ronger/register")
    suspend fun getIMToken(@Field("" )nobody: String): ResponseData<LoginResult>

    /**
     * Both id and keyword are required, so a search always sends both. The reply is a list of
     * MessageUserData.
     */
    @FormUrlEncoded
    @POST("api/ronger/getUser")
    suspend fun getUser(@Field("id") id: String, @Field("keyword") keyword: String): ResponseData<List<MessageUserData>>

    /**
     * This call sends one placeholder field and decodes the payload as MessageUser.
     */
    @FormUrlEncoded
    @POST("api/ronger/getMessageUser")
    suspend fun getMessageUser(@Field("" )nobody: String): ResponseData<MessageUser>

    /**
     * Member ids travel in the single ids field, so several ids must already be joined into that
     * one string. pictures works the same way.
     */
    @FormUrlEncoded
    @POST("api/ronger/createGroup")
    suspend fun createGroup(@Field("ids")ids:String,@Field("pictures")pictures:String): ResponseData<ChatGroup>

    /**
     * This call sends one placeholder field and decodes the payload as Assistant.
     */
    @FormUrlEncoded
    @POST("api/ronger/getFriends")
    suspend fun getRongerFriends(@Field("") nobody: String): ResponseData<Assistant>

    /**
     * The only field is uid. The payload comes back as a String.
     */
    @FormUrlEncoded
    @POST("api/ronger/kefu_auto")
    suspend fun autoChat(@Field("uid")uid:String): ResponseData<String>

    /**
     * A null id is dropped, which leaves an empty form body.
     */
    @FormUrlEncoded
    @POST("api/ronger/getGroup")
    suspend fun getGroupInfo(@Field("id")id:String?): ResponseData<GroupInfo>

    /**
     * All four fields are required, so an update always rewrites pictures, name and nickname
     * together.
     */
    @FormUrlEncoded
    @POST("api/ronger/upGroup")
    suspend fun upGroup(
        @Field("id")id:String,
        @Field("pictures")pictures:String,
        @Field("name")name:String,
        @Field("nickname")nickname:String
        ): ResponseData<Any>

    /**
     * Both content and tags are single strings. Any tag list must be packed by the caller.
     */
    @FormUrlEncoded
    @POST("api/question/createQuestion")
    suspend fun createQuestion(
        @Field("content")content:String,
        @Field("tags")tags:String
    ): ResponseData<Any>

    /**
     * Like the other question listings, this sends the Kotlin pageIndex as page and decodes
     * MyQuestions.
     */
    @FormUrlEncoded
    @POST("api/question/myQuestion")
    suspend fun getMyQuestions(
        @Field("page") pageIndex: String,
    ): ResponseData<MyQuestions>

    /**
     * The paging and result type are the same as getMyQuestions, but it posts to a different
     * route.
     */
    @FormUrlEncoded
    @POST("api/question/noasQuestion")
    suspend fun getNotAnswers(
        @Field("page") pageIndex: String,
    ): ResponseData<MyQuestions>

    /**
     * When id is null, only page is sent.
     */
    @FormUrlEncoded
    @POST("api/question/hostQuestion")
    suspend fun getHotAnswers(
        @Field("page") pageIndex: String,
        @Field("id") id: String?,
    ): ResponseData<MyQuestions>

    /**
     * When keywords is null, only page is sent. Note that keywords comes first in the argument
     * order.
     */
    @FormUrlEncoded
    @POST("api/question/commonQuestion")
    suspend fun getCommonQuestion(
        @Field("keywords") keywords: String?,
        @Field("page") pageIndex: String,
    ): ResponseData<MyQuestions>

    /**
     * The question is identified by question_id, not id.
     */
    @FormUrlEncoded
    @POST("api/question/answerQuestion")
    suspend fun replyQuestion(
        @Field("question_id")question_id:String,
        @Field("reply")reply:String
    ): ResponseData<Any>

    /**
     * Both page and tags are required. The reply decodes as MyQuestions.
     */
    @FormUrlEncoded
    @POST("api/question/tagsQuestion")
    suspend fun getTagsAnswers(
        @Field("page") pageIndex: String,
        @Field("tags")tags:String,
    ): ResponseData<MyQuestions>

    /**
     * This call sends only question_id and decodes the payload as AnswersDetail.
     */
    @FormUrlEncoded
    @POST("api/question/questionDetail")
    suspend fun getQuestionDetail(
        @Field("question_id")question_id:String
    ): ResponseData<AnswersDetail>

    /**
     * The id and type pair is passed through, and the reply decodes as a list of Role.
     */
    @FormUrlEncoded
    @POST("api/ronger/getRole")
    suspend fun getRole(
        @Field("id")id:String,
        @Field("type")type:String
    ): ResponseData<List<Role>>

    /**
     * This call sends a group id plus user_id and returns no typed payload.
     */
    @FormUrlEncoded
    @POST("api/ronger/addGroupMember")
    suspend fun addGroupMember(
        @Field("id")id:String,
        @Field("user_id")user_id:String
    ): ResponseData<Any>

    /**
     * The member to remove is identified by uid, unlike addGroupMember, which uses user_id.
     */
    @FormUrlEncoded
    @POST("api/ronger/quit")
    suspend fun quitGroup(
        @Field("id")id:String,
        @Field("uid")uid:String
    ): ResponseData<Any>

    /**
     * The only field sent is the group id.
     */
    @FormUrlEncoded
    @POST("api/ronger/dismiss")
    suspend fun dismissGroup(
        @Field("id")id:String,
    ): ResponseData<Any>

    /**
     * This route names the group room_id rather than id, unlike the other group calls.
     */
    @FormUrlEncoded
    @POST("api/ronger/groupTransfer")
    suspend fun groupTransfer(
        @Field("room_id")room_id:String,
        @Field("uid")uid:String
    ): ResponseData<Any>

    /**
     * This call sends one placeholder field and returns an untyped payload.
     */
    @FormUrlEncoded
    @POST("api/share/qrcode")
    suspend fun qrcode(@Field("") nobody: String): ResponseData<Any>

    /**
     * A null id is dropped, leaving an empty form. The reply decodes as BrokerCenter.
     */
    @FormUrlEncoded
    @POST("api/broker/brokerDetail")
    suspend fun getBrokerManagerInfo(@Field("id") id: String?): ResponseData<BrokerCenter>

    /**
     * The request has the same type, status and page fields as getStoreOrder and decodes into the
     * same BrokerOrder type.
     */
    @FormUrlEncoded
    @POST("api/broker/getOrders")
    suspend fun getBrokerOrder(
        @Field("type") type: String,
        @Field("status") status: String,
        @Field("page") page: String
    ): ResponseData<BrokerOrder>

    /**
     * getBrokerClientInfo posts to this same path with the same page field, but this method
     * decodes the reply as MessageUser.
     */
    @FormUrlEncoded
    @POST("api/broker/brokerUser")
    suspend fun getBrokerUser(@Field("page") page: String): ResponseData<MessageUser>

    /**
     * This method shares the path and field with getBrokerUser but decodes the reply as Client.
     */
    @FormUrlEncoded
    @POST("api/broker/brokerUser")
    suspend fun getBrokerClientInfo(@Field("page") page: String): ResponseData<Client>

    /**
     * The only field is type. The reply is DispatchCoupon, the same type that getCouponRecordList
     * and getStoreCoupons return.
     */
    @FormUrlEncoded
    @POST("api/broker/getCoupons")
    suspend fun getCouponList(
        @Field("type") type: String
    ): ResponseData<DispatchCoupon>

    /**
     * Both user_id and the coupon id are required.
     */
    @FormUrlEncoded
    @POST("api/broker/sendCoupons")
    suspend fun sendCoupons(
        @Field("user_id") user_id: String,
        @Field("id") id: String
    ): ResponseData<Any>

    /**
     * The request uses type and page and decodes into the same DispatchCoupon type as
     * getCouponList.
     */
    @FormUrlEncoded
    @POST("api/broker/sendCouponsList")
    suspend fun getCouponRecordList(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<DispatchCoupon>

    /**
     * start and end are sent exactly as the caller formats them, with id. getStoreConsume sends
     * the same fields to the stores route.
     */
    @FormUrlEncoded
    @POST("api/broker/consume")
    suspend fun getBrokerConsume(
        @Field("start") start: String,
        @Field("end") end: String,
        @Field("id") id: String
    ): ResponseData<StatisticsInfo>

    /**
     * All five fields are required, so an update always sends the full profile.
     */
    @FormUrlEncoded
    @POST("api/broker/upBroker")
    suspend fun upBrokerInfo(
        @Field("full_name") full_name: String,
        @Field("period") period: String,
        @Field("telphone") telphone: String,
        @Field("picture") picture: String,
        @Field("about") about: String
    ): ResponseData<Any>

    /**
     * This endpoint pages with pageIndex and pageSize rather than page, and it also requires id.
     */
    @FormUrlEncoded
    @POST("api/broker/getBrokersComments")
    suspend fun getBrokerComments(
        @Field("pageIndex") pageIndex: String,
        @Field("pageSize") pageSize: String,
        @Field("id") id: String
    ): ResponseData<BrokerComment>

    /**
     * The field is spelled borker_id on both the Kotlin and the form side, and it must match the
     * server's name as written.
     */
    @FormUrlEncoded
    @POST("api/broker/getBrokersRecommend")
    suspend fun getBrokerRecommend(
        @Field("borker_id") borker_id: String,
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MyLicense>

    /**
     * The Kotlin orderId goes out under the field name id.
     */
    @FormUrlEncoded
    @POST("api/common/getPindata")
    suspend fun getPinData(
        @Field("id") orderId: String
    ): ResponseData<GroupBuyInfo>

    /**
     * This call posts to getPorderList with id and page and decodes the reply as GroupOnline.
     */
    @FormUrlEncoded
    @POST("api/Goods/getPorderList")
    suspend fun getGroupOnline(
        @Field("id") id: String,
        @Field("page") page: String
    ): ResponseData<GroupOnline>

    /**
     * The only field is type. The payload is a plain String.
     */
    @FormUrlEncoded
    @POST("api/goods/getPdescr")
    suspend fun getGroupExplanation(
        @Field("type") type: String
    ): ResponseData<String>


    /**
     * All seven fields are required, including user_company_id, which addOrders allows to be null.
     */
    @FormUrlEncoded
    @POST("api/goods/addPinorder")
    suspend fun addGroupOrders(
        @Field("product_id") product_id: String,
        @Field("store_id") store_id: String,
        @Field("order_id") order_id: String,
        @Field("points") points: String,
        @Field("nums") nums: String,
        @Field("remark") remark: String,
        @Field("user_company_id") user_company_id: String
    ): ResponseData<OrderInfo>

    /**
     * A null id is dropped. Note that lng comes before lat in the argument order.
     */
    @FormUrlEncoded
    @POST("api/goods/storeGoods")
    suspend fun getStoresById(
        @Field("id") id: String?,
        @Field("lng") lng: String,
        @Field("lat") lat: String,
        @Field("district_id") district_id: String,
        @Field("type") type: String
    ): ResponseData<List<StoreResult>>

    /**
     * The placeholder parameter here is named any. The reply is a list of GroupCategory.
     */
    @FormUrlEncoded
    @POST("api/common/goodsPt")
    suspend fun getGroupCategory(@Field("") any: String): ResponseData<List<GroupCategory>>

    /**
     * getStoreManagerInfo posts to this same path, but this method decodes the reply as
     * StoreDetail.
     */
    @FormUrlEncoded
    @POST("api/stores/storeDetail")
    suspend fun storeDetail(@Field("id") id: String?): ResponseData<StoreDetail>

    /**
     * This is the same field set as getBrokerOrder, sent to the stores route and decoded as
     * BrokerOrder.
     */
    @FormUrlEncoded
    @POST("api/stores/getOrders")
    suspend fun getStoreOrder(
        @Field("type") type: String,
        @Field("status") status: String,
        @Field("page") page: String
    ): ResponseData<BrokerOrder>

    /**
     * All three fields are required. The reply decodes as MyLicense.
     */
    @FormUrlEncoded
    @POST("api/stores/getStoresRecommend")
    suspend fun getStoreRecommend(
        @Field("store_id") store_id: String,
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MyLicense>

    /**
     * This call sends a placeholder field to getIndex. getHomeIndexs posts to getIndexss and
     * decodes the same HomeIndex type.
     */
    @FormUrlEncoded
    @POST("api/common/getIndex")
    suspend fun getHomeIndex(@Field("") nobody: String): ResponseData<HomeIndex>

    /**
     * When store_id is null, only page is sent.
     */
    @FormUrlEncoded
    @POST("api/stores/storeBroker")
    suspend fun getStoreBroker(
        @Field("store_id") store_id: String?,
        @Field("page") page: String
    ): ResponseData<StoreBroker>

    /**
     * The Kotlin broker_id goes out under the field name id.
     */
    @FormUrlEncoded
    @POST("api/stores/delBroker")
    suspend fun delBroker(@Field("id") broker_id: String): ResponseData<Any>

    /**
     * This call sends one placeholder field and decodes the payload as Kefu.
     */
    @FormUrlEncoded
    @POST("api/common/getKfmobile")
    suspend fun getKefuMobile(@Field("") nobody: String): ResponseData<Kefu>

    /**
     * All five fields are required, so an update always resends the store's name, picture, address
     * and telphone.
     */
    @FormUrlEncoded
    @POST("api/stores/upStore")
    suspend fun upStoreInfo(
        @Field("id")id: String,
        @Field("name")name: String,
        @Field("picture")picture: String,
        @Field("address")address: String,
        @Field("telphone")telphone: String,
    ): ResponseData<Any>

    /**
     * A null id is dropped. The field names and the GoodsComment result match getGoodsRated.
     */
    @FormUrlEncoded
    @POST("api/stores/getComment")
    suspend fun getStoreComment(
        @Field("id" )id: String?,
        @Field("type" )type: String,
        @Field("page" )page: String
    ): ResponseData<GoodsComment>

    /**
     * This has the same start, end and id fields as getBrokerConsume and decodes into the same
     * StatisticsInfo type.
     */
    @FormUrlEncoded
    @POST("api/stores/consume")
    suspend fun getStoreConsume(
        @Field("start") start: String,
        @Field("end") end: String,
        @Field("id") id: String
    ): ResponseData<StatisticsInfo>

    /**
     * Only page is sent. The reply decodes into the same DispatchCoupon type as the broker coupon
     * calls.
     */
    @FormUrlEncoded
    @POST("api/stores/coupons")
    suspend fun getStoreCoupons(
        @Field("page") page: String
    ): ResponseData<DispatchCoupon>

    /**
     * This method shares the storeDetail path with storeDetail but decodes the reply as
     * StoreCenter.
     */
    @FormUrlEncoded
    @POST("api/stores/storeDetail")
    suspend fun getStoreManagerInfo(@Field("id") id: String?): ResponseData<StoreCenter>

    /**
     * This call posts to storeUser with page only and decodes into the same Client type as
     * getBrokerClientInfo.
     */
    @FormUrlEncoded
    @POST("api/stores/storeUser")
    suspend fun getStoreClientInfo(@Field("page") page: String): ResponseData<Client>

    /**
     * Both stores_id and product_id are required. The reply decodes as StorePrice.
     */
    @FormUrlEncoded
    @POST("api/goods/getGprice")
    suspend fun getStorePrice(
        @Field("stores_id")stores_id:String,
        @Field("product_id")product_id:String
    ): ResponseData<StorePrice>

    /**
     * A null type is dropped, leaving an empty form. The reply is a list of Headlines.
     */
    @FormUrlEncoded
    @POST("api/common/getToutiao")
    suspend fun getHeadlines(@Field("type") type: String?): ResponseData<List<Headlines>>

    /**
     * Both id and type are required. The reply decodes as Share.
     */
    @FormUrlEncoded
    @POST("api/user/share")
    suspend fun getShare(
        @Field("id")id:String,
        @Field("type")type:String
    ): ResponseData<Share>

    /**
     * When category_id is null, the form body is empty.
     */
    @FormUrlEncoded
    @POST("api/common/getCate")
    suspend fun getNavigationMenu(@Field("category_id") category_id: String?): ResponseData<List<HeadlinesCate>>

    /**
     * category_id, recommend and lable_id are each dropped when null, and page is always sent.
     */
    @FormUrlEncoded
    @POST("api/follow/articleList")
    suspend fun getFollowArticle(
        @Field("category_id") category_id: String?,
        @Field("recommend") recommend: String?,
        @Field("lable_id") lable_id: String?,
        @Field("page") page: String
    ): ResponseData<Information>

    /**
     * This method has the same optional fields as getFollowArticle, plus a keyword that is always
     * sent.
     */
    @FormUrlEncoded
    @POST("api/common/getArticless")
    suspend fun getRecommendArticle(
        @Field("category_id") category_id: String?,
        @Field("recommend") recommend: String?,
        @Field("lable_id") lable_id: String?,
        @Field("keyword") keyword: String,
        @Field("page") page: String
    ): ResponseData<Information>

    /**
     * The only field is type. The reply decodes as AdPosition.
     */
    @FormUrlEncoded
    @POST("api/common/getAdsPosition")
    suspend fun getAdsPosition(@Field("type") type: String): ResponseData<AdPosition>

    /**
     * This call sends one id and decodes the payload as AdDetail.
     */
    @FormUrlEncoded
    @POST("api/common/getAds")
    suspend fun getAdDetail(@Field("id")id:String): ResponseData<AdDetail>

    /**
     * This call sends one id and decodes a list of Notice.
     */
    @FormUrlEncoded
    @POST("api/common/getGmsg")
    suspend fun getGmsg(@Field("id")id:String): ResponseData<List<Notice>>

    /**
     * type and t_type are each dropped when null, so with both null the form body is empty.
     */
    @FormUrlEncoded
    @POST("api/common/getSpesub")
    suspend fun getTopic(
        @Field("type")type:String?,
        @Field("t_type")t_type:String?
    ): ResponseData<List<Topic>>

    /**
     * This call sends one id and decodes the payload as TopicDetail.
     */
    @FormUrlEncoded
    @POST("api/common/getSpesubDetail")
    suspend fun getTopicDetail(@Field("id")id:String): ResponseData<TopicDetail>

    /**
     * This method posts to getArticles, in the plural, with type. getArticleList instead posts to
     * getArticle, in the singular.
     */
    @FormUrlEncoded
    @POST("api/common/getArticles")
    suspend fun getProtocol(@Field("type")type:String): ResponseData<Article>

    /**
     * This method posts to getArticle, in the singular, with recommend only, and decodes
     * ArticleList.
     */
    @FormUrlEncoded
    @POST("api/common/getArticle")
    suspend fun getArticleList(@Field("recommend")recommend:String): ResponseData<ArticleList>

    /**
     * The route is spelled getArticleDetil as written, and it takes one id.
     */
    @FormUrlEncoded
    @POST("api/common/getArticleDetil")
    suspend fun getArticleDetail(@Field("id")id:String): ResponseData<Article>

    /**
     * Both city_id and type are required. The reply is a list of SearchArr.
     */
    @FormUrlEncoded
    @POST("api/common/getSearchArr")
    suspend fun getSearchArr(
        @Field("city_id") city_id: String,
        @Field("type") type: String,
    ): ResponseData<List<SearchArr>>

    /**
     * keywords is required here, unlike in most search calls in this interface.
     */
    @FormUrlEncoded
    @POST("api/hotsearch/list")
    suspend fun getSearchResult(@Field("keywords") keywords: String): ResponseData<SearchResult>

    /**
     * This call sends a field literally named nobody, as loadCaptcha does.
     */
    @FormUrlEncoded
    @POST("api/hotsearch/tags")
    suspend fun getHotTag(@Field("nobody") nobody: String): ResponseData<List<HotTag>>

    /**
     * lat comes before lng in the argument order. A null keywords is dropped, and the other four
     * fields are always sent.
     */
    @FormUrlEncoded
    @POST("api/common/getShop")
    suspend fun getNearByShop(
        @Field("lat") lat: String,
        @Field("lng") lng: String,
        @Field("district_id") district_id: String,
        @Field("type") type: String,
        @Field("keywords") keywords: String?
    ): ResponseData<List<NearByShop>>

    /**
     * This call sends one placeholder field and decodes the payload as UserMoney.
     */
    @FormUrlEncoded
    @POST("api/order/getUserMoney")
    suspend fun getUserMoney(@Field("") nobody: String): ResponseData<UserMoney>

    /**
     * rechargeWeChatPay, rechargeTransfer and rechargeAliPay all post to recharge. This variant
     * decodes PaymentInfo, and the other two decode a String. All six fields are always sent.
     */
    @FormUrlEncoded
    @POST("api/user/recharge")
    suspend fun rechargeWeChatPay(
        @Field("amount") amount: String,
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("broker_id") broker_id: String,
        @Field("user_company_id") user_company_id: String,
        @Field("company_name") company_name: String
    ) : ResponseData<PaymentInfo>

    /**
     * Compared with the other recharge variants, this one adds imgs as its fourth field.
     */
    @FormUrlEncoded
    @POST("api/user/recharge")
    suspend fun rechargeTransfer(
        @Field("amount") amount: String,
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("imgs") imgs: String,
        @Field("broker_id") broker_id: String,
        @Field("user_company_id") user_company_id: String,
        @Field("company_name") company_name: String
    ) : ResponseData<String>

    /**
     * The Kotlin parameter named remark is sent under company_name, so whatever is passed there
     * lands in the company_name field.
     */
    @FormUrlEncoded
    @POST("api/user/recharge")
    suspend fun rechargeAliPay(
        @Field("amount") amount: String,
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("broker_id") broker_id: String,
        @Field("user_company_id") user_company_id: String,
        @Field("company_name") remark: String
    ) : ResponseData<String>

    /**
     * This call sends one placeholder field and decodes a list of Strings.
     */
    @FormUrlEncoded
    @POST("api/user/recharge_money")
    suspend fun getRechargeMoney(@Field("") nobody: String): ResponseData<List<String>>


    /**
     * Both type and page are required. The reply decodes as MoneyRecord.
     */
    @FormUrlEncoded
    @POST("api/user/moneyLog")
    suspend fun moneyLog(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MoneyRecord>

    /**
     * All three fields are required. The reply is a list of CouponData.
     */
    @FormUrlEncoded
    @POST("api/order/getCoupons")
    suspend fun getAvailableCouponList(
        @Field("id")id:String,
        @Field("store_id")store_id:String,
        @Field("type")type:String
    ): ResponseData<List<CouponData>>

    /**
     * This call sends one id and decodes the payload as Store.
     */
    @FormUrlEncoded
    @POST("api/user/getStores")
    suspend fun getStores(@Field("id") id: String): ResponseData<Store>

    /**
     * This call sends one placeholder field and decodes the payload as TImage.
     */
    @FormUrlEncoded
    @POST("api/common/getTimgs")
    suspend fun getTimags(@Field("")nobody:String): ResponseData<TImage>

    /**
     * url, rate and format are all sent as text. The recognized result comes back as a String.
     */
    @FormUrlEncoded
    @POST("api/ocr/asr")
    suspend fun identifyVoice(
        @Field("url") url: String,
        @Field("rate") rate: String,
        @Field("format") format: String,
    ): ResponseData<String>

    /**
     * getLeaseDetail, getPatentDetail, getTrademarkDetail and getLicenseDetail each decode
     * ProductDetail from their own route.
     */
    @FormUrlEncoded
    @POST("api/Lease/leaseDetail")
    suspend fun getLeaseDetail(@Field("id") id: String): ResponseData<ProductDetail>

    /**
     * This call takes only id, like getLeaseDetail.
     */
    @FormUrlEncoded
    @POST("api/right/rightsDetail")
    suspend fun getPatentDetail(@Field("id") id: String): ResponseData<ProductDetail>

    /**
     * This call takes only id, like getLeaseDetail.
     */
    @FormUrlEncoded
    @POST("api/brand/brandsDetail")
    suspend fun getTrademarkDetail(@Field("id") id: String): ResponseData<ProductDetail>

    /**
     * Of the four detail calls, only this one also requires city_id.
     */
    @FormUrlEncoded
    @POST("api/license/detail")
    suspend fun getLicenseDetail(
        @Field("id") id: String,
        @Field("city_id") city_id: String
    ): ResponseData<ProductDetail>

    /**
     * All three fields are required, so keywords must be passed even when no filter is wanted.
     */
    @FormUrlEncoded
    @POST("api/common/getTurnover")
    suspend fun getTurnover(
        @Field("type") type: String,
        @Field("keywords") keywords: String,
        @Field("page") page: String
    ): ResponseData<Turnover>

    /**
     * This method posts to the same path as getUserInfo but decodes the reply as UserIndex instead
     * of User.
     */
    @FormUrlEncoded
    @POST("api/user/index")
    suspend fun getUserIndex(@Field("") nobody: String): ResponseData<UserIndex>

    /**
     * This method posts to getIndexss and decodes the same HomeIndex type as getHomeIndex.
     */
    @FormUrlEncoded
    @POST("api/common/getIndexss")
    suspend fun getHomeIndexs(@Field("") nobody: String): ResponseData<HomeIndex>

    /**
     * getRecommendAddress2, getRecommendTrademark2 and getRecommendPatent2 share this exact
     * signature on different routes. keywords, biprice and liprice are dropped when null. For
     * example, with all three null, only city_id, string and page are sent.
     */
    @FormUrlEncoded
    @POST("api/lease/getLease")
    suspend fun getRecommendAddress2(
        @Field("keywords") keywords: String?,
        @Field("city_id") city_id: String,
        @Field("string") string: String,
        @Field("page") page: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense>

    /**
     * This has the same fields and null handling as getRecommendAddress2, sent to the brand
     * listing route.
     */
    @FormUrlEncoded
    @POST("api/brand/getBrands")
    suspend fun getRecommendTrademark2(
        @Field("keywords") keywords: String?,
        @Field("city_id") city_id: String,
        @Field("string") string: String,
        @Field("page") page: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense>

    /**
     * This has the same fields and null handling as getRecommendAddress2, sent to the rights
     * listing route.
     */
    @FormUrlEncoded
    @POST("api/right/getRights")
    suspend fun getRecommendPatent2(
        @Field("keywords") keywords: String?,
        @Field("city_id") city_id: String,
        @Field("string") string: String,
        @Field("page") page: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense>

    /**
     * getRecommendLicense posts to this same path. Here istop, keywords, type, biprice and liprice
     * may be null and are then dropped, and the reply is MyLicense.
     */
    @FormUrlEncoded
    @POST("api/license/getlist")
    suspend fun getRecommendLicense2(
        @Field("istop") istop: String?,
        @Field("keywords") keywords: String?,
        @Field("string") string: String,
        @Field("recommend") recommend: String,
        @Field("type") type: String?,
        @Field("page") page: String,
        @Field("city_id") city_id: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense>

    /**
     * The first seven positional parameters line up with getRecommendLicense2, but all of them are
     * required here and the reply decodes as HomeLicense.
     */
    @FormUrlEncoded
    @POST("api/license/getlist")
    suspend fun getRecommendLicense(
        @Field("istop") istop: String,
        @Field("keywords") keywords: String,
        @Field("string") string: String,
        @Field("recommend") recommend: String,
        @Field("type") type: String,
        @Field("page") page: String,
        @Field("city_id") city_id: String
    ): ResponseData<HomeLicense>

    /**
     * This call sends one placeholder field and decodes a list of IndexImage.
     */
    @FormUrlEncoded
    @POST("api/common/getIndexImg")
    suspend fun getIndexImg(@Field("") nobody: String): ResponseData<List<IndexImage>>

    /**
     * The route is spelled goodsDetile as written. All three fields are required.
     */
    @FormUrlEncoded
    @POST("api/user/goodsDetile")
    suspend fun getLicenseInfo(
        @Field("city_id") city_id: String,
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<LicenseGoodInfo>

    /**
     * This call sends only order_id and decodes the payload as OrderDetail.
     */
    @FormUrlEncoded
    @POST("api/order/orderDetail")
    suspend fun getOrderDetail(@Field("order_id") order_id: String): ResponseData<OrderDetail>

    /**
     * This call sends only order_id and decodes the recalculated figures as Amount.
     */
    @FormUrlEncoded
    @POST("api/order/freprice")
    suspend fun refreshOrderPrice(@Field("order_id") order_id: String): ResponseData<Amount>

    /**
     * This method posts to the order progress route with type and order_id and decodes a list of
     * Template.
     */
    @FormUrlEncoded
    @POST("api/order/progress")
    suspend fun getTemplate(
        @Field("type") type: String,
        @Field("order_id") order_id: String
    ): ResponseData<List<Template>>

    /**
     * Only page is sent. The reply decodes as Invite.
     */
    @FormUrlEncoded
    @POST("api/user/getIninvite")
    suspend fun getInviteInfo(@Field("page") page: String): ResponseData<Invite>

    /**
     * total_fee is sent exactly as formatted. For example, "199.00" goes out as total_fee=199.00,
     * with no conversion here.
     */
    @FormUrlEncoded
    @POST("api/order/editPrice")
    suspend fun editOrder(
        @Field("id") id: String,
        @Field("total_fee") total_fee: String
    ): ResponseData<Any>

    /**
     * This method reads the orderLog route keyed by order_id. addOrderSchedule writes with a field
     * named id instead.
     */
    @FormUrlEncoded
    @POST("api/order/orderLog")
    suspend fun getOrderSchedule(@Field("order_id") order_id: String): ResponseData<Schedule>

    /**
     * serscore and stoscore are text, so the caller chooses the exact score format. All five
     * fields are always sent.
     */
    @FormUrlEncoded
    @POST("api/order/asOrder")
    suspend fun addComment(
        @Field("order_id")order_id: String,
        @Field("content")content: String,
        @Field("pictures")pictures: String,
        @Field("serscore")serscore: String,
        @Field("stoscore")stoscore: String,
    ): ResponseData<Any>

    /**
     * cancelOrder, deleteOrder, endOrder and upOrdersLook each send just order_id to their own
     * route.
     */
    @FormUrlEncoded
    @POST("api/order/celOrder")
    suspend fun cancelOrder(@Field("order_id") order_id: String): ResponseData<Any>

    /**
     * The refund request is keyed by order_id and carries a required remark.
     */
    @FormUrlEncoded
    @POST("api/refund/userApply")
    suspend fun refundOrder(
        @Field("order_id") order_id: String,
        @Field("remark") remark: String
    ): ResponseData<Any>

    /**
     * This call sends only order_id. The reply is untyped.
     */
    @FormUrlEncoded
    @POST("api/order/delOrder")
    suspend fun deleteOrder(@Field("order_id")order_id:String): ResponseData<Any>

    /**
     * This call sends only order_id. The reply is untyped.
     */
    @FormUrlEncoded
    @POST("api/order/endOrder")
    suspend fun endOrder(@Field("order_id")order_id:String): ResponseData<Any>

    /**
     * This call sends only order_id. The reply is untyped.
     */
    @FormUrlEncoded
    @POST("api/order/upOrdersLook")
    suspend fun upOrdersLook(@Field("order_id")order_id:String): ResponseData<Any>

    /**
     * This call sends one placeholder field to buy_vip and decodes the payload as GloryOrder.
     */
    @FormUrlEncoded
    @POST("api/order/buy_vip")
    suspend fun addGloryOrder(@Field("")nobody:String): ResponseData<GloryOrder>

    /**
     * This route takes id rather than order_id, unlike getOrderSchedule, and requires a remark.
     */
    @FormUrlEncoded
    @POST("api/order/addOrderLog")
    suspend fun addOrderSchedule(
        @Field("id")id:String,
        @Field("remark")remark:String
    ): ResponseData<Any>

    /**
     * This call sends one placeholder field and decodes the payload as Waiter.
     */
    @FormUrlEncoded
    @POST("api/common/getServe")
    suspend fun getService(@Field("")nobody: String): ResponseData<Waiter>

    /**
     * Both fields are nullable and dropped when null, so with both null the form body is empty.
     */
    @FormUrlEncoded
    @POST("api/stores/upBroker")
    suspend fun upBroker(
        @Field("order_id")order_id: String?,
        @Field("brokers_id")brokers_id: String?
    ): ResponseData<Any>

    /**
     * All three fields are nullable and each is dropped when null.
     */
    @FormUrlEncoded
    @POST("api/order/orderNotice")
    suspend fun pushMessageToBrokers(
        @Field("id")id: String?,
        @Field("type")type: String?,
        @Field("brokers_id")brokers_id: String?
    ): ResponseData<Any>

    /**
     * Only the url field is sent. The result is typed IdentifyLicense.
     */
    @FormUrlEncoded
    @POST("api/license/ocr")
    suspend fun identifyLicense(@Field("url")url:String): ResponseData<IdentifyLicense>

    @Multipart
    @POST("api/common/upload")
    suspend fun uploadPhotos(@Part part: MultipartBody.Part): ResponseData<UploadUrl>

    /**
     * Each part in the list is written into one multipart request, in list order. The result is
     * decoded into the same UploadUrl type as the single-part overload.
     */
    @Multipart
    @POST("api/common/upload")
    suspend fun uploadPhotos(@Part part: ArrayList<MultipartBody.Part>): ResponseData<UploadUrl>

    /**
     * The only field sent is name.
     */
    @FormUrlEncoded
    @POST("api/company/add")
    suspend fun addCompany(@Field("name")name:String):ResponseData<Any>

    /**
     * Only page is sent. The reply decodes as Company.
     */
    @FormUrlEncoded
    @POST("api/company/list")
    suspend fun getCompanyList(@Field("page")page:String): ResponseData<Company>

    /**
     * The Kotlin parameter named name goes out as the form field id.
     */
    @FormUrlEncoded
    @POST("api/company/delete")
    suspend fun deleteCompany(@Field("id")name:String):ResponseData<Any>

    /**
     * All four fields are required. The reply decodes as MyLicense.
     */
    @FormUrlEncoded
    @POST("api/user/getRecommend")
    suspend fun getRecommend(
        @Field("type")type:String,
        @Field("city_id")city_id:String,
        @Field("t_type")t_type:String,
        @Field("page")page:String
    ):ResponseData<MyLicense>

    /**
     * This call adds by type and product_id. cancelCollectionProduct and deleteArticle both undo
     * through follow/cancel.
     */
    @FormUrlEncoded
    @POST("api/follow/add")
    suspend fun collectionProduct(
        @Field("type")type:String,
        @Field("product_id")product_id:String
    ):ResponseData<Any>

    /**
     * This sends the same path and fields as deleteArticle, so the two produce identical requests.
     */
    @FormUrlEncoded
    @POST("api/follow/cancel")
    suspend fun cancelCollectionProduct(
        @Field("type")type:String,
        @Field("product_id")product_id:String
    ):ResponseData<Any>

    /**
     * Articles are added through addArticle, but they are removed through the shared follow/cancel
     * route.
     */
    @FormUrlEncoded
    @POST("api/follow/addArticle")
    suspend fun addArticle(
        @Field("type")type:String,
        @Field("product_id")product_id:String
    ):ResponseData<Any>

    /**
     * This call is identical on the wire to cancelCollectionProduct.
     */
    @FormUrlEncoded
    @POST("api/follow/cancel")
    suspend fun deleteArticle(
        @Field("type")type:String,
        @Field("product_id")product_id:String
    ):ResponseData<Any>

    /**
     * Both nickname and avatar are always sent together.
     */
    @FormUrlEncoded
    @POST("api/user/profile")
    suspend fun profile(
        @Field("nickname")nickname:String,
        @Field("avatar")avatar:String
    ): ResponseData<Any>

    /**
     * With a suspend function, Retrofit throws when a successful response has an empty body.
     * Callers therefore need a try/catch, not a null check. call_id is the only field sent; the
     * binding result comes back in AxbBinding.
     */
    @FormUrlEncoded
    @POST("api/phone/axbBinding")
    suspend fun getBrokerVirtualPhone(
        @Field("call_id")call_id:String,
    ): ResponseData<AxbBinding>

    /**
     * All three fields are nullable and each is dropped when null. The reply decodes as
     * RichMessageInfo.
     */
    @FormUrlEncoded
    @POST("api/goods/getMsg1")
    suspend fun tellBrokerGoodsInfo(
        @Field("id")id:String?,
        @Field("type")type:String?,
        @Field("broker_id")broker_id:String?
    ): ResponseData<RichMessageInfo>

    /**
     * A null type is dropped, leaving an empty form.
     */
    @FormUrlEncoded
    @POST("api/coupon/home")
    suspend fun getNewComerCoupon(
        @Field("type")type:String?
    ):ResponseData<NewComerCoupon>

    /**
     * A null id is dropped, leaving an empty form.
     */
    @FormUrlEncoded
    @POST("api/coupon/receive")
    suspend fun addCoupon(
        @Field("id")id:String?
    ):ResponseData<Any>

    /**
     * Both category_id and id are required. The reply decodes as Video.
     */
    @FormUrlEncoded
    @POST("api/common/getVideo")
    suspend fun getVideo(
        @Field("category_id")category_id:String,
        @Field("id")id:String,
    ): ResponseData<Video>

    /**
     * This call sends one id and returns no typed payload.
     */
    @FormUrlEncoded
    @POST("api/common/lookVideo")
    suspend fun lookVideo(
        @Field("id")id:String,
    ): ResponseData<Any>

    /**
     * The payload is declared as another ResponseData, so callers unwrap two layers. is_agree is
     * sent as text.
     */
    @FormUrlEncoded
    @POST("api/refund/storeApply")
    suspend fun storeApply(
        @Field("order_id")order_id:String,
        @Field("remark")remark:String,
        @Field("is_agree")is_agree:String
    ): ResponseData<ResponseData<Any>>

    /**
     * All four fields are required. The reply is untyped.
     */
    @FormUrlEncoded
    @POST("api/user/checkSafepassword")
    suspend fun checkSafePassword(
        @Field("type")type:String,
        @Field("id_number")id_number:String,
        @Field("mobile")mobile:String,
        @Field("captcha")captcha:String
        ): ResponseData<Any>

    /**
     * Both safe_code and confirm_code are sent as typed, and nothing here compares them.
     */
    @FormUrlEncoded
    @POST("api/user/safepassword")
    suspend fun safePassword(
        @Field("safe_code")safe_code:String,
        @Field("confirm_code")confirm_code:String,
        ): ResponseData<Any>

    /**
     * This sends a subset of releaseLicense's fields. The payload type is nullable, so callers
     * must handle a null Valuation.
     */
    @FormUrlEncoded
    @POST("api/common/licensegz")
    suspend fun valuationLicense(
        @Field("tax_type") tax_type: String,
        @Field("invoice") invoice: String,
        @Field("attached") attached: String,
        @Field("pictures") pictures: String,
        @Field("company_name") company_name: String,
        @Field("company_nature") company_nature: String,
        @Field("legal_person") legal_person: String,
        @Field("capital") capital: String
    ): ResponseData<Valuation?>

    /**
     * content, type and pics are all required strings.
     */
    @FormUrlEncoded
    @POST("api/feedback/add")
    suspend fun submitFeedback(
        @Field("content") content: String,
        @Field("type") type: String,
        @Field("pics") pics: String
    ): ResponseData<Any>

    /**
     * full_name, id_number and type are all required.
     */
    @FormUrlEncoded
    @POST("api/identity/add")
    suspend fun verifiedIdentity(
        @Field("full_name") full_name: String,
        @Field("id_number") id_number: String,
        @Field("type") type: String
    ): ResponseData<Any>

    /**
     * Shares the IdentifyLicense result type with identifyLicense, which also sends only a url.
     */
    @FormUrlEncoded
    @POST("api/brand/getBrandsTags")
    suspend fun getBrandsTags(
        @Field("url") url: String
    ): ResponseData<IdentifyLicense>

    /**
     * A null argument leaves the form empty. The reply decodes as BrandsCategory.
     */
    @FormUrlEncoded
    @POST("api/common/getBrandsCategory")
    suspend fun getBrandsCategory(@Field("") nobody: String?): ResponseData<BrandsCategory>

    /**
     * A null id is dropped. The reply is a list of BrandsCategoryDetail.
     */
    @FormUrlEncoded
    @POST("api/common/getCategoryDetail")
    suspend fun getBrandsCategoryDetail(@Field("id") id: String?): ResponseData<List<BrandsCategoryDetail>>

    /**
     * A null keywords is dropped. The reply decodes as BrandsSearch.
     */
    @FormUrlEncoded
    @POST("api/common/getCategorySearch")
    suspend fun getBrandsSearchResult(@Field("keywords") keywords: String?): ResponseData<BrandsSearch>

    /**
     * The reply is a list of Category, the same element type that getAllCategory returns.
     */
    @FormUrlEncoded
    @POST("api/Lease/getLeaseTags")
    suspend fun getLeaseTags(
        @Field("type") type: String
    ): ResponseData<List<Category>>

    /**
     * The Kotlin parameter area goes out as areas. The fields match editAddress without type and
     * id.
     */
    @FormUrlEncoded
    @POST("api/lease/createLease")
    suspend fun releaseLease(
        @Field("title") title: String,
        @Field("address_detail") address_detail: String,
        @Field("address") address: String,
        @Field("uses") uses: String,
        @Field("property") property: String,
        @Field("price") price: String,
        @Field("areassm") areassm: String,
        @Field("addresssm") addresssm: String,
        @Field("pictures") pictures: String,
        @Field("phone") phone: String,
        @Field("contact") contact: String,
        @Field("areas") area: String,
        @Field("remark") remark: String
    ): ResponseData<Any>

    /**
     * This request carries editPatent's fields without id and type, posted to the creation route.
     */
    @FormUrlEncoded
    @POST("api/right/createRights")
    suspend fun releasePatent(
        @Field("title") title: String,
        @Field("znumber") znumber: String,
        @Field("styears") styears: String,
        @Field("edyears") edyears: String,
        @Field("category_id") category_id: String,
        @Field("industry_id") industry_id: String,
        @Field("rights_status") rights_status: String,
        @Field("years") years: String,
        @Field("pictures") pictures: String,
        @Field("price") price: String,
        @Field("contact") contact: String,
        @Field("phone") phone: String,
        @Field("remark") remark: String,
        @Field("address_detail") address_detail: String
    ): ResponseData<Any>

    /**
     * This request carries editTrademark's fields without id and type. Every field is required.
     */
    @FormUrlEncoded
    @POST("api/brand/createBrands")
    suspend fun releaseTrademark(
        @Field("title") title: String,
        @Field("znumber") znumber: String,
        @Field("styears") styears: String,
        @Field("edyears") edyears: String,
        @Field("category_id") category_id: String,
        @Field("price") price: String,
        @Field("compose") compose: String,
        @Field("characters") characters: String,
        @Field("pictures") pictures: String,
        @Field("used_scope") used_scope: String,
        @Field("region") region: String,
        @Field("moral") moral: String,
        @Field("tags") tags: String,
        @Field("contact") contact: String,
        @Field("phone") phone: String,
        @Field("remark") remark: String
    ): ResponseData<Any>

    /**
     * This request carries editLicense's fields without type and id, but price is fifth here. All
     * nineteen fields are always sent.
     */
    @FormUrlEncoded
    @POST("api/license/add")
    suspend fun releaseLicense(
        @Field("tax_type") tax_type: String,
        @Field("invoice") invoice: String,
        @Field("address_nature") address_nature: String,
        @Field("category_id") category_id: String,
        @Field("price") price: String,
        @Field("attached") attached: String,
        @Field("pictures") pictures: String,
        @Field("company_name") company_name: String,
        @Field("company_nature") company_nature: String,
        @Field("legal_person") legal_person: String,
        @Field("capital") capital: String,
        @Field("uscc") uscc: String,
        @Field("address") address: String,
        @Field("creation_date") creation_date: String,
        @Field("deadline") deadline: String,
        @Field("business_scope") business_scope: String,
        @Field("sell_point") sell_point: String,
        @Field("remark") remark: String,
        @Field("address_detail") address_detail: String
    ): ResponseData<Any>

}
