// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar), not served by any
// registry: an okhttp CookieJar whose cookies are kept in memory and, when persistent, in
// SharedPreferences.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/** The cookies in use, one per name, domain and path: a newer cookie replaces an older one. */
class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies["${it.domain}${it.path}|${it.name}"] = it }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}
