/*
 * Exposes the app's server calls as one Kotlin object whose suspend methods each pass their
 * arguments, in the order received, to a Retrofit proxy of ReposApi and return whatever the proxy
 * decodes. A caller invokes a method from a coroutine, and the proxy builds the request, sends it
 * and converts the reply, most often into a ResponseData wrapper around the endpoint's payload
 * type. No method adds checks, caching, retries or state of its own, so results and failures reach
 * the caller unchanged. The proxy is the only shared state and is created once, on first use of
 * the object.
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

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming

/**
 * Implementing ReposApi and forwarding every member lets callers depend on one singleton with the
 * interface's full contract. Kotlin initialises an object once, under the JVM's
 * class-initialisation lock, so the proxy below is built exactly once even if several threads
 * touch the object first.
 */
public object ReposService : ReposApi {

    /**
     * Retrofit takes the HTTP method, path, headers and field names from the annotations on
     * ReposApi's own method declarations when it builds this proxy. Those declarations, not the
     * annotations written in this object, shape the request actually sent, so an endpoint change
     * has to be made in ReposApi to take effect. Because these are suspend calls returning a body
     * type, Retrofit throws an HttpException for a non-2xx status and an IOException for a network
     * failure, and both propagate to the caller.
     */
    private val delegate: ReposApi = retrofit.create(ReposApi::class.java)

    /***
     * 发送短信
     */
    @FormUrlEncoded
    @POST("api/sms/send")
    override suspend fun sendMsm(
        @Field("mobile") mobile: String,
        @Field("event") event: String,
        @Field("captcha") captcha: String
    ): ResponseData<Any> {
        // Retrofit percent-encodes each @Field value into the form body, so callers pass plain
        // text for mobile, event and captcha and must not encode them first. The payload is left
        // untyped as Any, so a caller that needs its contents has to cast it.
        return delegate.sendMsm(mobile, event, captcha)
    }

    @FormUrlEncoded
    @POST("api/sms/captcha")
    override suspend fun loadCaptcha(@Field("nobody") nobody: String): ResponseData<Captcha> {
        return delegate.loadCaptcha(nobody)
    }

    @GET("captcha")
    @Headers("Content-Type:image/png; charset=utf-8")
    @Streaming
    override suspend fun loadCaptcha2(): ResponseBody {
        return delegate.loadCaptcha2()
    }

    /***
     * 短信登录
     */
    @FormUrlEncoded
    @POST("api/mobilelogin")
    override suspend fun loginWithVerifyCode(
        @Field("mobile") mobile: String,
        @Field("captcha") captcha: String,
        @Field("invitcode") invitcode: String,
        @Field("password") password: String?
    ): ResponseData<LoginUserInfo> {
        // password is the only nullable field. Retrofit leaves a @Field out of the form entirely
        // when its value is null, so a null password produces a request that carries only mobile,
        // captcha and invitcode.
        return delegate.loginWithVerifyCode(mobile, captcha, invitcode, password)
    }


    /***
     * 密码登录
     */
    @FormUrlEncoded
    @POST("api/login")
    override suspend fun doLoginWithPassword(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("remember") remember: String
    ): ResponseData<LoginUserInfo> {
        // Returns the same LoginUserInfo payload type as loginWithVerifyCode, so both login paths
        // can be handled by code that expects one result model. All three fields are non-null and
        // therefore always sent.
        return delegate.doLoginWithPassword(username, password, remember)
    }

    /**
     * phone, code and password are all required and sent as plain form fields in the POST body.
     * The reply payload is untyped Any.
     */
    @FormUrlEncoded
    @POST("api/user/resetpwd")
    override suspend fun resetPassword(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("password") password: String
    ): ResponseData<Any> {
        return delegate.resetPassword(phone, code, password)
    }

    /**
     * Takes the same kind of placeholder argument that loadCaptcha does, since a form-encoded call
     * needs at least one field. The reply decodes into LoginResult.
     */
    @FormUrlEncoded
    @POST("api/ronger/register")
    override suspend fun getIMToken(@Field("") nobody: String): ResponseData<LoginResult> {
        return delegate.getIMToken(nobody)
    }

    /**
     * Both id and type are required form fields. The reply decodes to a list of Role, which the
     * caller should be ready to find empty.
     */
    @FormUrlEncoded
    @POST("api/ronger/getRole")
    override suspend fun getRole(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<List<Role>> {
        return delegate.getRole(id, type)
    }

    /**
     * Sends id together with a keyword filter and decodes the reply as a list of MessageUserData.
     */
    @FormUrlEncoded
    @POST("api/ronger/getUser")
    override suspend fun getUser(
        @Field("id") id: String,
        @Field("keyword") keyword: String
    ): ResponseData<List<MessageUserData>> {
        return delegate.getUser(id, keyword)
    }

    /**
     * ids and pictures are each a single form string. Several member ids or pictures therefore
     * have to be packed into that one string by the caller before the call is made. The reply
     * decodes into a ChatGroup.
     */
    @FormUrlEncoded
    @POST("api/ronger/createGroup")
    override suspend fun createGroup(
        @Field("ids") ids: String,
        @Field("pictures") pictures: String
    ): ResponseData<ChatGroup> {
        return delegate.createGroup(ids, pictures)
    }

    /**
     * Every parameter is non-null and so always sent. A caller that changes only one property
     * still has to supply values for the other three fields.
     */
    @FormUrlEncoded
    @POST("api/ronger/upGroup")
    override suspend fun upGroup(
        @Field("id") id: String,
        @Field("pictures") pictures: String,
        @Field("name") name: String,
        @Field("nickname") nickname: String
    ): ResponseData<Any> {
        return delegate.upGroup(id, pictures, name, nickname)
    }

    /**
     * Sends room_id and uid as two required form fields. The reply payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/ronger/groupTransfer")
    override suspend fun groupTransfer(
        @Field("room_id") room_id: String,
        @Field("uid") uid: String
    ): ResponseData<Any> {
        return delegate.groupTransfer(room_id, uid)
    }

    /**
     * The group is identified by id and the member by user_id, which is the same pairing of fields
     * that quitGroup sends as id and uid.
     */
    @FormUrlEncoded
    @POST("api/ronger/addGroupMember")
    override suspend fun addGroupMember(
        @Field("id") id: String,
        @Field("user_id") user_id: String
    ): ResponseData<Any> {
        return delegate.addGroupMember(id, user_id)
    }

    /**
     * id is nullable and is the only field. When it is null, Retrofit drops it and the POST goes
     * out with an empty form body.
     */
    @FormUrlEncoded
    @POST("api/ronger/getGroup")
    override suspend fun getGroupInfo(@Field("id") id: String?): ResponseData<GroupInfo> {
        return delegate.getGroupInfo(id)
    }

    /**
     * All four fields are required, including client_id. The reply payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/chat.message/index")
    override suspend fun chatMessage(
        @Field("type") type: String,
        @Field("client_id") client_id: String,
        @Field("content") content: String,
        @Field("to_uid") to_uid: String
    ): ResponseData<Any> {
        return delegate.chatMessage(type, client_id, content, to_uid)
    }

    /**
     * Sends only the placeholder field and decodes the reply as an Assistant, not as a list.
     */
    @FormUrlEncoded
    @POST("api/ronger/getFriends")
    override suspend fun getRongerFriends(@Field("") nobody: String): ResponseData<Assistant> {
        return delegate.getRongerFriends(nobody)
    }

    /**
     * user_id and id are both required.
     */
    @FormUrlEncoded
    @POST("api/broker/sendCoupons")
    override suspend fun sendCoupons(
        @Field("user_id") user_id: String,
        @Field("id") id: String
    ): ResponseData<Any> {
        return delegate.sendCoupons(user_id, id)
    }

    /**
     * Decodes the reply as a list of Message built from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/chat.info/getRoomInfo")
    override suspend fun getRoomInfo(@Field("") nobody: String): ResponseData<List<Message>> {
        return delegate.getRoomInfo(nobody)
    }

    /**
     * The payload is a plain String, so any structure inside it is left for the caller to
     * interpret.
     */
    @FormUrlEncoded
    @POST("api/goods/getPdescr")
    override suspend fun getGroupExplanation(@Field("type") type: String): ResponseData<String> {
        return delegate.getGroupExplanation(type)
    }

    /**
     * Sends only uid, and the reply data is a String.
     */
    @FormUrlEncoded
    @POST("api/ronger/kefu_auto")
    override suspend fun autoChat(@Field("uid") uid: String): ResponseData<String> {
        return delegate.autoChat(uid)
    }

    /**
     * The Kotlin parameter orderId is sent under the form name id, so the server receives it as id
     * and not as order_id.
     */
    @FormUrlEncoded
    @POST("api/common/getPindata")
    override suspend fun getPinData(@Field("id") orderId: String): ResponseData<GroupBuyInfo> {
        return delegate.getPinData(orderId)
    }

    /**
     * Leaving a group takes the group id and the uid of the member who leaves. dismissGroup, by
     * contrast, sends only the group id.
     */
    @FormUrlEncoded
    @POST("api/ronger/quit")
    override suspend fun quitGroup(
        @Field("id") id: String,
        @Field("uid") uid: String
    ): ResponseData<Any> {
        return delegate.quitGroup(id, uid)
    }

    /**
     * Decodes to the same HomeIndex type as getHomeIndex but posts to a different path,
     * api/common/getIndexss against api/common/getIndex. The two are separate endpoints that share
     * one model.
     */
    @FormUrlEncoded
    @POST("api/common/getIndexss")
    override suspend fun getHomeIndexs(@Field("") nobody: String): ResponseData<HomeIndex> {
        return delegate.getHomeIndexs(nobody)
    }

    /**
     * Sends only the placeholder field. The payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/logout")
    override suspend fun doLogout(@Field("") nobody: String): ResponseData<Any> {
        return delegate.doLogout(nobody)
    }

    /**
     * keywords is the only nullable field, so a null keywords is left out while lat, lng,
     * district_id and type are always sent. NearByShop has no import in this file, so the name
     * resolves from this same package.
     */
    @FormUrlEncoded
    @POST("api/common/getShop")
    override suspend fun getNearByShop(
        @Field("lat") lat: String,
        @Field("lng") lng: String,
        @Field("district_id") district_id: String,
        @Field("type") type: String,
        @Field("keywords") keywords: String?
    ): ResponseData<List<NearByShop>> {
        // The arguments are passed by position, so their order must match ReposApi's parameter
        // list. Swapping lat and lng would still compile and would send each value under the
        // other's field name.
        return delegate.getNearByShop(lat, lng, district_id, type, keywords)
    }

    /**
     * type is nullable. When it is null the form body carries no fields at all.
     */
    @FormUrlEncoded
    @POST("api/common/getToutiao")
    override suspend fun getHeadlines(@Field("type") type: String?): ResponseData<List<Headlines>> {
        return delegate.getHeadlines(type)
    }

    /**
     * A null category_id leaves the request with an empty form body. The reply decodes as a list
     * of HeadlinesCate.
     */
    @FormUrlEncoded
    @POST("api/common/getCate")
    override suspend fun getNavigationMenu(@Field("category_id") category_id: String?): ResponseData<List<HeadlinesCate>> {
        return delegate.getNavigationMenu(category_id)
    }

    /**
     * category_id, recommend and lable_id drop out of the form when they are null, while keyword
     * and page are always sent. For example, a call with only keyword and a page of "1" set sends
     * exactly those two fields.
     */
    @FormUrlEncoded
    @POST("api/common/getArticless")
    override suspend fun getRecommendArticle(
        @Field("category_id") category_id: String?,
        @Field("recommend") recommend: String?,
        @Field("lable_id") lable_id: String?,
        @Field("keyword") keyword: String,
        @Field("page") page: String
    ): ResponseData<Information> {
        return delegate.getRecommendArticle(category_id, recommend, lable_id, keyword, page)
    }

    /**
     * Takes the same filters as getRecommendArticle, without keyword, and posts to the follow list
     * path. With all three filters null, only page is sent.
     */
    @FormUrlEncoded
    @POST("api/follow/articleList")
    override suspend fun getFollowArticle(
        @Field("category_id") category_id: String?,
        @Field("recommend") recommend: String?,
        @Field("lable_id") lable_id: String?,
        @Field("page") page: String
    ): ResponseData<Information> {
        return delegate.getFollowArticle(category_id, recommend, lable_id, page)
    }

    /**
     * The form name borker_id is sent exactly as spelled here, so renaming it changes the field
     * the server receives.
     */
    @FormUrlEncoded
    @POST("api/broker/getBrokersRecommend")
    override suspend fun getBrokerRecommend(
        @Field("borker_id") borker_id: String,
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MyLicense> {
        return delegate.getBrokerRecommend(borker_id, type, page)
    }

    /**
     * This is the store counterpart of getBrokerRecommend. It has the same three fields, with
     * store_id in the first position, and decodes to the same MyLicense type.
     */
    @FormUrlEncoded
    @POST("api/stores/getStoresRecommend")
    override suspend fun getStoreRecommend(
        @Field("store_id") store_id: String,
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MyLicense> {
        return delegate.getStoreRecommend(store_id, type, page)
    }

    /**
     * Posts to the path getArticleDetil exactly as spelled. This is a different path from
     * getProtocol, which also returns an Article.
     */
    @FormUrlEncoded
    @POST("api/common/getArticleDetil")
    override suspend fun getArticleDetail(@Field("id") id: String): ResponseData<Article> {
        return delegate.getArticleDetail(id)
    }

    /**
     * category_id and id are both required, and the reply decodes as a Video.
     */
    @FormUrlEncoded
    @POST("api/common/getVideo")
    override suspend fun getVideo(
        @Field("category_id") category_id: String,
        @Field("id") id: String
    ): ResponseData<Video> {
        return delegate.getVideo(category_id, id)
    }

    @FormUrlEncoded
    @GET("https://app.shopfront.example/version.php")
    override suspend fun getSoftWare(@Field("version") version: String): ResponseData<Version> {
        return delegate.getSoftWare(version)
    }

    /**
     * Unlike most calls here, the reply is decoded straight into Upgrade with no ResponseData
     * wrapper. The method takes no arguments because this GET carries no form body.
     */
    @GET("version.php")
    override suspend fun getUpgrade(): Upgrade {
        return delegate.getUpgrade()
    }

    /**
     * pics is a single string, so several picture references have to be combined by the caller
     * before they are sent.
     */
    @FormUrlEncoded
    @POST("api/feedback/add")
    override suspend fun submitFeedback(
        @Field("content") content: String,
        @Field("type") type: String,
        @Field("pics") pics: String
    ): ResponseData<Any> {
        return delegate.submitFeedback(content, type, pics)
    }

    /**
     * nickname and avatar are always sent together. A caller updating only one of them still
     * supplies the other.
     */
    @FormUrlEncoded
    @POST("api/user/profile")
    override suspend fun profile(
        @Field("nickname") nickname: String,
        @Field("avatar") avatar: String
    ): ResponseData<Any> {
        return delegate.profile(nickname, avatar)
    }

    /**
     * The payload is a plain String.
     */
    @FormUrlEncoded
    @POST("api/common/getSims")
    override suspend fun getAd(@Field("") nobody: String): ResponseData<String> {
        return delegate.getAd(nobody)
    }

    /**
     * Posts to the same api/user/index path as getUserIndex but decodes the payload as User. The
     * same reply is therefore read through two different models, depending on which method is
     * called.
     */
    @FormUrlEncoded
    @POST("api/user/index")
    override suspend fun getUserInfo(@Field("") nobody: String): ResponseData<User> {
        return delegate.getUserInfo(nobody)
    }

    /**
     * Sends only type and decodes into MyLicense, the list model that many other listing calls
     * here also use.
     */
    @FormUrlEncoded
    @POST("api/follow/getlist")
    override suspend fun getFollow(@Field("type") type: String): ResponseData<MyLicense> {
        return delegate.getFollow(type)
    }

    /**
     * Paging is sent as a string, so a caller holding a page number converts it, for example 2
     * becomes "2". lookLicense decodes into the same Order type.
     */
    @FormUrlEncoded
    @POST("api/order/getlist")
    override suspend fun getOrderList(@Field("type") type: String, @Field("page") page: String): ResponseData<Order> {
        return delegate.getOrderList(type, page)
    }

    /**
     * Deletion posts to delOrder, while cancelOrder below posts to celOrder. The two differ only
     * in the path, and both send order_id.
     */
    @FormUrlEncoded
    @POST("api/order/delOrder")
    override suspend fun deleteOrder(@Field("order_id") order_id: String): ResponseData<Any> {
        return delegate.deleteOrder(order_id)
    }

    /**
     * Sends the same order_id field as deleteOrder, to the celOrder path.
     */
    @FormUrlEncoded
    @POST("api/order/celOrder")
    override suspend fun cancelOrder(@Field("order_id") order_id: String): ResponseData<Any> {
        return delegate.cancelOrder(order_id)
    }

    /**
     * Reads an order's log entries as a Schedule. addOrderSchedule writes to the log with the
     * field name id rather than order_id.
     */
    @FormUrlEncoded
    @POST("api/order/orderLog")
    override suspend fun getOrderSchedule(@Field("order_id") order_id: String): ResponseData<Schedule> {
        return delegate.getOrderSchedule(order_id)
    }

    /**
     * All three fields are nullable. Any null one is omitted, so with all three null the request
     * has an empty form body.
     */
    @FormUrlEncoded
    @POST("api/order/orderNotice")
    override suspend fun pushMessageToBrokers(
        @Field("id") id: String?,
        @Field("type") type: String?,
        @Field("brokers_id") brokers_id: String?
    ): ResponseData<Any> {
        return delegate.pushMessageToBrokers(id, type, brokers_id)
    }

    /**
     * Decodes the reply into a list of IndexImage from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/common/getIndexImg")
    override suspend fun getIndexImg(@Field("") nobody: String): ResponseData<List<IndexImage>> {
        return delegate.getIndexImg(nobody)
    }

    /**
     * type is nullable and, when null, is omitted, leaving the form empty.
     */
    @FormUrlEncoded
    @POST("api/coupon/home")
    override suspend fun getNewComerCoupon(@Field("type") type: String?): ResponseData<NewComerCoupon> {
        return delegate.getNewComerCoupon(type)
    }

    /**
     * Overloaded with the three-argument getGoods further down. This one takes only the nullable
     * keywords, held in the parameter keywrods, posts to api/goods/getGoodss and returns grouped
     * category data. The other posts to api/Goods/getGoods and returns CategoryGoods. Kotlin picks
     * the overload from the argument count.
     */
    @FormUrlEncoded
    @POST("api/goods/getGoodss")
    override suspend fun getGoods(
        @Field("keywords") keywrods: String?
    ): ResponseData<List<CategoryGroupData>> {
        return delegate.getGoods(keywrods)
    }

    /**
     * keywords is required here, unlike getBrandsSearchResult, where it is nullable.
     */
    @FormUrlEncoded
    @POST("api/hotsearch/list")
    override suspend fun getSearchResult(@Field("keywords") keywords: String): ResponseData<SearchResult> {
        return delegate.getSearchResult(keywords)
    }

    /**
     * Unlike the placeholder calls that use an empty field name, this one sends its argument under
     * the form name nobody.
     */
    @FormUrlEncoded
    @POST("api/hotsearch/tags")
    override suspend fun getHotTag(@Field("nobody") nobody: String): ResponseData<List<HotTag>> {
        return delegate.getHotTag(nobody)
    }

    /**
     * All four fields are required. t_type is sent as its own field, separate from type.
     */
    @FormUrlEncoded
    @POST("api/user/getRecommend")
    override suspend fun getRecommend(
        @Field("type") type: String,
        @Field("city_id") city_id: String,
        @Field("t_type") t_type: String,
        @Field("page") page: String
    ): ResponseData<MyLicense> {
        return delegate.getRecommend(type, city_id, t_type, page)
    }

    /**
     * payOrder to payOrder4 share one path and the same four fields and differ only in how the
     * reply data is decoded: String here, PaymentInfo in payOrder2, String in payOrder3 and Any in
     * payOrder4. The variant a caller picks decides the type its result is converted into.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    override suspend fun payOrder(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String
    ): ResponseData<String> {
        return delegate.payOrder(id, type, imgs, t_type)
    }

    /**
     * This variant decodes the reply data as PaymentInfo instead of a String.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    override suspend fun payOrder2(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String
    ): ResponseData<PaymentInfo> {
        return delegate.payOrder2(id, type, imgs, t_type)
    }

    /**
     * Its signature and payload type are identical to payOrder. Only the name tells the two apart.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    override suspend fun payOrder3(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String
    ): ResponseData<String> {
        return delegate.payOrder3(id, type, imgs, t_type)
    }

    /**
     * This is the only payOrder variant whose t_type is nullable. A null value drops that field,
     * so only id, type and imgs are sent.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    override suspend fun payOrder4(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("imgs") imgs: String,
        @Field("t_type") t_type: String?
    ): ResponseData<Any> {
        return delegate.payOrder4(id, type, imgs, t_type)
    }

    /**
     * payOrder5 to payOrder7 post to pay_vip. This variant sends id and type and decodes a
     * PaymentInfo.
     */
    @FormUrlEncoded
    @POST("api/order/pay_vip")
    override suspend fun payOrder5(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<PaymentInfo> {
        return delegate.payOrder5(id, type)
    }

    /**
     * Sends the same two fields as payOrder5 but decodes the data as a String.
     */
    @FormUrlEncoded
    @POST("api/order/pay_vip")
    override suspend fun payOrder6(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<String> {
        return delegate.payOrder6(id, type)
    }

    /**
     * Adds imgs, which is taken second, between id and type. Callers passing positional arguments
     * must keep that order.
     */
    @FormUrlEncoded
    @POST("api/order/pay_vip")
    override suspend fun payOrder7(
        @Field("id") id: String,
        @Field("imgs") imgs: String,
        @Field("type") type: String
    ): ResponseData<Any> {
        return delegate.payOrder7(id, imgs, type)
    }

    /**
     * Sends order_id with a free-text remark. storeApply is a different endpoint and adds
     * is_agree.
     */
    @FormUrlEncoded
    @POST("api/refund/userApply")
    override suspend fun refundOrder(
        @Field("order_id") order_id: String,
        @Field("remark") remark: String
    ): ResponseData<Any> {
        return delegate.refundOrder(order_id, remark)
    }

    /**
     * Decodes the withdrawal log as a single WithDrawRecord object from a placeholder-only
     * request.
     */
    @FormUrlEncoded
    @POST("api/user/cashoutLog")
    override suspend fun getWithDrawRecord(@Field("") nobody: String): ResponseData<WithDrawRecord> {
        return delegate.getWithDrawRecord(nobody)
    }

    /**
     * Everything goes in one data string, so the caller must serialise all evaluation content into
     * it before the call.
     */
    @FormUrlEncoded
    @POST("api/user/addComment")
    override suspend fun addEvaluate(
        @Field("data") data: String
    ): ResponseData<Any> {
        return delegate.addEvaluate(data)
    }

    /**
     * id is nullable. With a null id no field is sent.
     */
    @FormUrlEncoded
    @POST("api/coupon/receive")
    override suspend fun addCoupon(@Field("id") id: String?): ResponseData<Any> {
        return delegate.addCoupon(id)
    }

    /**
     * The Kotlin parameter pageIndex is sent under the form name page.
     */
    @FormUrlEncoded
    @POST("api/user/getCoupons")
    override suspend fun getCoupons(
        @Field("type") type: String,
        @Field("page") pageIndex: String
    ): ResponseData<Coupon> {
        return delegate.getCoupons(type, pageIndex)
    }

    /**
     * Returns the same ProductDetail type as the trademark, license and lease detail calls, so one
     * screen model can hold any of them.
     */
    @FormUrlEncoded
    @POST("api/right/rightsDetail")
    override suspend fun getPatentDetail(@Field("id") id: String): ResponseData<ProductDetail> {
        return delegate.getPatentDetail(id)
    }

    /**
     * Sends only id. getLicenseDetail additionally needs city_id.
     */
    @FormUrlEncoded
    @POST("api/brand/brandsDetail")
    override suspend fun getTrademarkDetail(@Field("id") id: String): ResponseData<ProductDetail> {
        return delegate.getTrademarkDetail(id)
    }

    /**
     * All seven fields are required and the reply decodes as HomeLicense. getRecommendLicense2
     * posts to the same path with some nullable filters and reads the reply as MyLicense.
     */
    @FormUrlEncoded
    @POST("api/license/getlist")
    override suspend fun getRecommendLicense(
        @Field("istop") istop: String,
        @Field("keywords") keywords: String,
        @Field("string") string: String,
        @Field("recommend") recommend: String,
        @Field("type") type: String,
        @Field("page") page: String,
        @Field("city_id") city_id: String
    ): ResponseData<HomeLicense> {
        return delegate.getRecommendLicense(istop, keywords, string, recommend, type, page, city_id)
    }

    /**
     * keywords, biprice and liprice are nullable and are omitted when null. For example, passing
     * city_id "1", string "" and page "1" with the other three null sends exactly those three
     * fields.
     */
    @FormUrlEncoded
    @POST("api/brand/getBrands")
    override suspend fun getRecommendTrademark2(
        @Field("keywords") keywords: String?,
        @Field("city_id") city_id: String,
        @Field("string") string: String,
        @Field("page") page: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense> {
        return delegate.getRecommendTrademark2(keywords, city_id, string, page, biprice, liprice)
    }

    /**
     * Has the same six-field shape as getRecommendTrademark2 but posts to the lease listing path.
     */
    @FormUrlEncoded
    @POST("api/lease/getLease")
    override suspend fun getRecommendAddress2(
        @Field("keywords") keywords: String?,
        @Field("city_id") city_id: String,
        @Field("string") string: String,
        @Field("page") page: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense> {
        return delegate.getRecommendAddress2(keywords, city_id, string, page, biprice, liprice)
    }

    /**
     * Has the same six-field shape again, for the rights listing path.
     */
    @FormUrlEncoded
    @POST("api/right/getRights")
    override suspend fun getRecommendPatent2(
        @Field("keywords") keywords: String?,
        @Field("city_id") city_id: String,
        @Field("string") string: String,
        @Field("page") page: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense> {
        return delegate.getRecommendPatent2(keywords, city_id, string, page, biprice, liprice)
    }

    /**
     * Uses the same path as getRecommendLicense but makes istop, keywords and type nullable, adds
     * the biprice and liprice bounds, and decodes into MyLicense instead of HomeLicense. With
     * every nullable argument null, only string, recommend, page and city_id are sent.
     */
    @FormUrlEncoded
    @POST("api/license/getlist")
    override suspend fun getRecommendLicense2(
        @Field("istop") istop: String?,
        @Field("keywords") keywords: String?,
        @Field("string") string: String,
        @Field("recommend") recommend: String,
        @Field("type") type: String?,
        @Field("page") page: String,
        @Field("city_id") city_id: String,
        @Field("biprice") biprice: String?,
        @Field("liprice") liprice: String?
    ): ResponseData<MyLicense> {
        // The nine arguments are positional and all are Strings. Swapping two of them would
        // compile and would send values under the wrong field names.
        return delegate.getRecommendLicense2(
            istop,
            keywords,
            string,
            recommend,
            type,
            page,
            city_id,
            biprice,
            liprice
        )
    }

    /**
     * The path segment Lease is capitalised here and in leaseDetail, while getLease and
     * createLease use lease. Each path is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("api/Lease/getLeaseTags")
    override suspend fun getLeaseTags(@Field("type") type: String): ResponseData<List<Category>> {
        return delegate.getLeaseTags(type)
    }

    /**
     * id and city_id are both required for the license detail.
     */
    @FormUrlEncoded
    @POST("api/license/detail")
    override suspend fun getLicenseDetail(
        @Field("id") id: String,
        @Field("city_id") city_id: String
    ): ResponseData<ProductDetail> {
        return delegate.getLicenseDetail(id, city_id)
    }

    /**
     * Decodes into DispatchCoupon, the same type that getCouponRecordList and getStoreCoupons
     * return.
     */
    @FormUrlEncoded
    @POST("api/broker/getCoupons")
    override suspend fun getCouponList(@Field("type") type: String): ResponseData<DispatchCoupon> {
        return delegate.getCouponList(type)
    }

    /**
     * Reads the current user's listings from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/user/getMlicense")
    override suspend fun getMyLicense(@Field("") nobody: String): ResponseData<MyLicense> {
        return delegate.getMyLicense(nobody)
    }

    /**
     * All nineteen fields are non-null and therefore always sent. Optional details still need a
     * value from the caller.
     */
    @FormUrlEncoded
    @POST("api/license/add")
    override suspend fun releaseLicense(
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
    ): ResponseData<Any> {
        // The nineteen arguments are positional Strings, so their order must match ReposApi's
        // declaration exactly. A transposition compiles cleanly but sends values under the wrong
        // field names.
        return delegate.releaseLicense(
            tax_type,
            invoice,
            address_nature,
            category_id,
            price,
            attached,
            pictures,
            company_name,
            company_nature,
            legal_person,
            capital,
            uscc,
            address,
            creation_date,
            deadline,
            business_scope,
            sell_point,
            remark,
            address_detail
        )
    }

    /**
     * Posts to api/user/upPro, the same path that editAddress, editTrademark and editPatent use,
     * each with its own field set. This variant leads with type and id, then the license fields.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    override suspend fun editLicense(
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
    ): ResponseData<Any> {
        // price comes third here, right after id, whereas releaseLicense takes it fifth. An
        // argument list cannot be copied between the two calls without reordering it.
        return delegate.editLicense(
            type,
            id,
            price,
            tax_type,
            invoice,
            address_nature,
            category_id,
            attached,
            pictures,
            company_name,
            company_nature,
            legal_person,
            capital,
            uscc,
            address,
            creation_date,
            deadline,
            business_scope,
            sell_point,
            remark,
            address_detail
        )
    }

    /**
     * Decodes the reply as a list of Strings, so any amount values arrive as text.
     */
    @FormUrlEncoded
    @POST("api/user/recharge_money")
    override suspend fun getRechargeMoney(@Field("") nobody: String): ResponseData<List<String>> {
        return delegate.getRechargeMoney(nobody)
    }

    /**
     * See getHomeIndexs: this method uses the getIndex path with the same HomeIndex model.
     */
    @FormUrlEncoded
    @POST("api/common/getIndex")
    override suspend fun getHomeIndex(@Field("") nobody: String): ResponseData<HomeIndex> {
        return delegate.getHomeIndex(nobody)
    }

    /**
     * trust_id, city_id and page are all required.
     */
    @FormUrlEncoded
    @POST("api/trust/getRecommend")
    override suspend fun getTrustRecommend(
        @Field("trust_id") trust_id: String,
        @Field("city_id") city_id: String,
        @Field("page") page: String
    ): ResponseData<MyLicense> {
        return delegate.getTrustRecommend(trust_id, city_id, page)
    }

    /**
     * type and page are both required, and the reply decodes as Trust.
     */
    @FormUrlEncoded
    @POST("api/user/getTrust")
    override suspend fun getTrust(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<Trust> {
        return delegate.getTrust(type, page)
    }

    /**
     * Posts to addTrusts and returns a String payload. All six fields, including phone, are
     * required.
     */
    @FormUrlEncoded
    @POST("api/user/addTrusts")
    override suspend fun findLicense(
        @Field("type") type: String,
        @Field("budget") budget: String,
        @Field("industry") industry: String,
        @Field("years") years: String,
        @Field("attached") attached: String,
        @Field("phone") phone: String
    ): ResponseData<String> {
        return delegate.findLicense(type, budget, industry, years, attached, phone)
    }

    /**
     * type, keywords and page are all non-null.
     */
    @FormUrlEncoded
    @POST("api/common/getTurnover")
    override suspend fun getTurnover(
        @Field("type") type: String, @Field("keywords") keywords: String, @Field("page") page: String
    ): ResponseData<Turnover> {
        return delegate.getTurnover(type, keywords, page)
    }

    /**
     * Reads balances as UserMoney from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/order/getUserMoney")
    override suspend fun getUserMoney(@Field("") nobody: String): ResponseData<UserMoney> {
        return delegate.getUserMoney(nobody)
    }

    /**
     * Sends only recommend and decodes the reply as ArticleList.
     */
    @FormUrlEncoded
    @POST("api/common/getArticle")
    override suspend fun getArticleList(@Field("recommend") recommend: String): ResponseData<ArticleList> {
        return delegate.getArticleList(recommend)
    }

    /**
     * The Kotlin parameter area is sent under the form name areas, alongside separate areassm and
     * addresssm fields. All thirteen fields are required.
     */
    @FormUrlEncoded
    @POST("api/lease/createLease")
    override suspend fun releaseLease(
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
    ): ResponseData<Any> {
        // The positional order here has to track ReposApi. area in the twelfth position is the one
        // sent as areas.
        return delegate.releaseLease(
            title,
            address_detail,
            address,
            uses,
            property,
            price,
            areassm,
            addresssm,
            pictures,
            phone,
            contact,
            area,
            remark
        )
    }

    /**
     * Prefixes the thirteen releaseLease fields with type and id and posts them to the shared
     * upPro path.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    override suspend fun editAddress(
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
    ): ResponseData<Any> {
        return delegate.editAddress(
            type, id,
            title,
            address_detail,
            address,
            uses,
            property,
            price,
            areassm,
            addresssm,
            pictures,
            phone,
            contact,
            area,
            remark
        )
    }

    /**
     * type and page are both required, and the reply decodes as MoneyRecord.
     */
    @FormUrlEncoded
    @POST("api/user/moneyLog")
    override suspend fun moneyLog(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MoneyRecord> {
        return delegate.moneyLog(type, page)
    }

    /**
     * The last Kotlin parameter is named remark but is sent as company_name. rechargeAliPay,
     * rechargeTransfer and rechargeWeChatPay share one path. Only rechargeTransfer adds imgs, and
     * only rechargeWeChatPay decodes a PaymentInfo instead of a String.
     */
    @FormUrlEncoded
    @POST("api/user/recharge")
    override suspend fun rechargeAliPay(
        @Field("amount") amount: String,
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("broker_id") broker_id: String,
        @Field("user_company_id") user_company_id: String,
        @Field("company_name") remark: String
    ): ResponseData<String> {
        return delegate.rechargeAliPay(amount, type, id, broker_id, user_company_id, remark)
    }

    /**
     * imgs sits fourth, between id and broker_id. That differs from the other recharge variants,
     * which have no imgs parameter.
     */
    @FormUrlEncoded
    @POST("api/user/recharge")
    override suspend fun rechargeTransfer(
        @Field("amount") amount: String,
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("imgs") imgs: String,
        @Field("broker_id") broker_id: String,
        @Field("user_company_id") user_company_id: String,
        @Field("company_name") company_name: String
    ): ResponseData<String> {
        return delegate.rechargeTransfer(amount, type, id, imgs, broker_id, user_company_id, company_name)
    }

    /**
     * Has the same fields as rechargeAliPay but decodes the data as PaymentInfo.
     */
    @FormUrlEncoded
    @POST("api/user/recharge")
    override suspend fun rechargeWeChatPay(
        @Field("amount") amount: String,
        @Field("type") type: String,
        @Field("id") id: String,
        @Field("broker_id") broker_id: String,
        @Field("user_company_id") user_company_id: String,
        @Field("company_name") company_name: String
    ): ResponseData<PaymentInfo> {
        return delegate.rechargeWeChatPay(amount, type, id, broker_id, user_company_id, company_name)
    }

    /**
     * Decodes into MessageUser, the same type that getBrokerUser returns.
     */
    @FormUrlEncoded
    @POST("api/ronger/getMessageUser")
    override suspend fun getMessageUser(@Field("") nobody: String): ResponseData<MessageUser> {
        return delegate.getMessageUser(nobody)
    }

    /**
     * Sends city_id first, then type, and decodes a list of SearchArr.
     */
    @FormUrlEncoded
    @POST("api/common/getSearchArr")
    override suspend fun getSearchArr(
        @Field("city_id") city_id: String,
        @Field("type") type: String
    ): ResponseData<List<SearchArr>> {
        return delegate.getSearchArr(city_id, type)
    }

    /**
     * id and type together select what the share data is built for.
     */
    @FormUrlEncoded
    @POST("api/user/share")
    override suspend fun getShare(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<Share> {
        return delegate.getShare(id, type)
    }

    /**
     * Posts to the same storeDetail path as storeDetail but decodes the reply as StoreCenter. A
     * null id omits the only field.
     */
    @FormUrlEncoded
    @POST("api/stores/storeDetail")
    override suspend fun getStoreManagerInfo(@Field("id") id: String?): ResponseData<StoreCenter> {
        return delegate.getStoreManagerInfo(id)
    }

    /**
     * A null id leaves the form empty. The reply decodes as BrokerCenter.
     */
    @FormUrlEncoded
    @POST("api/broker/brokerDetail")
    override suspend fun getBrokerManagerInfo(@Field("id") id: String?): ResponseData<BrokerCenter> {
        return delegate.getBrokerManagerInfo(id)
    }

    /**
     * The path uses the capitalised Lease segment. The reply decodes as ProductDetail.
     */
    @FormUrlEncoded
    @POST("api/Lease/leaseDetail")
    override suspend fun getLeaseDetail(@Field("id") id: String): ResponseData<ProductDetail> {
        return delegate.getLeaseDetail(id)
    }

    /**
     * status is nullable and dropped when null, so only type is then sent.
     */
    @FormUrlEncoded
    @POST("api/user/getMyTrust")
    override suspend fun getMyTrust(
        @Field("type") type: String,
        @Field("status") status: String?
    ): ResponseData<MyLicense> {
        return delegate.getMyTrust(type, status)
    }

    /**
     * Sends only id to delTrusts. The payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/user/delTrusts")
    override suspend fun delTrusts(@Field("id") id: String): ResponseData<Any> {
        return delegate.delTrusts(id)
    }

    /**
     * Returns EditFindLicense, a detail model distinct from the list items that getMyTrust
     * returns.
     */
    @FormUrlEncoded
    @POST("api/user/detailTrusts")
    override suspend fun detailTrusts(@Field("id") id: String): ResponseData<EditFindLicense> {
        return delegate.detailTrusts(id)
    }

    /**
     * Decodes the reply as a Waiter from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/common/getServe")
    override suspend fun getService(@Field("") nobody: String): ResponseData<Waiter> {
        return delegate.getService(nobody)
    }

    /**
     * The paging fields are sent as pageIndex and pageSize, unlike most listing calls here, which
     * send page alone.
     */
    @FormUrlEncoded
    @POST("api/broker/getBrokersComments")
    override suspend fun getBrokerComments(
        @Field("pageIndex") pageIndex: String, @Field("pageSize") pageSize: String,
        @Field("id") id: String
    ): ResponseData<BrokerComment> {
        return delegate.getBrokerComments(pageIndex, pageSize, id)
    }

    /**
     * id and type together select the listing, and the reply decodes as BaseLicense.
     */
    @FormUrlEncoded
    @POST("api/user/proDetail")
    override suspend fun proDetail(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<BaseLicense> {
        return delegate.proDetail(id, type)
    }

    /**
     * Sends only order_id and decodes the recalculated figure as Amount.
     */
    @FormUrlEncoded
    @POST("api/order/freprice")
    override suspend fun refreshOrderPrice(
        @Field("order_id") order_id: String
    ): ResponseData<Amount> {
        return delegate.refreshOrderPrice(order_id)
    }

    /**
     * serscore and stoscore are sent as strings, so the caller converts the numeric scores first,
     * for example 5 becomes "5".
     */
    @FormUrlEncoded
    @POST("api/order/asOrder")
    override suspend fun addComment(
        @Field("order_id") order_id: String, @Field("content") content: String,
        @Field("pictures") pictures: String, @Field("serscore") serscore: String,
        @Field("stoscore") stoscore: String
    ): ResponseData<Any> {
        return delegate.addComment(order_id, content, pictures, serscore, stoscore)
    }

    /**
     * Writes to the order log using the field name id. getOrderSchedule reads the log with
     * order_id.
     */
    @FormUrlEncoded
    @POST("api/order/addOrderLog")
    override suspend fun addOrderSchedule(
        @Field("id") id: String, @Field("remark") remark: String
    ): ResponseData<Any> {
        return delegate.addOrderSchedule(id, remark)
    }

    /**
     * Sends only order_id. The payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/order/upOrdersLook")
    override suspend fun upOrdersLook(@Field("order_id") order_id: String): ResponseData<Any> {
        return delegate.upOrdersLook(order_id)
    }

    /**
     * Posts to editPrice with total_fee as a string. Any number formatting, such as the count of
     * decimal places, is the caller's choice.
     */
    @FormUrlEncoded
    @POST("api/order/editPrice")
    override suspend fun editOrder(
        @Field("id") id: String,
        @Field("total_fee") total_fee: String
    ): ResponseData<Any> {
        return delegate.editOrder(id, total_fee)
    }

    /**
     * Adds a follow through follow/add. cancelCollectionProduct and deleteArticle undo it through
     * follow/cancel with the same two fields.
     */
    @FormUrlEncoded
    @POST("api/follow/add")
    override suspend fun collectionProduct(
        @Field("type") type: String,
        @Field("product_id") product_id: String
    ): ResponseData<Any> {
        return delegate.collectionProduct(type, product_id)
    }

    /**
     * Sends only id and decodes the reply as TopicDetail.
     */
    @FormUrlEncoded
    @POST("api/common/getSpesubDetail")
    override suspend fun getTopicDetail(@Field("id") id: String): ResponseData<TopicDetail> {
        return delegate.getTopicDetail(id)
    }

    /**
     * All five broker fields are required, so a partial update still needs current values for the
     * rest.
     */
    @FormUrlEncoded
    @POST("api/broker/upBroker")
    override suspend fun upBrokerInfo(
        @Field("full_name") full_name: String,
        @Field("period") period: String, @Field("telphone") telphone: String,
        @Field("picture") picture: String, @Field("about") about: String
    ): ResponseData<Any> {
        return delegate.upBrokerInfo(full_name, period, telphone, picture, about)
    }

    /**
     * Posts to user/celBroker. delBroker posts to stores/delBroker, which is a separate endpoint.
     */
    @FormUrlEncoded
    @POST("api/user/celBroker")
    override suspend fun removeBroker(@Field("id") id: String): ResponseData<Any> {
        return delegate.removeBroker(id)
    }

    /**
     * Posts to getBrowses and decodes the reply as a list of BrokerDetail.
     */
    @FormUrlEncoded
    @POST("api/user/getBrowses")
    override suspend fun getBrokerDetail(@Field("broker_id") broker_id: String): ResponseData<List<BrokerDetail>> {
        return delegate.getBrokerDetail(broker_id)
    }

    /**
     * Sends only page, and the reply decodes as Invite.
     */
    @FormUrlEncoded
    @POST("api/user/getIninvite")
    override suspend fun getInviteInfo(
        @Field("page") page: String
    ): ResponseData<Invite> {
        return delegate.getInviteInfo(page)
    }

    /**
     * Decodes the reply as Account from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/common/getAccount")
    override suspend fun getAccount(@Field("") nobody: String): ResponseData<Account> {
        return delegate.getAccount(nobody)
    }

    /**
     * The three password values are sent exactly as given. No comparison of newpassword and
     * repassword happens in this call.
     */
    @FormUrlEncoded
    @POST("api/user/modpwd")
    override suspend fun changePassword(
        @Field("password") password: String, @Field("newpassword") newpassword: String, @Field("repassword") repassword: String
    ): ResponseData<Any> {
        return delegate.changePassword(password, newpassword, repassword)
    }

    /**
     * Both fields are nullable. Any null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/stores/upBroker")
    override suspend fun upBroker(
        @Field("order_id") order_id: String?,
        @Field("brokers_id") brokers_id: String?
    ): ResponseData<Any> {
        return delegate.upBroker(order_id, brokers_id)
    }

    /**
     * Decodes the reply as Wallet from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/user/getMwallet")
    override suspend fun getWallet(@Field("") nobody: String): ResponseData<Wallet> {
        return delegate.getWallet(nobody)
    }

    /**
     * All four fields are required, including captcha.
     */
    @FormUrlEncoded
    @POST("api/user/checkSafepassword")
    override suspend fun checkSafePassword(
        @Field("type") type: String, @Field("id_number") id_number: String, @Field("mobile") mobile: String, @Field("captcha") captcha: String
    ): ResponseData<Any> {
        return delegate.checkSafePassword(type, id_number, mobile, captcha)
    }

    /**
     * safe_code and confirm_code are sent as given, with no match check performed here.
     */
    @FormUrlEncoded
    @POST("api/user/safepassword")
    override suspend fun safePassword(
        @Field("safe_code") safe_code: String, @Field("confirm_code") confirm_code: String
    ): ResponseData<Any> {
        return delegate.safePassword(safe_code, confirm_code)
    }

    /**
     * Decodes the reply as Center from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/user/center")
    override suspend fun getCenterData(@Field("") nobody: String): ResponseData<Center> {
        return delegate.getCenterData(nobody)
    }

    /**
     * keywords is nullable and omitted when null. pageIndex is sent as page.
     */
    @FormUrlEncoded
    @POST("api/question/commonQuestion")
    override suspend fun getCommonQuestion(
        @Field("keywords") keywords: String?,
        @Field("page") pageIndex: String
    ): ResponseData<MyQuestions> {
        return delegate.getCommonQuestion(keywords, pageIndex)
    }

    /**
     * Takes pageIndex before tags, and pageIndex is sent as page.
     */
    @FormUrlEncoded
    @POST("api/question/tagsQuestion")
    override suspend fun getTagsAnswers(
        @Field("page") pageIndex: String,
        @Field("tags") tags: String
    ): ResponseData<MyQuestions> {
        return delegate.getTagsAnswers(pageIndex, tags)
    }

    /**
     * Leads with id and then type, the reverse of editLicense's type-then-id order, before the
     * sixteen trademark fields that releaseTrademark sends. All eighteen values post to the shared
     * upPro path.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    override suspend fun editTrademark(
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
    ): ResponseData<Any> {
        return delegate.editTrademark(
            id, type, title, znumber, styears, edyears, category_id, price, compose, characters,
            pictures, used_scope, region, moral, tags, contact, phone, remark
        )
    }

    /**
     * See getStoreManagerInfo: this is the same path with a nullable id, read as StoreDetail.
     */
    @FormUrlEncoded
    @POST("api/stores/storeDetail")
    override suspend fun storeDetail(@Field("id") id: String?): ResponseData<StoreDetail> {
        return delegate.storeDetail(id)
    }

    /**
     * Sends only pageIndex, under the form name page.
     */
    @FormUrlEncoded
    @POST("api/question/myQuestion")
    override suspend fun getMyQuestions(
        @Field("page") pageIndex: String
    ): ResponseData<MyQuestions> {
        return delegate.getMyQuestions(pageIndex)
    }


    /**
     * content and tags are both required.
     */
    @FormUrlEncoded
    @POST("api/question/createQuestion")
    override suspend fun createQuestion(
        @Field("content") content: String, @Field("tags") tags: String
    ): ResponseData<Any> {
        return delegate.createQuestion(content, tags)
    }

    /**
     * Sends only url and decodes the reply as IdentifyLicense, the same type getBrandsTags
     * returns.
     */
    @FormUrlEncoded
    @POST("api/license/ocr")
    override suspend fun identifyLicense(@Field("url") url: String): ResponseData<IdentifyLicense> {
        return delegate.identifyLicense(url)
    }

    /**
     * rate and format travel as strings alongside url, and the recognised text comes back as a
     * String.
     */
    @FormUrlEncoded
    @POST("api/ocr/asr")
    override suspend fun identifyVoice(
        @Field("url") url: String,
        @Field("rate") rate: String,
        @Field("format") format: String
    ): ResponseData<String> {
        return delegate.identifyVoice(url, rate, format)
    }

    /**
     * Decodes the reply as GloryOrder from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/order/buy_vip")
    override suspend fun addGloryOrder(@Field("") nobody: String): ResponseData<GloryOrder> {
        return delegate.addGloryOrder(nobody)
    }

    /**
     * Decodes the reply as VipMessage from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/user/vip_message")
    override suspend fun getVipMessage(@Field("") nobody: String): ResponseData<VipMessage> {
        return delegate.getVipMessage(nobody)
    }

    /**
     * id, store_id and type are all required, and the reply decodes as a list of CouponData.
     */
    @FormUrlEncoded
    @POST("api/order/getCoupons")
    override suspend fun getAvailableCouponList(
        @Field("id") id: String,
        @Field("store_id") store_id: String,
        @Field("type") type: String
    ): ResponseData<List<CouponData>> {
        return delegate.getAvailableCouponList(id, store_id, type)
    }

    /**
     * brokers_id and user_company_id are nullable and are omitted when null. The other eight
     * fields are always sent, with points, nums and is_supreme_vip passed as strings.
     */
    @FormUrlEncoded
    @POST("api/order/addOrders")
    override suspend fun addOrders(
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
    ): ResponseData<OrderInfo> {
        return delegate.addOrders(type, id, store_id, brokers_id, coupon_id, points, nums, is_supreme_vip, remark, user_company_id)
    }

    /**
     * Unlike addOrders, user_company_id is required here, and order_id is sent alongside
     * product_id and store_id.
     */
    @FormUrlEncoded
    @POST("api/goods/addPinorder")
    override suspend fun addGroupOrders(
        @Field("product_id") product_id: String,
        @Field("store_id") store_id: String,
        @Field("order_id") order_id: String,
        @Field("points") points: String,
        @Field("nums") nums: String,
        @Field("remark") remark: String,
        @Field("user_company_id") user_company_id: String
    ): ResponseData<OrderInfo> {
        return delegate.addGroupOrders(product_id, store_id, order_id, points, nums, remark, user_company_id)
    }

    /**
     * service, favorites and page are all required.
     */
    @FormUrlEncoded
    @POST("api/broker/user")
    override suspend fun getBrokerList(
        @Field("service") service: String,
        @Field("favorites") favorites: String,
        @Field("page") page: String
    ): ResponseData<MyBroker> {
        return delegate.getBrokerList(service, favorites, page)
    }

    /**
     * The Kotlin parameter name is sent under the form name id.
     */
    @FormUrlEncoded
    @POST("api/company/delete")
    override suspend fun deleteCompany(@Field("id") name: String): ResponseData<Any> {
        return delegate.deleteCompany(name)
    }

    /**
     * id and type together select the listing to delete.
     */
    @FormUrlEncoded
    @POST("api/user/delPro")
    override suspend fun deleteLicense(
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<Any> {
        return delegate.deleteLicense(id, type)
    }

    /**
     * Posts to the same broker/brokerUser path as getBrokerUser but decodes the reply as Client
     * instead of MessageUser.
     */
    @FormUrlEncoded
    @POST("api/broker/brokerUser")
    override suspend fun getBrokerClientInfo(@Field("page") page: String): ResponseData<Client> {
        return delegate.getBrokerClientInfo(page)
    }

    /**
     * Has the same path and fields as cancelCollectionProduct. The two differ only in name.
     */
    @FormUrlEncoded
    @POST("api/follow/cancel")
    override suspend fun deleteArticle(
        @Field("type") type: String,
        @Field("product_id") product_id: String
    ): ResponseData<Any> {
        return delegate.deleteArticle(type, product_id)
    }

    /**
     * stores_id is nullable and is left out when null. The path segment Goods is capitalised as
     * written.
     */
    @FormUrlEncoded
    @POST("api/Goods/getGoodsDetail")
    override suspend fun getGoodsDetail(
        @Field("id") id: String,
        @Field("stores_id") stores_id: String?
    ): ResponseData<GoodsDetail> {
        return delegate.getGoodsDetail(id, stores_id)
    }

    /**
     * Sends only order_id and decodes the reply as OrderDetail.
     */
    @FormUrlEncoded
    @POST("api/order/orderDetail")
    override suspend fun getOrderDetail(@Field("order_id") order_id: String): ResponseData<OrderDetail> {
        return delegate.getOrderDetail(order_id)
    }

    /**
     * start and end are sent as strings, so their date format is whatever the caller builds.
     * getBrokerConsume has the same shape and decodes into the same StatisticsInfo.
     */
    @FormUrlEncoded
    @POST("api/stores/consume")
    override suspend fun getStoreConsume(
        @Field("start") start: String,
        @Field("end") end: String,
        @Field("id") id: String
    ): ResponseData<StatisticsInfo> {
        return delegate.getStoreConsume(start, end, id)
    }

    /**
     * full_name, id_number and type are all required.
     */
    @FormUrlEncoded
    @POST("api/identity/add")
    override suspend fun verifiedIdentity(
        @Field("full_name") full_name: String,
        @Field("id_number") id_number: String,
        @Field("type") type: String
    ): ResponseData<Any> {
        return delegate.verifiedIdentity(full_name, id_number, type)
    }

    /**
     * See getStoreConsume: this is the broker path with the same three fields.
     */
    @FormUrlEncoded
    @POST("api/broker/consume")
    override suspend fun getBrokerConsume(
        @Field("start") start: String,
        @Field("end") end: String,
        @Field("id") id: String
    ): ResponseData<StatisticsInfo> {
        return delegate.getBrokerConsume(start, end, id)
    }

    /**
     * All three fields are nullable. With all of them null, the form body is empty.
     */
    @FormUrlEncoded
    @POST("api/goods/getMsg1")
    override suspend fun tellBrokerGoodsInfo(
        @Field("id") id: String?,
        @Field("type") type: String?,
        @Field("broker_id") broker_id: String?
    ): ResponseData<RichMessageInfo> {
        return delegate.tellBrokerGoodsInfo(id, type, broker_id)
    }

    /**
     * The payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/share/qrcode")
    override suspend fun qrcode(@Field("") nobody: String): ResponseData<Any> {
        return delegate.qrcode(nobody)
    }

    /**
     * Sends only page and decodes the reply as Company.
     */
    @FormUrlEncoded
    @POST("api/company/list")
    override suspend fun getCompanyList(
        @Field("page") page: String
    ): ResponseData<Company> {
        return  delegate.getCompanyList(page)
    }

    /**
     * Sends only name.
     */
    @FormUrlEncoded
    @POST("api/company/add")
    override suspend fun addCompany(@Field("name") name: String): ResponseData<Any> {
        return delegate.addCompany(name)
    }

    /**
     * This is the three-argument getGoods overload, posting to api/Goods/getGoods. The
     * one-argument overload above posts elsewhere.
     */
    @FormUrlEncoded
    @POST("api/Goods/getGoods")
    override suspend fun getGoods(
        @Field("type") type: String,
        @Field("category_id") category_id: String,
        @Field("page") page: String
    ): ResponseData<CategoryGoods> {
        return delegate.getGoods(type, category_id, page)
    }

    /**
     * Sends only id and decodes the reply as Store.
     */
    @FormUrlEncoded
    @POST("api/user/getStores")
    override suspend fun getStores(@Field("id") id: String): ResponseData<Store> {
        return delegate.getStores(id)
    }

    /**
     * Posts to user/addBroker with the broker's id.
     */
    @FormUrlEncoded
    @POST("api/user/addBroker")
    override suspend fun addBroker(
        @Field("id") id: String
    ): ResponseData<Any> {
        return delegate.addBroker(id)
    }

    /**
     * See deleteArticle, which is identical in path and fields.
     */
    @FormUrlEncoded
    @POST("api/follow/cancel")
    override suspend fun cancelCollectionProduct(
        @Field("type") type: String,
        @Field("product_id") product_id: String
    ): ResponseData<Any> {
        return delegate.cancelCollectionProduct(type, product_id)
    }

    /**
     * The return type is inferred from delegate.getAllCategory, so it follows ReposApi's
     * declaration. Changing that declaration changes this method's type with no edit here.
     */
    @FormUrlEncoded
    @POST("api/common/allCategory")
    override suspend fun getAllCategory(@Field("pid") pid: String) =
        delegate.getAllCategory(pid)

    /**
     * Decodes the reply as GoodsComment, the same type getStoreComment returns.
     */
    @FormUrlEncoded
    @POST("api/Goods/getGoodsRated")
    override suspend fun getGoodsRated(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<GoodsComment> {
        return delegate.getGoodsRated(id, type, page)
    }

    /**
     * The placeholder parameter is named any here.
     */
    @FormUrlEncoded
    @POST("api/common/goodsPt")
    override suspend fun getGroupCategory(@Field("") any: String): ResponseData<List<GroupCategory>> {
        return delegate.getGroupCategory(any)
    }

    /**
     * Like getBrokerComments, this sends pageIndex and pageSize rather than page.
     */
    @FormUrlEncoded
    @POST("api/user/myComment")
    override suspend fun getAssessList(
        @Field("pageIndex") pageIndex: String,
        @Field("pageSize") pageSize: String
    ): ResponseData<Assess> {
        return delegate.getAssessList(pageIndex, pageSize)
    }

    /**
     * Sends only id.
     */
    @FormUrlEncoded
    @POST("api/user/unbind")
    override suspend fun unbindBankCard(@Field("id") id: String): ResponseData<Any> {
        return delegate.unbindBankCard(id)
    }

    /**
     * All fourteen fields are required, so an unused detail still needs a value.
     */
    @FormUrlEncoded
    @POST("api/right/createRights")
    override suspend fun releasePatent(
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
    ): ResponseData<Any> {
        // The positional order must match ReposApi. industry_id and rights_status sit between
        // category_id and years.
        return delegate.releasePatent(
            title,
            znumber,
            styears,
            edyears,
            category_id,
            industry_id,
            rights_status,
            years,
            pictures,
            price,
            contact,
            phone,
            remark,
            address_detail
        )
    }

    /**
     * Posts to getArticles, which is a different path from getArticleList's getArticle, and
     * decodes the reply as an Article.
     */
    @FormUrlEncoded
    @POST("api/common/getArticles")
    override suspend fun getProtocol(
        @Field("type") type: String
    ): ResponseData<Article> {
        return delegate.getProtocol(type)
    }

    /**
     * Sends id, then type, then the fourteen releasePatent fields, sixteen in all, to the shared
     * upPro path.
     */
    @FormUrlEncoded
    @POST("api/user/upPro")
    override suspend fun editPatent(
        @Field("id") id: String, @Field("type") type: String,
        @Field("title") title: String, @Field("znumber") znumber: String,
        @Field("styears") styears: String, @Field("edyears") edyears: String,
        @Field("category_id") category_id: String, @Field("industry_id") industry_id: String,
        @Field("rights_status") rights_status: String, @Field("years") years: String,
        @Field("pictures") pictures: String, @Field("price") price: String,
        @Field("contact") contact: String, @Field("phone") phone: String,
        @Field("remark") remark: String, @Field("address_detail") address_detail: String
    ): ResponseData<Any> {
        return delegate.editPatent(
            id,
            type,
            title,
            znumber,
            styears,
            edyears,
            category_id,
            industry_id,
            rights_status,
            years,
            pictures,
            price,
            contact,
            phone,
            remark,
            address_detail
        )
    }

    /**
     * Only city_id is required. type, t_type, keywords and page are dropped when null.
     */
    @FormUrlEncoded
    @POST("api/broker/getBrokers")
    override suspend fun getBrokers(
        @Field("city_id") city_id: String,
        @Field("type") type: String?,
        @Field("t_type") t_type: String?,
        @Field("keywords") keywords: String?,
        @Field("page") page: String?
    ): ResponseData<Broker> {
        return delegate.getBrokers(city_id, type, t_type, keywords, page)
    }

    /**
     * store_id is nullable and omitted when null. page is always sent.
     */
    @FormUrlEncoded
    @POST("api/stores/storeBroker")
    override suspend fun getStoreBroker(
        @Field("store_id") store_id: String?, @Field("page") page: String
    ): ResponseData<StoreBroker> {
        return delegate.getStoreBroker(store_id, page)
    }

    /**
     * Sends only question_id and decodes the reply as AnswersDetail.
     */
    @FormUrlEncoded
    @POST("api/question/questionDetail")
    override suspend fun getQuestionDetail(
        @Field("question_id") question_id: String
    ): ResponseData<AnswersDetail> {
        return delegate.getQuestionDetail(question_id)
    }

    /**
     * This is the store counterpart of getBrokerClientInfo and decodes into the same Client type.
     */
    @FormUrlEncoded
    @POST("api/stores/storeUser")
    override suspend fun getStoreClientInfo(@Field("page") page: String): ResponseData<Client> {
        return delegate.getStoreClientInfo(page)
    }

    /**
     * All five fields are required, including id.
     */
    @FormUrlEncoded
    @POST("api/stores/upStore")
    override suspend fun upStoreInfo(
        @Field("id") id: String,
        @Field("name") name: String,
        @Field("picture") picture: String,
        @Field("address") address: String,
        @Field("telphone") telphone: String
    ): ResponseData<Any> {
        return delegate.upStoreInfo(id, name, picture, address, telphone)
    }

    /**
     * The path uses slashes, chat/info, while getRoomInfo uses chat.info. Each path is sent
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("api/chat/info/getMsgByRoomID")
    override suspend fun getMsgByRoomId(
        @Field("room_id") room_id: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String
    ): ResponseData<List<ChatContent>> {
        return delegate.getMsgByRoomId(room_id, page, page_size)
    }

    /**
     * id is nullable and omitted when null. type and page are always sent.
     */
    @FormUrlEncoded
    @POST("api/stores/getComment")
    override suspend fun getStoreComment(
        @Field("id") id: String?,
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<GoodsComment> {
        return delegate.getStoreComment(id, type, page)
    }

    /**
     * type and page are both required.
     */
    @FormUrlEncoded
    @POST("api/browse/getlist")
    override suspend fun getLicenseRecord(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<MyLicense> {
        return delegate.getLicenseRecord(type, page)
    }

    /**
     * Sends only call_id and decodes the reply as AxbBinding.
     */
    @FormUrlEncoded
    @POST("api/phone/axbBinding")
    override suspend fun getBrokerVirtualPhone(
        @Field("call_id") call_id: String
    ): ResponseData<AxbBinding> {
        return delegate.getBrokerVirtualPhone(call_id)
    }

    /**
     * amount is a string, so the caller formats the number, and bank_card_id picks the card.
     */
    @FormUrlEncoded
    @POST("api/user/addCashout")
    override suspend fun addCashout(
        @Field("amount") amount: String,
        @Field("bank_card_id") bank_card_id: String
    ): ResponseData<Any> {
        return delegate.addCashout(amount, bank_card_id)
    }

    /**
     * id, id_number and type are nullable and left out when null. card_no, full_name and phone are
     * always sent.
     */
    @FormUrlEncoded
    @POST("api/user/addBank")
    override suspend fun addBank(
        @Field("id") id: String?, @Field("card_no") card_no: String,
        @Field("full_name") full_name: String,
        @Field("phone") phone: String,
        @Field("id_number") id_number: String?,
        @Field("type") type: String?
    ): ResponseData<Any> {
        return delegate.addBank(id, card_no, full_name, phone, id_number, type)
    }

    @Multipart
    @POST("api/common/upload")
    override suspend fun uploadPhotos(@Part part: MultipartBody.Part): ResponseData<UploadUrl> {
        return delegate.uploadPhotos(part)
    }

    /**
     * Sends only id and decodes the reply as AdDetail.
     */
    @FormUrlEncoded
    @POST("api/common/getAds")
    override suspend fun getAdDetail(@Field("id") id: String): ResponseData<AdDetail> {
        return delegate.getAdDetail(id)
    }

    /**
     * Sends only type and decodes the reply as AdPosition.
     */
    @FormUrlEncoded
    @POST("api/common/getAdsPosition")
    override suspend fun getAdsPosition(@Field("type") type: String): ResponseData<AdPosition> {
        return delegate.getAdsPosition(type)
    }

    /**
     * Sends stores_id and product_id and decodes the reply as StorePrice.
     */
    @FormUrlEncoded
    @POST("api/goods/getGprice")
    override suspend fun getStorePrice(
        @Field("stores_id") stores_id: String,
        @Field("product_id") product_id: String
    ): ResponseData<StorePrice> {
        return delegate.getStorePrice(stores_id, product_id)
    }

    /**
     * Posts to follow/addArticle with the same two fields that collectionProduct uses.
     */
    @FormUrlEncoded
    @POST("api/follow/addArticle")
    override suspend fun addArticle(
        @Field("type") type: String,
        @Field("product_id") product_id: String
    ): ResponseData<Any> {
        return delegate.addArticle(type, product_id)
    }

    /**
     * The Kotlin parameter broker_id is sent under the form name id.
     */
    @FormUrlEncoded
    @POST("api/stores/delBroker")
    override suspend fun delBroker(@Field("id") broker_id: String): ResponseData<Any> {
        return delegate.delBroker(broker_id)
    }

    /**
     * Sends only the group id. quitGroup also needs a uid.
     */
    @FormUrlEncoded
    @POST("api/ronger/dismiss")
    override suspend fun dismissGroup(@Field("id") id: String): ResponseData<Any> {
        return delegate.dismissGroup(id)
    }

    /**
     * Sends only order_id.
     */
    @FormUrlEncoded
    @POST("api/order/endOrder")
    override suspend fun endOrder(@Field("order_id") order_id: String): ResponseData<Any> {
        return delegate.endOrder(order_id)
    }

    /**
     * Decodes the reply as AccountBook from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/user/getAccountBook")
    override suspend fun getAccountBook(@Field("") nobody: String): ResponseData<AccountBook> {
        return delegate.getAccountBook(nobody)
    }

    /**
     * The placeholder is nullable here. A null value drops the only field and leaves the form body
     * empty.
     */
    @FormUrlEncoded
    @POST("api/common/getBrandsCategory")
    override suspend fun getBrandsCategory(@Field("") nobody: String?): ResponseData<BrandsCategory> {
        return delegate.getBrandsCategory(nobody)
    }

    /**
     * A null id yields an empty form. The reply decodes as a list of BrandsCategoryDetail.
     */
    @FormUrlEncoded
    @POST("api/common/getCategoryDetail")
    override suspend fun getBrandsCategoryDetail(@Field("id") id: String?): ResponseData<List<BrandsCategoryDetail>> {
        return delegate.getBrandsCategoryDetail(id)
    }

    /**
     * keywords is nullable and omitted when null.
     */
    @FormUrlEncoded
    @POST("api/common/getCategorySearch")
    override suspend fun getBrandsSearchResult(@Field("keywords") keywords: String?): ResponseData<BrandsSearch> {
        return delegate.getBrandsSearchResult(keywords)
    }

    /**
     * Sends url and decodes the reply as IdentifyLicense, like identifyLicense.
     */
    @FormUrlEncoded
    @POST("api/brand/getBrandsTags")
    override suspend fun getBrandsTags(@Field("url") url: String): ResponseData<IdentifyLicense> {
        return delegate.getBrandsTags(url)
    }

    /**
     * Sends type, status and page. getStoreOrder decodes into the same BrokerOrder type.
     */
    @FormUrlEncoded
    @POST("api/broker/getOrders")
    override suspend fun getBrokerOrder(
        @Field("type") type: String,
        @Field("status") status: String,
        @Field("page") page: String
    ): ResponseData<BrokerOrder> {
        return delegate.getBrokerOrder(type, status, page)
    }

    /**
     * Same path as getBrokerClientInfo; see that method.
     */
    @FormUrlEncoded
    @POST("api/broker/brokerUser")
    override suspend fun getBrokerUser(@Field("page") page: String): ResponseData<MessageUser> {
        return delegate.getBrokerUser(page)
    }

    /**
     * Takes lat before lng, while getCityCode takes lng before lat. Positional callers must follow
     * each method's own order.
     */
    @FormUrlEncoded
    @POST("api/common/getCitys")
    override suspend fun getCity(
        @Field("lat") lat: String,
        @Field("lng") lng: String
    ): ResponseData<Address> {
        return delegate.getCity(lat, lng)
    }

    /**
     * The order here is lng, lat, then type, the reverse of getCity's coordinate order.
     */
    @FormUrlEncoded
    @POST("api/common/getCityCode")
    override suspend fun getCityCode(
        @Field("lng") lng: String,
        @Field("lat") lat: String,
        @Field("type") type: String
    ): ResponseData<CityCode> {
        return delegate.getCityCode(lng, lat, type)
    }

    /**
     * Sends type and page and decodes the reply as DispatchCoupon.
     */
    @FormUrlEncoded
    @POST("api/broker/sendCouponsList")
    override suspend fun getCouponRecordList(
        @Field("type") type: String,
        @Field("page") page: String
    ): ResponseData<DispatchCoupon> {
        return delegate.getCouponRecordList(type, page)
    }

    /**
     * Sends only id and decodes the reply as a list of Notice.
     */
    @FormUrlEncoded
    @POST("api/common/getGmsg")
    override suspend fun getGmsg(@Field("id") id: String): ResponseData<List<Notice>> {
        return delegate.getGmsg(id)
    }

    /**
     * Sends id and page and decodes the reply as GroupOnline.
     */
    @FormUrlEncoded
    @POST("api/Goods/getPorderList")
    override suspend fun getGroupOnline(
        @Field("id") id: String,
        @Field("page") page: String
    ): ResponseData<GroupOnline> {
        return delegate.getGroupOnline(id, page)
    }

    /**
     * id is nullable and omitted when null. pageIndex is sent as page.
     */
    @FormUrlEncoded
    @POST("api/question/hostQuestion")
    override suspend fun getHotAnswers(
        @Field("page") pageIndex: String,
        @Field("id") id: String?
    ): ResponseData<MyQuestions> {
        return delegate.getHotAnswers(pageIndex, id)
    }

    /**
     * Decodes the reply as Kefu from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/common/getKfmobile")
    override suspend fun getKefuMobile(@Field("") nobody: String): ResponseData<Kefu> {
        return delegate.getKefuMobile(nobody)
    }

    /**
     * city_id comes first, then id and type. All three are required.
     */
    @FormUrlEncoded
    @POST("api/user/goodsDetile")
    override suspend fun getLicenseInfo(
        @Field("city_id") city_id: String,
        @Field("id") id: String,
        @Field("type") type: String
    ): ResponseData<LicenseGoodInfo> {
        return delegate.getLicenseInfo(city_id, id, type)
    }

    /**
     * Sends only pageIndex, under the form name page.
     */
    @FormUrlEncoded
    @POST("api/question/noasQuestion")
    override suspend fun getNotAnswers(@Field("page") pageIndex: String): ResponseData<MyQuestions> {
        return delegate.getNotAnswers(pageIndex)
    }

    /**
     * Sends only page.
     */
    @FormUrlEncoded
    @POST("api/stores/coupons")
    override suspend fun getStoreCoupons(@Field("page") page: String): ResponseData<DispatchCoupon> {
        return delegate.getStoreCoupons(page)
    }

    /**
     * This is the store counterpart of getBrokerOrder, with the same fields and model.
     */
    @FormUrlEncoded
    @POST("api/stores/getOrders")
    override suspend fun getStoreOrder(
        @Field("type") type: String,
        @Field("status") status: String,
        @Field("page") page: String
    ): ResponseData<BrokerOrder> {
        return delegate.getStoreOrder(type, status, page)
    }

    /**
     * id is nullable and omitted when null. lng precedes lat in this signature.
     */
    @FormUrlEncoded
    @POST("api/goods/storeGoods")
    override suspend fun getStoresById(
        @Field("id") id: String?,
        @Field("lng") lng: String,
        @Field("lat") lat: String,
        @Field("district_id") district_id: String,
        @Field("type") type: String
    ): ResponseData<List<StoreResult>> {
        return delegate.getStoresById(id, lng, lat, district_id, type)
    }

    /**
     * Decodes the reply as a list of Template from the order/progress path.
     */
    @FormUrlEncoded
    @POST("api/order/progress")
    override suspend fun getTemplate(
        @Field("type") type: String,
        @Field("order_id") order_id: String
    ): ResponseData<List<Template>> {
        return delegate.getTemplate(type, order_id)
    }

    /**
     * Decodes the reply as TImage from a placeholder-only request.
     */
    @FormUrlEncoded
    @POST("api/common/getTimgs")
    override suspend fun getTimags(@Field("") nobody: String): ResponseData<TImage> {
        return delegate.getTimags(nobody)
    }

    /**
     * Both filters are nullable. With both null, the form body is empty.
     */
    @FormUrlEncoded
    @POST("api/common/getSpesub")
    override suspend fun getTopic(
        @Field("type") type: String?,
        @Field("t_type") t_type: String?
    ): ResponseData<List<Topic>> {
        return delegate.getTopic(type, t_type)
    }

    /**
     * See getUserInfo: this is the same path, read as UserIndex.
     */
    @FormUrlEncoded
    @POST("api/user/index")
    override suspend fun getUserIndex(@Field("") nobody: String): ResponseData<UserIndex> {
        return delegate.getUserIndex(nobody)
    }

    /**
     * Sends status and page and decodes the reply into Order, like getOrderList.
     */
    @FormUrlEncoded
    @POST("api/user/lookLicense")
    override suspend fun lookLicense(
        @Field("status") status: String,
        @Field("page") page: String
    ): ResponseData<Order> {
        return delegate.lookLicense(status, page)
    }

    /**
     * Sends only id.
     */
    @FormUrlEncoded
    @POST("api/common/lookVideo")
    override suspend fun lookVideo(@Field("id") id: String): ResponseData<Any> {
        return delegate.lookVideo(id)
    }

    /**
     * Sixteen fields, all required, that editTrademark sends again after its id and type.
     */
    @FormUrlEncoded
    @POST("api/brand/createBrands")
    override suspend fun releaseTrademark(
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
    ): ResponseData<Any> {
        return delegate.releaseTrademark(
            title, znumber, styears, edyears, category_id, price, compose, characters,
            pictures, used_scope, region, moral, tags, contact, phone, remark
        )
    }

    /**
     * Sends question_id and the reply text.
     */
    @FormUrlEncoded
    @POST("api/question/answerQuestion")
    override suspend fun replyQuestion(
        @Field("question_id") question_id: String,
        @Field("reply") reply: String
    ): ResponseData<Any> {
        return delegate.replyQuestion(question_id, reply)
    }

    /**
     * The payload type is itself a ResponseData, so the converter reads one wrapper nested inside
     * another. The inner value is what the caller inspects.
     */
    @FormUrlEncoded
    @POST("api/refund/storeApply")
    override suspend fun storeApply(
        @Field("order_id") order_id: String,
        @Field("remark") remark: String,
        @Field("is_agree") is_agree: String
    ): ResponseData<ResponseData<Any>> {
        return delegate.storeApply(order_id, remark, is_agree)
    }

    /**
     * This overload sends a list of parts, each as its own section of one multipart body. An empty
     * list leaves no parts, and OkHttp refuses to build a multipart body with none, so the call
     * fails before anything is sent.
     */
    @Multipart
    @POST("api/common/upload")
    override suspend fun uploadPhotos(@Part part: ArrayList<MultipartBody.Part>): ResponseData<UploadUrl> {
        return delegate.uploadPhotos(part)
    }

    /**
     * The data type is Valuation?, so a reply with no data decodes to null and the caller has to
     * handle that case. All eight fields are required.
     */
    @FormUrlEncoded
    @POST("api/common/licensegz")
    override suspend fun valuationLicense(
        @Field("tax_type") tax_type: String,
        @Field("invoice") invoice: String,
        @Field("attached") attached: String,
        @Field("pictures") pictures: String,
        @Field("company_name") company_name: String,
        @Field("company_nature") company_nature: String,
        @Field("legal_person") legal_person: String,
        @Field("capital") capital: String
    ): ResponseData<Valuation?> {
        // The eight arguments are positional Strings and must keep ReposApi's order.
        return delegate.valuationLicense(
            tax_type, invoice, attached, pictures, company_name, company_nature,
            legal_person, capital
        )
    }

}
