// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// the generic handlings that Routes.kt parameterizes (list with filters and paging, detail by id,
// create, update, delete, toggle a membership, change a status) and the filters they take from
// the call's fields.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

class Call(val server: StubServer, val fields: Map<String, String>, val uploads: List<Upload>, val token: String) {
    val db: Db get() = server.data
    val user: JsonObject? = server.tokens[token]?.let { db.find("users", it) }
    val me: JsonObject get() = user ?: throw NotLoggedIn()
    val myId: String get() = str(me, "id")
    operator fun get(k: String): String = fields[k].orEmpty()
    /** Sent with a value: the app sends "", "0" or "null" for "any". */
    fun has(k: String) = get(k) !in setOf("", "0", "null")
}

typealias Handler = (Call) -> Any?
typealias Filter = (Call, JsonObject) -> Boolean
typealias View = (Call, JsonObject) -> JsonObject

class Route(val auth: Boolean, val handler: Handler)

/** A path anyone may call; with a token the user is still known (collected marks...). */
infix fun String.open(h: Handler) = this to Route(false, h)

/** A path that needs a logged-in user: without a valid token it answers HTTP 401. */
infix fun String.user(h: Handler) = this to Route(true, h)

/** Product type codes the app sends (type=1..5, follow types by name) and their collections. */
val TYPES = mapOf(
    "1" to "licenses", "2" to "patents", "3" to "trademarks", "4" to "leases", "5" to "goods",
    "license" to "licenses", "copyright" to "patents", "brand" to "trademarks", "lease" to "leases"
)

/** A collection name, or "@param" for the collection named by the product type in that field. */
fun coll(c: Call, name: String): String =
    if (!name.startsWith("@")) name else c[name.drop(1)].let { if (it.isEmpty()) "licenses" else TYPES[it] ?: throw Refusal("未知类型：$it") }

fun refuse(msg: String): Nothing = throw Refusal(msg)

fun find(c: Call, name: String, param: String = "id", field: String = "id"): JsonObject =
    c.db.find(coll(c, name), c[param], field) ?: refuse("未找到")

fun select(c: Call, name: String, filters: Array<out Filter>) = c.db.items(coll(c, name)).filter { o -> filters.all { it(c, o) } }

// ---- filters ----

/** The item's field (or one of its values, for an array) equals the call's field, when sent. */
fun eq(param: String, field: String = param): Filter = { c, o -> !c.has(param) || c[param] in strs(o, field) }

fun kw(param: String, vararg fields: String): Filter = { c, o -> !c.has(param) || fields.any { str(o, it).contains(c[param], true) } }

fun atLeast(param: String, field: String): Filter = { c, o -> c[param].toDoubleOrNull()?.let { num(o, field) >= it } ?: true }

fun atMost(param: String, field: String): Filter = { c, o -> c[param].toDoubleOrNull()?.let { num(o, field) <= it } ?: true }

fun fixed(field: String, value: String): Filter = { _, o -> str(o, field) == value }

/** The logged-in user is the item's [field] (or among its values: fans, viewers, member...). */
fun mine(field: String = "user_id"): Filter = { c, o -> c.myId in strs(o, field) }

/** The call's [param] names a group of [field] values, e.g. an order tab of several statuses. */
fun oneOf(param: String, field: String, vararg groups: Pair<String, String>): Filter =
    { c, o -> !c.has(param) || str(o, field) in (mapOf(*groups)[c[param]] ?: c[param]).split(' ') }

/** The filter bar's "string" field (permit/PopupDelegate): {"region":code,"price":id,
 *  "trade":{"hangye":[ids]},"more":{field:[ids]},"order":id}; price ids name a min/max in search_filters. */
val bar: Filter = { c, o -> barMatches(c, o) }

private fun barMatches(c: Call, o: JsonObject): Boolean {
    val p = runCatching { JsonParser.parseString(c["string"]).asJsonObject }.getOrNull() ?: return true
    val region = str(p, "region")
    if (region !in setOf("", "0") && region != str(o, "district_id") && region != str(o, "city_id")) return false
    val price = entry(c, "price", str(p, "price"))
    if (price != null && (num(o, "price") < num(price, "min") || price.has("max") && num(o, "price") > num(price, "max"))) return false
    val trade = (p.get("trade") as? JsonObject)?.let { strs(it, "hangye") }.orEmpty()
    if (trade.isNotEmpty() && strs(o, "category_id").none { it in trade }) return false
    val more = p.get("more") as? JsonObject ?: return true
    return more.keySet().all { k ->
        val ids = strs(more, k)
        val names = ids.mapNotNull { entry(c, "more", it)?.let { e -> str(e, "name") } }
        ids.isEmpty() || strs(o, MORE_FIELDS[k] ?: k).any { it in ids || it in names }
    }
}

/** The filter bar's keys (search_filters smallCate) that name an item field otherwise. */
private val MORE_FIELDS = mapOf("zizhi" to "attached", "nianxian" to "years")

/** The filter-bar entry with this id among the search_filters rows of [cate] (their submenus, two deep). */
fun entry(c: Call, cate: String, id: String): JsonObject? = c.db.items("search_filters").filter { str(it, "cate") == cate }
    .flatMap { strsObj(it, "submenu").flatMap { s -> listOf(s) + strsObj(s, "submenu") } }.firstOrNull { str(it, "id") == id && id != "0" }

fun strsObj(o: JsonObject, k: String): List<JsonObject> = (o.get(k) as? JsonArray)?.map { it.asJsonObject } ?: emptyList()

// ---- views: how an item goes out ----

/** The item as sent: private fields dropped, the caller's own marks added (collected, added, liked). */
val plain: View = { c, o ->
    o.copy().apply {
        if (has("fans")) { set("guanzhu", if (c.user != null && c.myId in strs(o, "fans")) 1 else 0); set("adds", get("guanzhu")) }
        if (has("likes")) set("dazn", if (c.user != null && c.myId in strs(o, "likes")) 1 else 0)
        listOf("password", "safe_password", "fans", "likes", "viewers", "im_token").forEach { remove(it) }
    }
}

/** An item as pages and rows show it: a patent's type, industry and status, kept as the category ids its release form sends, by name. */
val shown: View = { c, o ->
    plain(c, o).apply { if (c.db.items("patents").any { it === o }) listOf("category_id", "industry_id", "rights_status").forEach { set(it, categoryNames(c, strs(o, it)).joinToString(",")) } }
}

/** A listing as a list row: its tags (category ids, comma-joined or a list) go out as the label names the rows show, its title as the row title. */
val row: View = { c, o ->
    shown(c, o).apply {
        if (!has("titles")) set("titles", str(o, "title"))
        if (has("tags")) set("tags", categoryNames(c, strs(o, "tags").flatMap { it.split(',') }.filter { it.isNotBlank() }))
    }
}

/** Puts into [field] the [coll] item whose id is the item's [key], or (many) the [coll] items whose [key] is the item's id. */
fun embed(field: String, coll: String, key: String, many: Boolean = false, view: View = plain): View = { c, o ->
    plain(c, o).apply {
        if (many) set(field, c.db.items(coll).filter { str(it, key) == str(o, "id") }.map { view(c, it) })
        else set(field, c.db.find(coll, str(o, key))?.let { view(c, it) })
    }
}

/** Adds fields computed from the item. */
fun with(vararg pairs: Pair<String, (Call, JsonObject) -> Any?>): View = { c, o -> plain(c, o).apply { pairs.forEach { (k, f) -> set(k, f(c, o)) } } }

// ---- handlings ----

/** The page the call asks for (page/pageIndex, page_size/pageSize, 10 by default) in the app's page object;
 *  [flat] lists go out as a bare array (paged only when the call sends a page). */
fun page(c: Call, all: List<JsonObject>, flat: Boolean = false, vararg extra: Pair<String, Any?>): Any {
    val size = c["page_size"].ifEmpty { c["pageSize"] }.toIntOrNull()?.takeIf { it > 0 } ?: 10
    val n = c["page"].ifEmpty { c["pageIndex"] }.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val part = all.drop((n - 1) * size).take(size)
    if (flat) return if (c.has("page") || c.has("pageIndex")) part else all
    return obj(
        "current_page" to n, "data" to part, "has_more" to (n * size < all.size), "next_item" to JsonArray(), "per_page" to size,
        "total" to all.size, "counts" to all.size, "last_page" to maxOf(1, (all.size + size - 1) / size), *extra
    )
}

/** Sort key: "field" ascending, "-field" descending; the filter bar's order id names one in search_filters. */
fun sorted(c: Call, items: List<JsonObject>, sort: String?): List<JsonObject> {
    val key = sort ?: runCatching { entry(c, "order", str(JsonParser.parseString(c["string"]).asJsonObject, "order")) }.getOrNull()?.let { str(it, "sort") }
    if (key.isNullOrEmpty()) return items
    val f = key.removePrefix("-")
    return if (key.startsWith("-")) items.sortedByDescending { num(it, f) } else items.sortedBy { num(it, f) }
}

fun list(name: String, vararg filters: Filter, flat: Boolean = false, view: View = plain, sort: String? = null): Handler =
    { c -> page(c, sorted(c, select(c, name, filters).map { view(c, it) }, sort), flat) }

/** One item by [param]; [browse] records the logged-in viewer and counts the hit. */
fun detail(name: String, param: String = "id", field: String = "id", view: View = plain, browse: Boolean = false): Handler = { c ->
    val o = find(c, name, param, field)
    if (browse) {
        o.set("hits", num(o, "hits").toInt() + 1)
        if (c.user != null) toggleIn(o, "viewers", c.myId, true)
    }
    view(c, o)
}

/** Copies the call's fields into [o]; [lists] fields arrive comma-joined and are kept as arrays; a field
 *  the data (or its defaults) holds as a number stays a number. */
fun put(o: JsonObject, fields: Map<String, String>, lists: String = "", skip: String = "id") {
    val l = lists.split(' ')
    for ((k, v) in fields) when {
        k.isEmpty() || k in skip.split(' ') -> {}
        k == "uses" && k in l -> o.set(k, v.split(',').filter { it.isNotBlank() }.map { obj("uses" to it) })
        k in l -> o.set(k, v.split(',').filter { it.isNotBlank() })
        (o.get(k) as? JsonPrimitive)?.isNumber == true -> o.set(k, v.toLongOrNull() ?: v.toDoubleOrNull() ?: v)
        else -> o.set(k, v)
    }
}

fun create(name: String, lists: String = "", vararg extra: Pair<String, Any?>): Handler = { c ->
    val n = coll(c, name)
    c.db.add(n, c.db.fresh(n).apply { put(this, c.fields, lists); set("user_id", c.myId); extra.forEach { (k, v) -> set(k, v) }; locate(c, this) }).get("id")
}

/** A new listing sent without a city code gets the district and city its address names. */
fun locate(c: Call, o: JsonObject) {
    if (!o.has("city_id") || num(o, "city_id") != 0.0) return
    val text = str(o, "address") + str(o, "address_detail")
    val place = c.db.items("cities").sortedByDescending { num(it, "level") }.firstOrNull { text.contains(str(it, "name")) } ?: return
    val city = if (str(place, "level") == "3") c.db.find("cities", str(place, "parent_code"), "code") ?: place else place
    o.set("city_id", num(city, "code").toLong())
    if (place !== city) o.set("district_id", num(place, "code").toLong())
}

/** The item must be the caller's (its [owner] field holds the caller's id). */
fun own(c: Call, o: JsonObject, owner: String = "user_id") = o.also { if (c.myId !in strs(it, owner)) refuse("无权操作") }

fun update(name: String, lists: String = "", param: String = "id", skip: String = "id type", owner: String = "user_id"): Handler = { c ->
    put(own(c, find(c, name, param), owner), c.fields, lists, "$skip $param"); null
}

fun delete(name: String, param: String = "id", owner: String = "user_id"): Handler = { c -> c.db.remove(coll(c, name), own(c, find(c, name, param), owner)); null }

fun toggleIn(o: JsonObject, field: String, id: String, on: Boolean): Boolean {
    val a = (o.get(field) as? JsonArray) ?: JsonArray().also { o.add(field, it) }
    val at = a.indexOfFirst { it.asString == id }
    if (on == (at >= 0)) return false
    if (on) a.add(id) else a.remove(at)
    return true
}

/** Adds or takes the caller in the item's [field] list (fans, likes...), keeping [count] in step. */
fun toggle(name: String, param: String, field: String, on: Boolean, count: String = "follows"): Handler = { c ->
    val o = find(c, name, param)
    if (toggleIn(o, field, c.myId, on)) o.set(count, num(o, count).toInt() + if (on) 1 else -1)
    null
}

/** Moves the caller's order (order_id; [orServed]: or one the caller serves) from one of the [from] statuses to [to], noting it in the order's log. */
fun status(to: Int, from: String, note: String, orServed: Boolean = false): Handler = { c ->
    val o = find(c, "orders", "order_id").also { if (!orServed || !served(c, it)) own(c, it) }
    if (str(o, "status") !in from.split(' ')) refuse("当前状态不可操作")
    setStatus(o, to, note)
    null
}

fun setStatus(o: JsonObject, to: Int, note: String) {
    o.set("status", to)
    o.set("updatetime", now())
    ((o.get("logs") as? JsonArray) ?: JsonArray().also { o.add("logs", it) }).add(obj("createtime" to now(), "remark" to note))
}
