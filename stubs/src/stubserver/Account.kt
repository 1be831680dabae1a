// Stand-in for the app's server (the backend behind repos/api/ReposApi), which cannot be had:
// accounts. Logins check the stored password or an SMS code the stand-in made (readable through
// StubServer.smsCode); captchas are PNGs of a random code; a login issues the session token.
// Also the wallet: money log, top-up, cash-out, bank cards, identity and pay password.
package stubserver

import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

fun userOut(c: Call, u: JsonObject): JsonObject = plain(c, u).copy("uid" to u["id"], "user_id" to u["id"], "is_pwd" to if (str(u, "password").isEmpty()) 0 else 1)

private fun session(c: Call, u: JsonObject): JsonObject {
    val token = UUID.randomUUID().toString().replace("-", "")
    c.server.tokens[token] = str(u, "id")
    return obj("userinfo" to userOut(c, u).copy("token" to token, "expires_in" to 2592000, "expiretime" to now() + 2592000))
}

private fun userBy(c: Call, login: String) = c.db.items("users").firstOrNull { login.isNotEmpty() && (str(it, "username") == login || str(it, "mobile") == login) }

/** Uses up the SMS code made for [mobile]. */
private fun checkCode(c: Call, mobile: String, code: String) {
    if (code.isEmpty() || c.server.smsCodes[mobile] != code) refuse("验证码错误")
    c.server.smsCodes.remove(mobile)
}

val loginPassword: Handler = { c ->
    val u = userBy(c, c["username"]) ?: refuse("账号未注册")
    if (str(u, "password").isEmpty() || str(u, "password") != c["password"]) refuse("密码错误")
    session(c, u)
}

/** Logs in by SMS code; an unknown mobile registers (with the password and inviter code if sent). */
val loginSms: Handler = { c ->
    checkCode(c, c["mobile"], c["captcha"])
    val u = userBy(c, c["mobile"]) ?: c.db.add("users", obj(
        "mobile" to c["mobile"], "username" to c["mobile"], "nickname" to "用户" + c["mobile"].takeLast(4),
        "password" to c["password"], "inviter" to c.db.find("users", c["invitcode"])?.get("id")
    ))
    session(c, u)
}

val logout: Handler = { c -> c.server.tokens.remove(c.token); null }

val changePassword: Handler = { c ->
    if (str(c.me, "password") != c["password"]) refuse("密码错误")
    if (c["newpassword"].isEmpty() || c["newpassword"] != c["repassword"]) refuse("两次新密码不一致")
    c.me.set("password", c["newpassword"]); null
}

val resetPassword: Handler = { c ->
    val u = userBy(c, c["phone"]) ?: refuse("账号未注册")
    checkCode(c, c["phone"], c["code"])
    if (c["password"].isEmpty()) refuse("请输入密码")
    u.set("password", c["password"]); null
}

/** Makes an SMS code for the mobile; a caller not logged in must give the last captcha's text. Messages the app
 *  acts on are in its language: it looks for "未注册" (not registered) and "注册" in them. */
val sendSms: Handler = { c ->
    if (!Regex("1\\d{10}").matches(c["mobile"])) refuse("手机号格式错误")
    if (c.user == null && !c["captcha"].equals(c.server.captcha, true)) refuse("图形验证码错误")
    // the app sends a registered mobile asking to register on to the login, an unknown one asking to reset on to the registration
    if (c["event"] == "register" && userBy(c, c["mobile"]) != null) refuse("手机号已注册")
    if (c["event"] == "resetpwd" && userBy(c, c["mobile"]) == null) refuse("账号未注册")
    c.server.smsCodes[c["mobile"]] = Random.nextInt(1000, 10000).toString(); null
}

private fun newCaptcha(c: Call) = (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXY3456789"[Random.nextInt(30)] }.joinToString("").also { c.server.captcha = it }

val captchaPng: Handler = { c -> Raw(png(newCaptcha(c), 120, 48)) }

val captchaJson: Handler = { c ->
    obj("img" to "data:image/png;base64," + Base64.getEncoder().encodeToString(png(newCaptcha(c), 120, 48)), "sn" to UUID.randomUUID().toString())
}

val me: Handler = { c -> userOut(c, c.me) }

/** The "Mine" dashboard counts, from the caller's collects, views, listings and orders. */
val center: Handler = { c ->
    fun count(name: String, field: String) = c.db.items(name).count { c.myId in strs(it, field) }
    val orders = c.db.items("orders").filter { str(it, "user_id") == c.myId }
    fun st(vararg s: Int) = orders.count { num(it, "status").toInt() in s }
    val products = listOf("licenses", "patents", "trademarks", "leases")
    obj(
        "focus" to obj("license" to count("licenses", "fans"), "copyright" to count("patents", "fans"), "brand" to count("trademarks", "fans"),
            "lease" to count("leases", "fans"), "artl" to count("articles", "fans")),
        "list" to obj("browse" to products.sumOf { count(it, "viewers") }, "license_records" to products.sumOf { count(it, "user_id") },
            "order" to orders.size, "user_trusts" to count("trusts", "user_id"), "num1" to st(1), "num3" to st(2, 3, 4, 8, 9, 10),
            "num4" to st(5, 11), "num5" to st(12, 13))
    )
}

val vipMessage: Handler = { c -> userOut(c, c.me).copy("token" to c.token).apply { c.db.config.getAsJsonObject("vip")?.entrySet()?.forEach { (k, v) -> add(k, v) } } }

val profile: Handler = { c -> listOf("nickname", "avatar").filter { c.has(it) }.forEach { c.me.set(it, c[it]) }; null }

val wallet: Handler = { c ->
    obj("bank" to c.db.items("banks").firstOrNull { str(it, "user_id") == c.myId }, "identity" to c.db.find("identities", c.myId, "user_id"),
        "money" to str(c.me, "money"), "score" to str(c.me, "score"), "credit" to str(c.me, "credit"))
}

val userMoney: Handler = { c -> obj("amount" to num(c.me, "money"), "credit" to str(c.me, "credit"), "money" to str(c.me, "money"), "score" to num(c.me, "score")) }

/** Changes the caller's money and writes the money log: type 2, a balance change (points are type 1); the amount
 *  unsigned, with t_type 1 for money out, 2 for money in, as the record rows sign it. */
fun money(c: Call, u: JsonObject, delta: Double, remark: String) {
    val before = num(u, "money")
    if (before + delta < 0) refuse("余额不足")
    u.set("money", "%.2f".format(before + delta))
    c.db.add("money_logs", obj("user_id" to str(u, "id"), "before" to before, "after" to before + delta, "money" to kotlin.math.abs(delta), "remark" to remark, "type" to 2, "t_type" to if (delta < 0) 1 else 2))
}

/** Top-up: by transfer (type 4, with the voucher pictures) it is credited and logged; WeChat (2) and Alipay (3)
 *  are billing: the stand-in gives their order data and the money stays unpaid. */
val recharge: Handler = { c ->
    val amount = c["amount"].toDoubleOrNull()?.takeIf { it > 0 } ?: refuse("金额有误")
    val r = c.db.add("recharges", JsonObject().apply { put(this, c.fields); set("user_id", c.myId); set("store_id", c["id"]) })
    when (c["type"]) {
        "4" -> { if (!c.has("imgs")) refuse("请上传转账凭证"); money(c, c.me, amount, "转账充值"); r.set("status", "paid"); str(r, "id") }
        "2" -> payment(r)
        else -> "recharge_no=${str(r, "id")}&amount=$amount&status=unpaid"
    }
}

fun payment(o: JsonObject) = obj("appid" to "stand-in", "noncestr" to UUID.randomUUID().toString().take(16), "package" to "Sign=WXPay",
    "partnerid" to "stand-in", "prepayid" to "prepay-" + str(o, "id"), "sign" to "unsigned", "timestamp" to now())

val cashout: Handler = { c ->
    val card = c.db.find("banks", c["bank_card_id"])?.let { own(c, it) } ?: refuse("银行卡不存在")
    val amount = c["amount"].toDoubleOrNull()?.takeIf { it > 0 } ?: refuse("金额有误")
    money(c, c.me, -amount, "提现至尾号" + str(card, "card_no").takeLast(4))
    c.db.add("cashouts", obj("user_id" to c.myId, "amount" to c["amount"], "bank_card_id" to str(card, "id"), "status" to 0, "remark" to "")); null
}

/** Adds a bank card, or changes it when an id is sent; the bank is named from config.bank_bins by the card's first digits. */
val addBank: Handler = { c ->
    val card = if (c.has("id")) own(c, find(c, "banks")) else c.db.add("banks", obj("user_id" to c.myId, "is_default" to 0))
    put(card, c.fields)
    val bins = c.db.config.getAsJsonObject("bank_bins") ?: JsonObject()
    card.set("bank_name", bins.keySet().firstOrNull { c["card_no"].startsWith(it) }?.let { str(bins, it) } ?: "银行卡"); null
}

val addIdentity: Handler = { c ->
    if (!Regex("\\d{17}[\\dXx]").matches(c["id_number"])) refuse("身份证号格式错误")
    (c.db.find("identities", c.myId, "user_id") ?: c.db.add("identities", obj("user_id" to c.myId))).also { put(it, c.fields); it.set("status", 1) }
    c.me.set("is_identity", 1); null
}

val checkSafePassword: Handler = { c ->
    c.db.find("identities", c.myId, "user_id")?.let { if (str(it, "id_number") != c["id_number"]) refuse("身份证号不一致") }
    checkCode(c, c["mobile"], c["captcha"]); null
}

val safePassword: Handler = { c ->
    if (!Regex("\\d{6}").matches(c["safe_code"]) || c["safe_code"] != c["confirm_code"]) refuse("两次支付密码不一致")
    c.me.set("safe_password", c["safe_code"]); null
}

val imToken: Handler = { c -> obj("userId" to num(c.me, "id").toInt(), "token" to ("im-" + UUID.randomUUID()).also { c.me.set("im_token", it) }) }

/** Users the caller invited, with the money their invitations earned. */
val invites: Handler = { c ->
    val all = c.db.items("users").filter { str(it, "inviter") == c.myId }.map { userOut(c, it) }
    page(c, all, false, "cmoney" to "%.2f".format(all.sumOf { num(it, "remoney") }))
}

/** Files kept in the stand-in's temp dir and served back under /files/. */
val upload: Handler = { c ->
    if (c.uploads.isEmpty()) refuse("请选择文件")
    obj("url" to c.uploads.map { u ->
        val name = "${UUID.randomUUID()}-" + u.fileName.replace(Regex("[^\\w.]"), "_")
        java.io.File(c.server.files, name).writeBytes(u.bytes)
        c.db.add("uploads", obj("user_id" to c.user?.get("id"), "name" to u.fileName, "url" to "{base}/files/$name"))
        "{base}/files/$name"
    })
}
