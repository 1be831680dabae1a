// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// the one table that maps every path ReposApi calls to its handling. "open" paths answer anyone,
// "user" paths need the session token (else HTTP 401). "@type" names the collection of the
// product type the call sends (see TYPES). Generic handlings are in Handlers.kt, the rest in
// Account/Shop/Social/Content.kt.
package stubserver


private val ARTICLE_MARKS = mapOf("1" to "fans", "artl" to "fans", "2" to "likes", "artldz" to "likes")

/** Collect (fans) a product or an article, or like (likes) an article; the type says which. */
private fun follow(on: Boolean): Handler = { c ->
    val field = ARTICLE_MARKS[c["type"]]
    if (field == null) toggle("@type", "product_id", "fans", on)(c) else toggle("articles", "product_id", field, on, if (field == "likes") "daznnum" else "follows")(c)
}

/** Viewing tabs of licence orders: "0" paid, to view; "1" viewed; "-1" cancelled. */
private val LOOK_TABS = mapOf("0" to "2", "1" to "3", "-1" to "7")

/** Orders tabs: "4" awaiting payment, "2" done, "3" cancelled or refunded, "1" in service, "7" group buys still open. */
private val orderTabs = oneOf("type", "status", "4" to "1", "2" to "5 11", "3" to "6 7 13 14", "1" to "2 3 4 8 9 10", "7" to "1 2 3 4")

/** The store's and broker's order tabs: "1" all, "2" awaiting payment, "5" paid, "3" done, "4" in service. */
private val servedTabs = oneOf("status", "status", "1" to (1..14).joinToString(" "), "2" to "1", "5" to "2 3 4 9 10", "3" to "5 11", "4" to "8")

private val inGroup: Filter = { c, o -> c["type"] != "7" || str(o, "ptype") == "1" && c.db.find("group_buys", str(o, "pid")).let { num(it, "ynums") < num(it, "pnums") } }

/** The store the call names, else the caller's own. */
private val ofStore: Filter = { c, o -> str(o, "store_id") == if (c.has("store_id")) c["store_id"] else str(c.db.find("stores", c.user?.get("id")?.asString, "user_id"), "id") }

/** The comments tab the call names: "1" only those with pictures (晒图), else all. */
private val withPictures: Filter = { c, o -> c["type"] != "1" || strs(o, "pictures").isNotEmpty() }

/** The broker the call names, else (an empty borker_id) the logged-in broker's own. */
private val ofBroker: Filter = { c, o -> (if (c.has("borker_id")) c["borker_id"] else str(c.user?.let { c.db.find("brokers", c.myId, "user_id") }, "id")).let { it.isEmpty() || it in strs(o, "broker_ids") } }

private val myStore: Filter = { c, o -> str(o, "store_id") == str(c.db.find("stores", c.myId, "user_id"), "id") }

private fun listings(name: String, vararg more: Filter) = list(name, eq("city_id"), kw("keywords", "title", "company_name", "address", "business_scope"), bar,
    atMost("biprice", "price"), atLeast("liprice", "price"), *more, view = shown)

/** The broker works in the city or the district the call names. */
private val brokerArea: Filter = { c, o -> !c.has("city_id") || c["city_id"] in strs(o, "city_id") + strs(o, "district_id") }

private const val LISTING = "pictures attached uses"

val table: Map<String, Route> = mapOf(
    // accounts
    "api/login" open loginPassword,
    "api/mobilelogin" open loginSms,
    "api/logout" user logout,
    "api/user/modpwd" user changePassword,
    "api/user/resetpwd" open resetPassword,
    "api/sms/send" open sendSms,
    "api/sms/captcha" open captchaJson,
    "captcha" open captchaPng,
    "api/user/index" user me,
    "api/user/center" user center,
    "api/user/vip_message" user vipMessage,
    "api/user/profile" user profile,
    "api/identity/add" user addIdentity,
    "api/user/checkSafepassword" user checkSafePassword,
    "api/user/safepassword" user safePassword,
    "api/user/getIninvite" user invites,
    "api/share/qrcode" user { c -> "{base}/img/invite${c.myId}.png" },
    "api/common/upload" user upload,
    "version.php" open upgrade,
    // wallet
    "api/user/getMwallet" user wallet,
    "api/order/getUserMoney" user userMoney,
    "api/user/moneyLog" user { c -> Msg(str(c.me, if (c["type"] == "1") "score" else "money"), list("money_logs", mine(), { c, o -> (str(o, "type") == "1") == (c["type"] == "1") })(c)) },
    "api/user/recharge" user recharge,
    "api/user/recharge_money" open config("recharge_money"),
    "api/user/getStores" user { c -> find(c, "stores").let { obj("id" to str(it, "id"), "name" to str(it, "name"), "msg" to it.get("msg")) } },
    "api/user/addBank" user addBank,
    "api/user/unbind" user delete("banks"),
    "api/user/addCashout" user cashout,
    "api/user/cashoutLog" user list("cashouts", mine()),
    "api/common/getAccount" open config("account"),
    "api/user/getAccountBook" user config("account_book"),
    // listings: licences, patents (rights), trademarks (brands), lease addresses
    "api/license/getlist" open listings("licenses", eq("istop"), eq("recommend"), eq("type", "category_id")),
    "api/right/getRights" open listings("patents"),
    "api/brand/getBrands" open listings("trademarks"),
    "api/lease/getLease" open listings("leases"),
    "api/user/getRecommend" open list("@type", eq("city_id"), sort = "-recommend", view = row),
    "api/license/detail" open productDetail("licenses"),
    "api/right/rightsDetail" open productDetail("patents"),
    "api/brand/brandsDetail" open productDetail("trademarks"),
    "api/Lease/leaseDetail" open productDetail("leases"),
    "api/user/goodsDetile" open marketInfo,
    "api/license/add" user create("licenses", LISTING, "status" to "none"),
    "api/right/createRights" user create("patents", LISTING, "status" to "none"),
    "api/brand/createBrands" user { c -> create("trademarks", "$LISTING category_id tags", "status" to "none")(namedIn(c, "3")) },
    "api/lease/createLease" user { c -> create("leases", LISTING, "status" to "none")(namedIn(c, "4")) },
    "api/user/upPro" user { c -> update("@type", if (c["type"] == "3") "$LISTING category_id tags" else LISTING)(namedIn(c, c["type"])) },
    "api/user/proDetail" user detail("@type", view = editOut),
    "api/user/delPro" user delete("@type"),
    "api/user/getMlicense" user list("licenses", mine()),
    "api/user/getMyTrust" user list("@type", mine(), eq("status"), view = row),
    "api/follow/getlist" user list("@type", mine("fans"), view = row),
    "api/browse/getlist" user list("@type", mine("viewers"), view = row),
    "api/follow/add" user follow(true),
    "api/follow/cancel" user follow(false),
    "api/follow/addArticle" user follow(true),
    "api/common/licensegz" open valuation,
    "api/license/ocr" user recognize("licenses"),
    "api/brand/getBrandsTags" user recognize("trademarks"),
    "api/common/getTurnover" open list("turnovers", eq("type"), kw("keywords", "title")),
    // buyers' licence requests
    "api/user/addTrusts" user create("trusts", "industry years attached"),
    "api/user/getTrust" user list("trusts", mine(), eq("type"), view = trustListView),
    "api/user/detailTrusts" user detail("trusts", view = trustView),
    "api/user/delTrusts" user delete("trusts"),
    "api/trust/getRecommend" open trustMatches,
    // categories, filters, cities
    "api/common/allCategory" open list("categories", eq("pid", "flag"), flat = true),
    "api/Lease/getLeaseTags" open list("categories", fixed("flag", "lease_tags"), eq("type"), flat = true),
    "api/common/getSearchArr" open list("search_filters", eq("type"), { c, o -> !o.has("city_id") || eq("city_id")(c, o) }, flat = true),
    "api/common/getCitys" open cities,
    "api/common/getCityCode" open cityCode,
    "api/common/getBrandsCategory" open brandsCategory,
    "api/common/getCategoryDetail" open list("brand_items", eq("id", "cate_id"), flat = true),
    "api/common/getCategorySearch" open brandsSearch,
    // home, content, ads
    "api/common/getIndex" open homeIndex,
    "api/common/getIndexss" open homeIndex,
    "api/common/getIndexImg" open list("menus", fixed("home", "1"), flat = true),
    "api/common/getTimgs" open config("timgs"),
    "api/common/getSims" open splash,
    "api/common/getAdsPosition" open detail("ad_positions", "type", "code", adPosition),
    "api/common/getAds" open detail("ads"),
    "api/common/getToutiao" open list("headlines", eq("type"), flat = true),
    "api/common/getCate" open list("headline_cates", eq("category_id"), flat = true),
    "api/common/getSpesub" open list("topics", eq("type"), eq("t_type"), flat = true),
    "api/common/getSpesubDetail" open detail("topics", browse = true),
    "api/common/getArticle" open list("articles", eq("recommend")),
    "api/common/getArticless" open list("articles", eq("category_id"), eq("recommend"), eq("lable_id"), kw("keyword", "title", "summary")),
    "api/follow/articleList" user list("articles", mine("fans"), eq("category_id"), eq("recommend"), eq("lable_id")),
    "api/common/getArticleDetil" open detail("articles", browse = true),
    "api/common/getArticles" open detail("articles", "type", "protocol"),
    "api/common/getVideo" open list("articles", { _, o -> str(o, "video_url").isNotEmpty() }, eq("category_id")),
    "api/common/lookVideo" open { c -> find(c, "articles").let { it.set("looknums", num(it, "looknums").toInt() + 1) }; null },
    "api/hotsearch/list" open search,
    "api/hotsearch/tags" open list("hot_tags", flat = true),
    "api/user/share" open share,
    "api/common/getKfmobile" open config("kefu"),
    "api/common/getServe" open { c -> c.db.items("users").firstOrNull { str(it, "is_waiter") == "1" }?.let { contact(c, it) } ?: refuse("暂无客服") },
    "api/feedback/add" user create("feedbacks"),
    "api/ocr/asr" user speech,
    // questions
    "api/question/createQuestion" user { c -> create("questions", "", "title" to c["content"].take(30), "anum" to 0, "is_hot" to 0, "is_most" to 0)(c) },
    "api/question/myQuestion" user list("questions", mine()),
    "api/question/noasQuestion" open list("questions", fixed("anum", "0")),
    "api/question/hostQuestion" open list("questions", fixed("is_hot", "1"), sort = "-anum"),
    "api/question/commonQuestion" open list("questions", { c, o -> c.has("keywords") || str(o, "is_most") == "1" }, kw("keywords", "title", "content")),
    "api/question/tagsQuestion" open list("questions", eq("tags")),
    "api/question/questionDetail" open detail("questions", "question_id", view = questionView),
    "api/question/answerQuestion" user answer,
    // brokers
    "api/broker/getBrokers" open { c -> list("brokers", brokerArea, eq("type", "tags"), kw("keywords", "full_name", "store_name"), view = brokerView, sort = "-score".takeIf { c["t_type"] == "score" })(c) },
    "api/user/getBrowses" open list("brokers", eq("broker_id", "id"), flat = true, view = brokerView),
    "api/broker/brokerDetail" user brokerCenter,
    "api/broker/getBrokersComments" open brokerComments,
    "api/broker/getBrokersRecommend" open list("@type", ofBroker, view = shown),
    "api/broker/user" user list("brokers", { c, o -> if (c["service"] == "1") c.db.items("orders").any { str(it, "user_id") == c.myId && str(o, "id") in strs(it, "brokers_ids") } else c.myId in strs(o, "fans") }, view = brokerView),
    "api/user/addBroker" user toggle("brokers", "id", "fans", true, "cnums"),
    "api/user/celBroker" user toggle("brokers", "id", "fans", false, "cnums"),
    "api/broker/brokerUser" user clients("brokers"),
    "api/broker/upBroker" user { c -> put(c.db.find("brokers", c.myId, "user_id") ?: refuse("不是经纪人"), c.fields); null },
    "api/broker/getOrders" user list("orders", servedOrders, eq("type"), servedTabs, view = orderView),
    "api/broker/consume" user statistics("brokers"),
    "api/broker/getCoupons" user list("coupons", eq("type"), { _, o -> str(o, "newcomer") != "1" }),
    "api/broker/sendCoupons" user sendCoupon,
    "api/broker/sendCouponsList" user list("user_coupons", mine("sender_id"), { c, o -> !c.has("type") || (str(o, "used") == "1") == (c["type"] == "2") }, view = with("received" to { c, o -> num(c.db.find("coupons", str(o, "coupon_id")), "received").toInt() })),
    "api/user/myComment" user list("broker_comments", mine(), view = embed("brokers", "brokers", "broker_id")),
    "api/user/addComment" user addEvaluate,
    // stores and goods
    "api/common/getShop" open nearStores,
    "api/goods/storeGoods" open goodsStores,
    "api/stores/storeDetail" open storeDetail,
    "api/stores/upStore" user update("stores"),
    "api/stores/storeBroker" open list("brokers", ofStore, view = brokerView),
    "api/stores/delBroker" user { c -> find(c, "brokers").also { if (!myStore(c, it)) refuse("不是本店经纪人") }.set("store_id", "0"); null },
    "api/stores/getOrders" user list("orders", servedOrders, eq("type"), servedTabs, view = orderView),
    "api/stores/getStoresRecommend" open list("@type", { c, o -> c.db.items("brokers").any { b -> ofStore(c, b) && str(b, "id") in strs(o, "broker_ids") } }, view = shown),
    "api/stores/getComment" open list("goods_comments", eq("id", "store_id"), withPictures),
    "api/stores/consume" user statistics("stores"),
    "api/stores/coupons" user list("coupons", myStore),
    "api/stores/storeUser" user clients("stores"),
    "api/stores/upBroker" user setBrokers,
    "api/common/goodsPt" open list("goods_categories", flat = true),
    "api/Goods/getGoods" open list("goods", eq("type"), eq("category_id")),
    "api/goods/getGoodss" open goodsGroups,
    "api/Goods/getGoodsDetail" open goodsDetail,
    "api/Goods/getGoodsRated" open list("goods_comments", eq("id", "goods_id"), withPictures),
    "api/goods/getGprice" open storePrice,
    "api/common/getGmsg" open list("orders", eq("id", "product_id"), flat = true, view = { c, o ->
        c.db.find("users", str(o, "user_id")).let { obj("createtime" to o["createtime"], "nickname" to str(it, "nickname"), "mobile" to str(it, "mobile").let { m -> m.take(3) + "****" + m.takeLast(4) }) } }),
    "api/goods/getPdescr" open text,
    "api/goods/getMsg1" user richMessage,
    // orders
    "api/order/addOrders" user addOrder,
    "api/goods/addPinorder" user addGroupOrder,
    "api/common/getPindata" open groupInfo,
    "api/Goods/getPorderList" open list("group_buys", eq("id", "goods_id"), { _, o -> num(o, "ynums") < num(o, "pnums") }),
    "api/order/getlist" user list("orders", mine(), orderTabs, inGroup, view = orderView),
    "api/user/lookLicense" user list("orders", mine(), fixed("type", "1"), { c, o -> str(o, "status") == LOOK_TABS[c["status"]] }, view = orderView),
    "api/order/orderDetail" user detail("orders", "order_id", view = orderView),
    "api/order/freprice" user { c -> obj("amount" to str(find(c, "orders", "order_id"), "amount")) },
    "api/order/progress" user list("order_templates", eq("type"), flat = true),
    "api/order/payOrder" user payOrder,
    "api/order/buy_vip" user buyVip,
    "api/order/pay_vip" user payVip,
    "api/order/editPrice" user editPrice,
    "api/order/orderLog" user schedule,
    "api/order/addOrderLog" user addOrderLog,
    "api/order/asOrder" user commentOrder,
    "api/order/celOrder" user status(7, "1 3", "订单已取消"),
    "api/refund/userApply" user { c -> find(c, "orders", "order_id").set("refund_remark", c["remark"]); status(12, "2 4 8 9 10", "申请退款：" + c["remark"])(c) },
    "api/refund/storeApply" user storeRefund,
    "api/order/delOrder" user { c -> find(c, "orders", "order_id").let { if (str(it, "status") !in setOf("5", "6", "7", "11")) refuse("订单未结束，不能删除"); if (!served(c, it)) own(c, it); c.db.remove("orders", it) }; null },
    "api/order/endOrder" user status(5, "2 4 8 9 10", "订单已完成", orServed = true),
    "api/order/upOrdersLook" user { c -> status(3, "2", "执照已查看", orServed = true)(c); find(c, "orders", "order_id").set("look", 1); null },
    "api/order/orderNotice" user orderNotice,
    "api/order/getCoupons" user usableCoupons,
    "api/user/getCoupons" user myCoupons,
    "api/coupon/home" open newcomerCoupons,
    "api/coupon/receive" user receiveCoupon,
    "api/company/add" user create("companies"),
    "api/company/list" user list("companies", mine()),
    "api/company/delete" user delete("companies"),
    // chat
    "api/ronger/register" user imToken,
    "api/ronger/getUser" user list("users", eq("id"), kw("keyword", "nickname", "mobile"), flat = true, view = contact),
    "api/ronger/getMessageUser" user list("users", { c, o -> str(o, "id") != c.myId }, view = contact),
    "api/ronger/getFriends" user friends,
    "api/ronger/kefu_auto" user autoChat,
    "api/ronger/createGroup" user createGroup,
    "api/ronger/getGroup" user detail("groups", view = groupView),
    "api/ronger/upGroup" user upGroup,
    "api/ronger/addGroupMember" user addMembers,
    "api/ronger/quit" user quitGroup,
    "api/ronger/dismiss" user dismissGroup,
    "api/ronger/groupTransfer" user transferGroup,
    "api/ronger/getRole" user roles,
    "api/chat/info/getMsgByRoomID" user list("chat_messages", eq("room_id"), inRoom, flat = true),
    "api/chat.info/getRoomInfo" user rooms,
    "api/chat.message/index" user chatSend,
    "api/phone/axbBinding" user axbBinding,
)
