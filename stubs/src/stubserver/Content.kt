// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// what the screens read: home page, ads and splash, cities, search, product details with their
// price history, share cards, brand classes, valuation, and the "recognition" calls (licence OCR,
// brand tags), which look the picture up among the listings that carry it.
package stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

/** One value of config, e.g. {"kfmobile": ...} for getKfmobile. */
fun config(key: String): Handler = { c -> c.db.config.get(key) }

val adPosition: View = embed("adsarr", "ads", "position_id", true)

private fun position(c: Call, code: String) = c.db.find("ad_positions", code, "code")?.let { adPosition(c, it) }

val splash: Handler = { c -> position(c, "splash")?.getAsJsonArray("adsarr")?.firstOrNull()?.asJsonObject?.let { str(it, "image") } ?: refuse("暂无启动图") }

val homeIndex: Handler = { c ->
    val menus = c.db.items("menus")
    obj("getAdsIndex" to position(c, "index"), "getAdsTop" to position(c, "top"), "getIndexImg" to menus.filter { str(it, "home") == "1" },
        "getSpesub" to c.db.items("topics").take(4), "getToutiao" to c.db.items("headlines"),
        "more" to menus.map { str(it, "group") }.distinct().map { g -> obj("name" to g, "children" to menus.filter { str(it, "group") == g }) })
}

// ---- cities ----

private fun nearest(c: Call, level: String) = c.db.items("cities").filter { str(it, "level") == level }.minByOrNull { distance(c, it) } ?: refuse("暂无城市")

/** The city list: the one nearest to lat/lng, the hot ones, and all by first letter. */
val cities: Handler = { c ->
    val all = c.db.items("cities").filter { str(it, "level") == "2" }
    obj("decity" to nearest(c, "2"), "hotcity" to all.filter { str(it, "hot") == "1" },
        "citys" to all.groupBy { str(it, "first_letter") }.toSortedMap().map { (letter, l) -> obj("letter" to letter, "list" to l) })
}

/** The city (type 2) or district (type 3) nearest to lat/lng. */
val cityCode: Handler = { c -> nearest(c, if (c["type"] == "3") "3" else "2") }

// ---- products ----

private fun brokersFor(c: Call, o: JsonObject) = c.db.items("brokers").filter { str(it, "id") in strs(o, "broker_ids") || str(it, "city_id") == str(o, "city_id") }.take(3).map { brokerView(c, it) }

/** ProductDetail: the item as detail (a licence also as license), others of its kind as may_like, brokers of its city.
 *  Records the view. */
fun productDetail(name: String): Handler = { c ->
    val o = detail(name, browse = true, view = shown)(c) as JsonObject
    obj("license" to o.takeIf { name == "licenses" }, "detail" to o, "may_like" to c.db.items(name).filter { str(it, "id") != c["id"] }.take(4).map { shown(c, it) }, "borker" to brokersFor(c, o))
}

/** A listing's market: others in its district, its brokers, the kind's stock figures and price history by month. */
val marketInfo: Handler = { c ->
    val name = TYPES[c["type"]] ?: "licenses"
    val o = find(c, name)
    val all = c.db.items(name)
    val prices = all.map { num(it, "price") }
    val month = SimpleDateFormat("yyyy-MM")
    obj("goods" to shown(c, o).copy("type" to c["type"].toIntOrNull()), "brokers" to brokersFor(c, o),
        "areag" to all.filter { it !== o && str(it, "district_id") == str(o, "district_id") }.map { plain(c, it) },
        "dqdt" to obj("nums" to all.size.toString(), "pprice" to "%.0f".format(prices.average()), "sprice" to "%.0f".format(prices.minOrNull() ?: 0.0),
            "days" to "%.0f".format(all.map { (now() - num(it, "createtime")) / 86400 }.average())),
        "lsjj" to all.groupBy { month.format(Date(num(it, "createtime").toLong() * 1000)) }.toSortedMap()
            .map { (m, l) -> obj("yue" to m, "bprice" to l.maxOf { num(it, "price") }.toInt(), "tprice" to l.minOf { num(it, "price") }.toInt()) })
}

/** A valuation: the mean price of the licences that share the company nature (or all), by how many of the attached qualifications they share. */
val valuation: Handler = { c ->
    val att = c["attached"].split(',').filter { it.isNotBlank() }
    val like = c.db.items("licenses").filter { str(it, "company_nature") == c["company_nature"] }.ifEmpty { c.db.items("licenses") }
    val base = like.map { num(it, "price") }.average()
    obj("attached" to att, "capital" to (c["capital"].toFloatOrNull() ?: 0f), "company_name" to c["company_name"], "pictures" to c["pictures"],
        "price" to (base * (1 + 0.1 * att.size)).toFloat())
}

/** Reads the picture the way the recognition service would: the listing that carries it (or a picture of the same
 *  name, as an upload of a photo of that listing) gives its fields. */
fun recognize(name: String): Handler = { c ->
    val file = "/" + str(c.db.find("uploads", c["url"], "url"), "name")
    val o = c.db.items(name).firstOrNull { c["url"] in strs(it, "pictures") || strs(it, "pictures").any { p -> p.endsWith(file) } }
        ?: refuse("未能识别图片")
    obj("unitName" to str(o, "company_name").ifEmpty { str(o, "title") }, "address" to str(o, "address"), "businessScope" to str(o, "business_scope"),
        "compositionForm" to str(o, "company_nature"), "dateOfEstablishment" to str(o, "creation_date"), "expirationDate" to str(o, "deadline"),
        "legalPerson" to str(o, "legal_person"), "registeredCapital" to str(o, "capital"), "socialCreditCode" to str(o, "uscc"),
        "type" to str(o, "company_nature").ifEmpty { str(o, "tags") }, "IDNumber" to "")
}

// ---- search and share ----

val search: Handler = { c ->
    fun of(name: String, vararg fields: String) = page(c, select(c, name, arrayOf(kw("keywords", *fields))).map { row(c, it) })
    obj("license" to of("licenses", "company_name", "business_scope"), "rights" to of("patents", "title"), "brand" to of("trademarks", "title"),
        "lease" to of("leases", "title", "address"), "goods" to of("goods", "title"), "article" to of("articles", "title", "summary"))
}

private val shares = mapOf("1" to "articles", "2" to "articles", "3" to "licenses", "4" to "trademarks", "5" to "patents", "6" to "leases", "7" to "brokers",
    "8" to "questions", "9" to "goods", "10" to "goods", "11" to "stores", "13" to "ads", "14" to "topics", "15" to "orders")

private fun titleOf(o: JsonObject) = listOf("title", "company_name", "full_name", "name", "content").map { str(o, it) }.firstOrNull { it.isNotEmpty() }.orEmpty()

/** A share card for the item the type names (share types of the app's clipboard links). */
val share: Handler = { c ->
    val o = c.db.find(shares[c["type"]] ?: refuse("未知类型"), c["id"]) ?: refuse("未找到")
    val url = "{base}/share?type=${c["type"]}&id=${c["id"]}"
    obj("title" to titleOf(o), "descr" to listOf("summary", "descr", "about", "address").map { str(o, it) }.firstOrNull { it.isNotEmpty() }.orEmpty(),
        "picture" to (strs(o, "pictures").firstOrNull() ?: str(o, "picture").ifEmpty { str(o, "image") }), "url" to url, "urls" to url)
}

/** The product as a rich chat card for the broker. */
val richMessage: Handler = { c ->
    val o = c.db.find(TYPES[c["type"]] ?: refuse("未知类型"), c["id"]) ?: refuse("未找到")
    obj("title" to titleOf(o), "content" to "${str(o, "price")} ${str(o, "address")}".trim(), "imageUri" to (strs(o, "pictures").firstOrNull() ?: ""),
        "url" to "{base}/share?type=${c["type"]}&id=${c["id"]}")
}

// ---- release forms send category ids where the lists show names ----

/** By product type, the fields the release forms send as category ids and the lists show by name, with their category group. */
private val NAMED = mapOf("3" to mapOf("tags" to "热门标签", "region" to "国家/地区"), "4" to mapOf("uses" to "用途"))

private fun named(c: Call, group: String, key: String, value: String, want: String) =
    c.db.items("categories").firstOrNull { str(it, "name") == group }?.let { strsObj(it, "data") }.orEmpty()
        .firstOrNull { str(it, key) == value }?.let { str(it, want) } ?: value

/** The call with those fields' ids (comma lists) turned into names. */
fun namedIn(c: Call, type: String) = Call(c.server, c.fields + NAMED[type].orEmpty().filterKeys { c.fields.containsKey(it) }
    .mapValues { (k, group) -> c[k].split(',').filter { it.isNotBlank() }.joinToString(",") { named(c, group, "id", it, "name") } }, c.uploads, c.token)

/** A listing as its edit form reads it: those fields by id again (a lease's uses as a list, the others and a
 *  trademark's classes comma-joined). */
val editOut: View = { c, o ->
    plain(c, o).apply {
        NAMED[c["type"]]?.forEach { (k, group) ->
            val ids = strs(o, k).map { named(c, group, "name", it, "id") }
            set(k, if (k == "uses") ids.map { obj("uses" to it) } else ids.joinToString(","))
        }
        if (c["type"] == "3") set("category_id", strs(o, "category_id").joinToString(","))
    }
}

// ---- brands (trademark classes) ----

val brandsCategory: Handler = { c -> obj("list" to c.db.items("brand_classes"), "pic" to str(c.db.config, "brands_pic")) }

val brandsSearch: Handler = { c ->
    c.db.items("brand_classes").map { k ->
        val child = c.db.items("brand_items").filter { str(it, "cate_id") == str(k, "id") && (!c.has("keywords") || str(it, "title").contains(c["keywords"])) }
        k.copy("child" to child, "count" to child.size, "menuSelect" to false)
    }.filter { num(it, "count") > 0 }
}

/** version.php answers the bare Upgrade object (no envelope): the newest version in the data (compared as the app does, dots dropped). */
val upgrade: Handler = { c -> Raw(gson.toJson(c.db.items("versions").maxByOrNull { str(it, "versionCode").replace(".", "").toLongOrNull() ?: 0 } ?: refuse("暂无版本")).replace("{base}", c.server.baseUrl).toByteArray(), "application/json") }

/** The text of config.texts for the call's type (group-buy rules...). */
val text: Handler = { c -> c.db.config.getAsJsonObject("texts")?.let { str(it, c["type"]) } ?: refuse("暂无内容") }
