// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// brokers and their comments, chat users and groups (create, members, quit, dismiss, transfer),
// questions and answers, buyers' licence requests, virtual phone numbers.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A user as a chat contact: no private fields. */
val contact: View = { c, o -> userOut(c, o) }

val brokerView: View = { c, o -> plain(c, o).copy("borker_id" to o["id"], "broker_id" to o["id"], "nickname" to str(c.db.find("users", str(o, "user_id")), "nickname")) }

/** A broker's own record (by id, or the caller's) with its order counts by state and the kinds of coupon it may send. */
val brokerCenter: Handler = { c ->
    val b = if (c.has("id")) find(c, "brokers") else c.db.find("brokers", c.myId, "user_id") ?: refuse("不是经纪人")
    val orders = c.db.items("orders").filter { str(b, "id") in strs(it, "brokers_ids") }
    fun st(vararg s: Int) = orders.count { num(it, "status").toInt() in s }
    brokerView(c, b).copy("name" to str(b, "store_name"), "cpnums" to c.db.items("coupons").count { sendable(it) },
        "num1" to st(1), "num2" to st(3), "num3" to st(2, 4, 8, 9, 10), "num4" to st(5, 11), "num5" to st(12, 13))
}

/** A broker's comments with their count and mean score. */
val brokerComments: Handler = { c ->
    val all = c.db.items("broker_comments").filter { str(it, "broker_id") == c["id"] }
    page(c, all.map { plain(c, it) }, false, "cnums" to all.size, "score" to if (all.isEmpty()) 0.0 else all.sumOf { num(it, "score") } / all.size)
}

/** Comments on brokers, one per entry of the JSON array in "data": {broker_id, comment, score1..3}. */
val addEvaluate: Handler = { c ->
    val list = runCatching { com.google.gson.JsonParser.parseString(c["data"]).asJsonArray }.getOrNull() ?: refuse("数据有误")
    for (e in list.map { it.asJsonObject }) {
        val b = c.db.find("brokers", str(e, "broker_id")) ?: refuse("经纪人不存在")
        val score = (num(e, "score1") + num(e, "score2") + num(e, "score3")) / 3
        c.db.add("broker_comments", obj("broker_id" to b["id"], "user_id" to c.myId, "nickname" to str(c.me, "nickname"), "avatar" to str(c.me, "avatar"), "comment" to str(e, "comment"), "score" to score))
        val n = num(b, "comment_count")
        b.set("comment_score", (num(b, "comment_score") * n + score) / (n + 1)); b.set("comment_count", n.toInt() + 1); b.set("broker_comments_count", n.toInt() + 1)
    }
    null
}

/** The brokers to rate in a chat: the private chat's user (type 1) or the group's members (type 2) who are brokers. */
val roles: Handler = { c ->
    val users = if (c["type"] == "2") strs(find(c, "groups"), "member") else listOf(c["id"])
    users.mapNotNull { u -> c.db.find("brokers", u, "user_id")?.let { b -> c.db.find("users", u)?.let { obj("id" to b["id"], "avatar" to str(it, "avatar"), "mobile" to str(it, "mobile"), "nickname" to str(b, "full_name"), "role" to "broker") } } }
}

// ---- chat groups ----

val groupView: View = { c, o -> plain(c, o).copy("member" to strs(o, "member").mapNotNull { c.db.find("users", it) }.map { contact(c, it) }) }

private fun member(c: Call, g: JsonObject) = g.also { if (c.myId !in strs(it, "member")) refuse("不在该群中") }

private fun groupOwner(c: Call, g: JsonObject) = g.also { if (str(it, "uid") != c.myId) refuse("仅群主可操作") }

/** Ids sent as "1,2" or as the JSON array the app sends, ["1","2"] or [1,2]. */
private fun ids(s: String) = s.trim('[', ']').split(',').map { it.trim().trim('"') }.filter { it.isNotBlank() }

val createGroup: Handler = { c ->
    val ids = (listOf(c.myId) + ids(c["ids"])).distinct()
    if (ids.size < 2) refuse("请选择群成员")
    val users = ids.map { c.db.find("users", it) ?: refuse("用户不存在：$it") }
    val g = c.db.add("groups", obj("uid" to c.myId, "member" to ids, "pictures" to c["pictures"], "cover" to c["pictures"], "status" to 1, "type" to 1,
        "title" to users.take(3).joinToString("、") { str(it, "nickname") }))
    obj("id" to str(g, "id"), "title" to str(g, "title"))
}

val upGroup: Handler = { c ->
    val g = member(c, find(c, "groups"))
    if (c.has("name")) g.set("title", c["name"])
    if (c.has("pictures")) g.set("pictures", c["pictures"])
    if (c.has("nickname")) ((g.get("nicknames") as? JsonObject) ?: JsonObject().also { g.add("nicknames", it) }).addProperty(c.myId, c["nickname"])
    null
}

val addMembers: Handler = { c ->
    val g = member(c, find(c, "groups"))
    ids(c["user_id"]).forEach { c.db.find("users", it) ?: refuse("用户不存在：$it"); toggleIn(g, "member", it, true) }; null
}

/** Leaves the group, or (the owner) takes uid out of it. */
val quitGroup: Handler = { c ->
    val g = member(c, find(c, "groups"))
    val uid = if (c.has("uid")) c["uid"] else c.myId
    if (uid != c.myId) groupOwner(c, g)
    if (uid == str(g, "uid") && strs(g, "member").size > 1) refuse("群主需先转让群")
    toggleIn(g, "member", uid, false); null
}

val dismissGroup: Handler = { c -> c.db.remove("groups", groupOwner(c, find(c, "groups"))); null }

val transferGroup: Handler = { c ->
    val g = groupOwner(c, find(c, "groups", "room_id"))
    if (c["uid"] !in strs(g, "member")) refuse("不在该群中")
    g.set("uid", c["uid"]); null
}

/** The caller's groups and the other users, for search and bulk send. */
val friends: Handler = { c ->
    obj("qun" to c.db.items("groups").filter { c.myId in strs(it, "member") }.map { plain(c, it) },
        "single_user" to c.db.items("users").filter { str(it, "id") != c.myId }.map { contact(c, it).copy("to_uid" to it["id"]) })
}

/** Chat messages between the caller and to_uid (room: the pair's ids). */
val chatSend: Handler = { c ->
    c.db.find("users", c["to_uid"]) ?: refuse("用户不存在")
    val room = listOf(c.myId, c["to_uid"]).sortedBy { it.toInt() }.joinToString("")
    c.db.add("chat_messages", obj("from_uid" to c.myId, "to_uid" to c["to_uid"], "content" to c["content"], "type" to (c["type"].toIntOrNull() ?: 1),
        "client_id" to c["client_id"], "room_id" to room, "send_time" to now(), "status" to 0))
    null
}

/** The caller's chat rooms, from the messages: one entry per room with its last message. */
val rooms: Handler = { c ->
    c.db.items("chat_messages").filter { inRoom(c, it) }.distinctBy { str(it, "room_id") }.map { plain(c, it) }
}

val inRoom: Filter = { c, o -> c.myId == str(o, "from_uid") || c.myId == str(o, "to_uid") }

/** The automatic customer-service answer: the config.kefu_auto text whose key the message's words contain, else its "default". */
val autoChat: Handler = { c ->
    val texts = c.db.config.getAsJsonObject("kefu_auto") ?: JsonObject()
    val last = c.db.items("chat_messages").firstOrNull { str(it, "from_uid") == c.myId }?.let { str(it, "content") }.orEmpty()
    str(texts, texts.keySet().firstOrNull { it != "default" && last.contains(it) } ?: "default")
}

/** Speech recognition of an uploaded recording (its url): the transcript the data holds for a recording of that file name. */
val speech: Handler = { c ->
    val upload = c.db.find("uploads", c["url"], "url") ?: refuse("录音不存在")
    str(c.db.find("transcripts", str(upload, "name"), "name") ?: refuse("未能识别语音"), "text")
}

/** Notifies the order's brokers by a chat message from the caller. Goods (type 5) name the brokers by id, the
 *  listing pages by their user ids (RecommendBroker.user_id). */
val orderNotice: Handler = { c ->
    val o = TYPES[c["type"]]?.let { c.db.find(it, c["id"]) } ?: refuse("商品不存在")
    c["brokers_id"].split(',').filter { it.isNotBlank() }.mapNotNull { c.db.find("brokers", it, if (c["type"] == "5") "id" else "user_id") }.forEach { b ->
        c.db.add("chat_messages", obj("from_uid" to c.myId, "to_uid" to str(b, "user_id"), "type" to 1, "send_time" to now(),
            "content" to "咨询：" + str(o, "title").ifEmpty { str(o, "company_name") }))
    }
    null
}

/** A virtual number that connects the caller to the user (or broker) named by call_id. */
val axbBinding: Handler = { c ->
    val to = c.db.find("users", c["call_id"]) ?: c.db.find("brokers", c["call_id"])?.let { c.db.find("users", str(it, "user_id")) } ?: refuse("用户不存在")
    val b = c.db.add("axb_bindings", obj("a" to str(c.me, "mobile"), "b" to str(to, "mobile")))
    b.set("bindId", "axb" + str(b, "id")); b.set("telX", "170" + (10000000 + num(b, "id").toInt()))
    obj("bindId" to str(b, "bindId"), "telX" to str(b, "telX"))
}

// ---- questions ----

val questionView: View = { c, o ->
    val u = c.db.find("users", str(o, "user_id"))
    // an answer goes out under its answerer's id, the one the app opens a chat with
    embed("answers", "answers", "question_id", true, { c2, a -> plain(c2, a).copy("id" to a["user_id"]) })(c, o).copy("username" to str(u, "nickname"), "avatar" to str(u, "avatar"))
}

val answer: Handler = { c ->
    val q = find(c, "questions", "question_id")
    if (c["reply"].isBlank()) refuse("请输入回答")
    c.db.add("answers", obj("question_id" to q["id"], "user_id" to c.myId, "nickname" to str(c.me, "nickname"), "avatar" to str(c.me, "avatar"), "reply" to c["reply"]))
    q.set("anum", num(q, "anum").toInt() + 1); q.set("reply", c["reply"]); q.set("updatetime", now()); null
}

// ---- buyers' licence requests ----

/** The filter-bar names of the ids in the item's field (kept as they are when they name no entry). */
private fun names(c: Call, o: JsonObject, field: String) = strs(o, field).map { id -> str(entry(c, "trade", id) ?: entry(c, "more", id), "name").ifEmpty { id } }

/** A request as its edit form reads it: the lists joined, and by name as lists under attachedd/industryd/yearsd. */
val trustView: View = { c, o ->
    plain(c, o).copy("attached" to strs(o, "attached").joinToString(","), "industry" to strs(o, "industry").joinToString(","), "years" to strs(o, "years").joinToString(","),
        "attachedd" to names(c, o, "attached"), "industryd" to names(c, o, "industry"), "yearsd" to names(c, o, "years"), "nickname" to str(c.db.find("users", str(o, "user_id")), "nickname"))
}

/** A request as its list row reads it: industries and qualifications by name. */
val trustListView: View = { c, o -> c.db.find("users", str(o, "user_id")).let { plain(c, o).copy("nickname" to str(it, "nickname"), "avatar" to str(it, "avatar"),
    "industry" to categoryNames(c, strs(o, "industry")), "attached" to categoryNames(c, strs(o, "attached"))) } }

/** The names of the category entries with these ids (an id no entry has stays as it is). */
fun categoryNames(c: Call, ids: List<String>): List<String> {
    val entries = c.db.items("categories").flatMap { strsObj(it, "data") }
    return ids.map { id -> entries.firstOrNull { str(it, "id") == id }?.let { str(it, "name") } ?: id }
}

/** Licences that fit the request: its industries, in the city. */
val trustMatches: Handler = { c ->
    val t = find(c, "trusts", "trust_id")
    page(c, select(c, "licenses", arrayOf(eq("city_id"))).filter { o -> strs(t, "industry").let { it.isEmpty() || strs(o, "category_id").any(it::contains) } }.map { plain(c, it) })
}
