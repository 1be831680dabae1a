// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar), not served by any
// registry: an okhttp CookieJar whose cookies are kept in memory and, when persistent, in
// SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Each cookie is stored as its Set-Cookie form under "domain/path|name". */
class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    private fun key(cookie: Cookie) = "${cookie.domain}${cookie.path}|${cookie.name}"

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        "https://${key.substringBeforeLast('|')}".toHttpUrlOrNull()?.let { Cookie.parse(it, value as String) }
    }

    fun saveAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { putString(key(it), it.toString()) } }.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { remove(key(it)) } }.apply()
    }
}
