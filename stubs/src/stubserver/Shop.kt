// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// orders (create, pay by wallet or transfer, cancel, refund, comment, progress log), group buys,
// coupons, stores and their goods, VIP purchase and the broker/store statistics.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private fun unused(o: JsonObject) = str(o, "used") != "1" && num(o, "expired") > now()

/** A new order for the product (type 1-4 listing, 5 goods at a store), priced from the data, less a coupon of the caller's. */
private fun newOrder(c: Call, type: String, productId: String, extra: JsonObject): JsonObject {
    val p = c.db.find(TYPES[type] ?: refuse("未知类型"), productId) ?: refuse("商品不存在")
    val nums = c["nums"].toIntOrNull()?.coerceAtLeast(1) ?: 1
    val unit = storeGoods(c, c["store_id"], productId)?.let { num(it, if (extra.has("pid")) "pprice" else "yprice") }
        ?: num(p, if (extra.has("pid")) "pprice" else if (type == "5") "yprice" else "price")
    val coupon = c.db.find("user_coupons", c["coupon_id"])?.takeIf { str(it, "user_id") == c.myId && unused(it) && unit * nums >= num(it, "use_price") }
    coupon?.set("used", 1)
    val amount = maxOf(0.0, unit * nums - num(coupon, "amount"))
    return c.db.add("orders", extra.copy(
        "order_no" to "SO" + System.nanoTime(), "user_id" to c.myId, "type" to type, "product_id" to productId, "store_id" to c["store_id"],
        "brokers_ids" to c["brokers_id"].split(',').map { it.trim() }.filter { it.isNotBlank() }, "title" to (str(p, "title").ifEmpty { str(p, "company_name") }),
        "pictures" to (strs(p, "pictures").firstOrNull() ?: ""), "descr" to str(p, "descr"), "categoryImage" to str(p, "categoryImage"),
        "price" to "%.2f".format(unit), "serprice" to str(p, "serprice"), "nums" to nums, "coupon_money" to str(coupon, "amount"),
        "amount" to "%.2f".format(amount), "total_fee" to "%.2f".format(amount), "points" to c["points"], "remark" to c["remark"],
        "user_company_id" to c["user_company_id"], "status" to 1, "logs" to listOf(obj("createtime" to now(), "remark" to "订单已提交"))
    ))
}

private fun orderInfo(c: Call, o: JsonObject) = obj("amount" to str(o, "amount"), "id" to str(o, "id"), "order_no" to str(o, "order_no"),
    "money" to num(c.me, "money"), "score" to num(c.me, "score"), "broker" to c.db.find("brokers", strs(o, "brokers_ids").firstOrNull()))

val addOrder: Handler = { c -> orderInfo(c, newOrder(c, c["type"], c["id"], obj("ptype" to 0))) }

/** Opens a group buy for the goods, or joins the one named by order_id. */
val addGroupOrder: Handler = { c ->
    val goods = c.db.find("goods", c["product_id"]) ?: refuse("商品不存在")
    val group = if (c.has("order_id")) c.db.find("group_buys", c["order_id"]) ?: refuse("拼团不存在")
    else c.db.add("group_buys", obj("goods_id" to str(goods, "id"), "user_id" to c.myId, "endtime" to now() + 86400, "pnums" to num(goods, "pnums").toInt().coerceAtLeast(2), "ynums" to 0, "member" to JsonArray()))
    if (num(group, "ynums") >= num(group, "pnums")) refuse("该拼团已满")
    group.getAsJsonArray("member").add(obj("id" to num(c.me, "id").toInt(), "username" to str(c.me, "nickname"), "avatar" to str(c.me, "avatar")))
    group.set("ynums", num(group, "ynums").toInt() + 1)
    orderInfo(c, newOrder(c, "5", c["product_id"], obj("ptype" to 1, "pid" to str(group, "id"))))
}

private val paidBy = mapOf("1" to 2, "4" to 3)

/** Pays the caller's unpaid order: from the wallet (type 1) it is paid at once; by transfer (4) it awaits the
 *  voucher check; WeChat (2) and Alipay (3) are billing and stay unpaid. */
val payOrder: Handler = { c ->
    val o = own(c, find(c, "orders"))
    if (str(o, "status") != "1") refuse("该订单不是待付款状态")
    when (c["type"]) {
        "1" -> { money(c, c.me, -num(o, "amount"), "订单支付" + str(o, "order_no")); setStatus(o, 2, "余额支付成功") }
        "4" -> { if (!c.has("imgs")) refuse("请上传转账凭证"); o.set("imgs", c["imgs"]); setStatus(o, 3, "已提交转账凭证") }
    }
    o.set("pay_type", c["type"].toIntOrNull() ?: 0)
    when (c["type"]) { "2" -> payment(o); "3" -> "order_no=${str(o, "order_no")}&amount=${str(o, "amount")}&status=unpaid"; else -> str(o, "id") }
}

val buyVip: Handler = { c ->
    val fee = str(c.db.config.getAsJsonObject("vip"), "vip_fee")
    val o = c.db.add("vip_orders", obj("user_id" to c.myId, "order_number" to "VIP" + System.nanoTime(), "money" to fee, "status" to 1))
    obj("id" to str(o, "id"), "order_number" to str(o, "order_number"), "money" to fee)
}

val payVip: Handler = { c ->
    val o = own(c, find(c, "vip_orders"))
    if (str(o, "status") != "1") refuse("订单已支付")
    when (c["type"]) {
        "1" -> { money(c, c.me, -num(o, "money"), "开通VIP"); o.set("status", 2); c.me.set("is_vip", 1); c.me.set("supreme_vip", 1); c.me.set("isvip", 1) }
        "4" -> { if (!c.has("imgs")) refuse("请上传转账凭证"); o.set("imgs", c["imgs"]); o.set("status", 3) }
    }
    if (c["type"] == "2") payment(o) else "order_number=${str(o, "order_number")}&status=${str(o, "status")}"
}

/** How an order goes out (list item and detail): its brokers as contacts, its group buy, the first broker's name. */
val orderView: View = { c, o ->
    val brokers = strs(o, "brokers_ids").mapNotNull { c.db.find("brokers", it) }
    val g = c.db.find("group_buys", str(o, "pid"))
    plain(c, o).copy(
        "contact" to brokers.map { obj("id" to str(it, "user_id"), "username" to str(it, "full_name"), "avatar" to str(it, "avatar"), "type" to "broker") },
        "brokers" to brokers.map { plain(c, it) }, "user_name" to str(brokers.firstOrNull(), "full_name"),
        "avatar" to str(brokers.firstOrNull(), "avatar"), "mobile" to str(brokers.firstOrNull(), "mobile"),
        "pindata" to g?.let { obj("pt_type" to if (num(it, "ynums") >= num(it, "pnums")) 2 else 1, "ptnums" to (num(it, "pnums") - num(it, "ynums")).toInt(), "ynums" to num(it, "ynums").toInt(),
            "yprice" to str(storePrices(c, o), "yprice"), "pprice" to str(o, "price"), "discount" to "%.2f".format(num(storePrices(c, o), "yprice") - num(o, "price")),
            "ptendtime" to num(it, "endtime").toLong(), "ptendtimes" to "", "succtime" to "", "leader" to num(it, "user_id").toInt(), "member" to it.get("member"), "descr" to "") }
    )
}

/** The goods' prices at the order's store (else its list prices). */
private fun storePrices(c: Call, o: JsonObject) = storeGoods(c, str(o, "store_id"), str(o, "product_id")) ?: c.db.find("goods", str(o, "product_id"))

/** Orders the caller serves: as broker (its broker id among the order's) or as store manager (its store). */
fun served(c: Call, o: JsonObject) = c.db.items("brokers").any { str(it, "user_id") == c.myId && str(it, "id") in strs(o, "brokers_ids") } ||
    c.db.items("stores").any { str(it, "user_id") == c.myId && str(it, "id") == str(o, "store_id") }

val servedOrders: Filter = { c, o -> served(c, o) }

val schedule: Handler = { c ->
    val o = find(c, "orders", "order_id")
    obj("createtime" to num(o, "createtime").toLong(), "data" to o.get("logs"), "endtime" to if (str(o, "status") in setOf("5", "11")) num(o, "updatetime").toLong() else 0)
}

val addOrderLog: Handler = { c ->
    val o = find(c, "orders")
    if (str(o, "user_id") != c.myId && !served(c, o)) refuse("无权操作")
    setStatus(o, num(o, "status").toInt(), c["remark"]); null
}

val editPrice: Handler = { c ->
    val o = find(c, "orders")
    if (!served(c, o)) refuse("不是您的订单")
    o.set("total_fee", c["total_fee"]); o.set("amount", c["total_fee"]); setStatus(o, num(o, "status").toInt(), "订单改价为" + c["total_fee"]); null
}

val setBrokers: Handler = { c -> find(c, "orders", "order_id").also { if (!served(c, it)) refuse("不是您的订单") }.set("brokers_ids", c["brokers_id"].split(',').map { it.trim() }.filter { it.isNotBlank() }); null }

/** The store's answer to a refund request, or its own refund of a paid order: agreed (1) pays the amount back into the buyer's wallet. */
val storeRefund: Handler = { c ->
    val o = find(c, "orders", "order_id")
    if (!served(c, o)) refuse("不是您的订单")
    if (str(o, "status") !in setOf("2", "3", "4", "12")) refuse("订单未支付")
    if (c["is_agree"] == "1") { c.db.find("users", str(o, "user_id"))?.let { money(c, it, num(o, "amount"), "订单退款" + str(o, "order_no")) }; setStatus(o, 6, "已退款：" + c["remark"]) }
    else setStatus(o, 14, "拒绝退款：" + c["remark"])
    obj("code" to 1, "msg" to "操作成功", "data" to "")
}

val commentOrder: Handler = { c ->
    val o = own(c, find(c, "orders", "order_id"))
    if (str(o, "status") !in setOf("2", "4", "5", "8", "9", "10")) refuse("当前状态不可操作")
    c.db.add("goods_comments", obj("user_id" to c.myId, "nickname" to str(c.me, "nickname"), "avatar" to str(c.me, "avatar"), "store_id" to str(o, "store_id"),
        "goods_id" to str(o, "product_id"), "title" to str(o, "title"), "content" to c["content"], "pictures" to c["pictures"].split(',').filter { it.isNotBlank() },
        "serscore" to (c["serscore"].toDoubleOrNull()?.toInt() ?: 5), "stoscore" to (c["stoscore"].toDoubleOrNull()?.toInt() ?: 5)))
    setStatus(o, 11, "已评价"); null
}

val groupInfo: Handler = { c -> find(c, "orders").let { obj("pid" to str(it, "pid"), "product_id" to str(it, "product_id"), "puserid" to str(c.db.find("group_buys", str(it, "pid")), "user_id")) } }

// ---- coupons ----

/** The caller's coupons: type 1 usable, 2 used, 3 expired; with the three counts. */
val myCoupons: Handler = { c ->
    val all = c.db.items("user_coupons").filter { str(it, "user_id") == c.myId }
    fun state(o: JsonObject) = if (str(o, "used") == "1") "2" else if (unused(o)) "1" else "3"
    page(c, all.filter { !c.has("type") || state(it) == c["type"] }.map { plain(c, it) }, false,
        "nnums" to all.count { state(it) == "1" }, "unums" to all.count { state(it) == "2" }, "gnums" to all.count { state(it) == "3" })
}

/** The caller's usable coupons for an order at the store (or valid at any store). */
val usableCoupons: Handler = { c -> c.db.items("user_coupons").filter { str(it, "user_id") == c.myId && unused(it) && str(it, "store_id").let { s -> s.isEmpty() || s == "0" || s == c["store_id"] } } }

/** The coupon has some left (a quantity of 0 is unlimited). */
private fun left(tpl: JsonObject) = num(tpl, "quantity") <= 0 || num(tpl, "received") < num(tpl, "quantity")

private fun giveCoupon(c: Call, tpl: JsonObject, to: JsonObject, sender: String?) {
    if (!left(tpl)) refuse("优惠券已领完")
    tpl.set("received", num(tpl, "received").toInt() + 1)
    c.db.add("user_coupons", tpl.copy("received" to null, "coupon_id" to tpl["id"], "user_id" to str(to, "id"), "nickname" to str(to, "nickname"), "sender_id" to sender,
        "sn" to "CP" + System.nanoTime(), "used" to 0, "expired" to now() + 86400 * num(tpl, "lexpired").toLong().coerceAtLeast(1)))
}

val newcomerCoupons: Handler = { c ->
    val mine = c.user?.let { c.db.items("user_coupons").filter { o -> str(o, "user_id") == c.myId }.map { str(it, "coupon_id") } }.orEmpty()
    obj("back_url" to str(c.db.config, "newcomer_back"), "color" to str(c.db.config, "newcomer_color"),
        "data" to c.db.items("coupons").filter { str(it, "newcomer") == "1" }.map {
            plain(c, it).copy("coupon_id" to it["id"], "is_receive" to if (str(it, "id") in mine) "1" else "0", "received" to (str(it, "id") in mine))
        })
}

val receiveCoupon: Handler = { c ->
    val taken = c.db.items("user_coupons").filter { str(it, "user_id") == c.myId }.map { str(it, "coupon_id") }
    val tpls = c.db.items("coupons").filter { if (c.has("id")) str(it, "id") == c["id"] else str(it, "newcomer") == "1" }.filter { str(it, "id") !in taken }
    if (tpls.isEmpty()) refuse("已领取")
    tpls.forEach { giveCoupon(c, it, c.me, null) }; null
}

/** A coupon a broker may send (getCoupons lists them): not a newcomer's, with some left. */
fun sendable(tpl: JsonObject) = str(tpl, "newcomer") != "1" && left(tpl)

val sendCoupon: Handler = { c ->
    giveCoupon(c, find(c, "coupons"), c.db.find("users", c["user_id"]) ?: refuse("用户不存在"), c.myId); null
}

// ---- stores and goods ----

fun storeGoods(c: Call, storeId: String, goodsId: String): JsonObject? =
    c.db.find("stores", storeId)?.let { strsObj(it, "goods").firstOrNull { g -> str(g, "id") == goodsId } }

fun distance(c: Call, o: JsonObject): Double {
    val lat = c["lat"].toDoubleOrNull() ?: return 0.0
    val lng = c["lng"].toDoubleOrNull() ?: return 0.0
    val r = Math.PI / 180
    val h = sin((num(o, "lat") - lat) * r / 2).pow(2) + cos(lat * r) * cos(num(o, "lat") * r) * sin((num(o, "lng") - lng) * r / 2).pow(2)
    return 12742.0 * asin(sqrt(h))
}

val near: View = { c, o -> distance(c, o).let { plain(c, o).copy("distances" to it, "distance" to "%.1fkm".format(it)) } }

/** The order the sort menu (CommonSortPopupWindow) sends in type: "2" best rated first, else nearest first. */
private fun storeSort(c: Call) = if (c["type"] == "2") "-score" else "distances"

/** The store is in the district or city the call names. */
private val inDistrict: Filter = { c, o -> !c.has("district_id") || c["district_id"] in listOf(str(o, "district_id"), str(o, "city_id")) }

/** The stores near the caller, in the chosen order. */
val nearStores: Handler = { c -> list("stores", kw("keywords", "name", "address"), inDistrict, flat = true, view = near, sort = storeSort(c))(c) }

/** The stores offering a goods item, with their prices for it. */
val goodsStores: Handler = { c ->
    val goods = find(c, "goods")
    c.db.items("stores").filter { o -> inDistrict(c, o) && storeGoods(c, str(o, "id"), c["id"]) != null }
        .map { s -> near(c, s).apply { storeGoods(c, str(s, "id"), c["id"])!!.entrySet().forEach { (k, v) -> add(k, v) } }
            .copy("title" to str(goods, "title"), "descr" to str(goods, "descr"), "pictures" to str(goods, "pictures"), "unit" to str(goods, "unit"),
                "category_id" to goods["category_id"], "product_id" to c["id"], "gid" to c["id"], "stores_id" to str(s, "id"), "sid" to s["id"], "id" to s["id"]) }
        .let { sorted(c, it, storeSort(c)) }
}

val storePrice: Handler = { c -> storeGoods(c, c["stores_id"], c["product_id"]) ?: find(c, "goods", "product_id") }

val goodsDetail: Handler = { c ->
    val g = find(c, "goods")
    plain(c, g).apply {
        storeGoods(c, c["stores_id"], c["id"])?.entrySet()?.filter { it.key != "id" }?.forEach { (k, v) -> add(k, v) }
        set("pin", c.db.items("group_buys").filter { str(it, "goods_id") == c["id"] && num(it, "ynums") < num(it, "pnums") && num(it, "endtime") > now() })
    }
}

/** Goods by category, with the keyword. */
val goodsGroups: Handler = { c ->
    c.db.items("goods_categories").map { cat -> obj("id" to cat["id"], "name" to str(cat, "name"),
        "child" to c.db.items("goods").filter { str(it, "category_id") == str(cat, "id") && (!c.has("keywords") || str(it, "title").contains(c["keywords"])) }) }
        .filter { !c.has("keywords") || it.getAsJsonArray("child").size() > 0 }
}

/** The store (by id, or the caller's own) with its brokers, comments and goods by category. */
val storeDetail: Handler = { c ->
    val s = if (c.has("id")) find(c, "stores") else c.db.find("stores", c.user?.get("id")?.asString, "user_id") ?: refuse("暂无门店")
    val id = str(s, "id")
    plain(c, s).copy(
        "store_id" to s["id"], "broker" to c.db.items("brokers").filter { str(it, "store_id") == id }.map { plain(c, it) },
        "comment" to c.db.items("goods_comments").filter { str(it, "store_id") == id }.take(3),
        "comment_count" to c.db.items("goods_comments").count { str(it, "store_id") == id },
        "service" to c.db.items("goods_categories").map { cat ->
            obj("id" to cat["id"], "name" to str(cat, "name"), "child" to strsObj(s, "goods").mapNotNull { sg ->
                c.db.find("goods", str(sg, "id"))?.takeIf { str(it, "category_id") == str(cat, "id") }?.copy("product_id" to sg["id"], "gid" to sg["id"], "stores_id" to id)
                    ?.apply { sg.entrySet().filter { it.key != "id" }.forEach { (k, v) -> add(k, v) } }
            })
        }.filter { it.getAsJsonArray("child").size() > 0 }
    )
}

/** The store's or broker's sales between start and end (dates or seconds) by product type. */
fun statistics(kind: String): Handler = { c ->
    val who = if (c.has("id")) c.db.find(kind, c["id"]) else c.db.find(kind, c.myId, "user_id")
    who ?: refuse("未找到")
    fun time(s: String) = s.toLongOrNull() ?: runCatching { java.text.SimpleDateFormat("yyyy-MM-dd").parse(s).time / 1000 }.getOrNull()
    val from = time(c["start"]) ?: 0
    val to = time(c["end"])?.plus(86399) ?: Long.MAX_VALUE
    val orders = c.db.items("orders").filter { o ->
        num(o, "createtime").toLong() in from..to && if (kind == "stores") str(o, "store_id") == str(who, "id") else str(who, "id") in strs(o, "brokers_ids")
    }
    val paid = orders.filter { num(it, "status").toInt() in listOf(2, 4, 5, 8, 9, 10, 11) }
    fun of(type: String) = paid.filter { str(it, "type") == type }.let { obj("mnums" to "%.2f".format(it.sumOf { o -> num(o, "amount") }), "onums" to it.size.toString()) }
    val clients = orders.map { str(it, "user_id") }.distinct()
    obj("license" to of("1"), "copyright" to of("2"), "brand" to of("3"), "lease" to of("4"), "csgood" to of("5"),
        "recharge" to c.db.items("recharges").filter { str(it, "status") == "paid" && str(it, if (kind == "stores") "store_id" else "broker_id") == str(who, "id") }
            .let { obj("mnums" to "%.2f".format(it.sumOf { r -> num(r, "amount") }), "onums" to it.size.toString()) },
        "cmoneys" to "%.2f".format(paid.sumOf { num(it, "amount") }), "cnums" to paid.size.toString(), "forder" to orders.size.toString(), "horder" to paid.size.toString(),
        "fmember" to clients.size.toString(), "hmember" to paid.map { str(it, "user_id") }.distinct().size.toString())
}

/** The users who follow the caller's own broker or store record: its clients. */
fun clients(kind: String): Handler = { c ->
    val mineRec = c.db.find(kind, c.myId, "user_id") ?: refuse(if (kind == "brokers") "不是经纪人" else "不是店长")
    page(c, strs(mineRec, "fans").mapNotNull { c.db.find("users", it) }.map { userOut(c, it) })
}
