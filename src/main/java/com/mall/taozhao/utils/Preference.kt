/*
 * Stores values in one private SharedPreferences file and exposes each key as a Kotlin delegated
 * property. getValue and setValue route through the typed get and put helpers, which choose the
 * call by the runtime type of the default or the new value. Long, String, Int, Boolean and Float
 * are stored natively; anything else is Java-serialized, turned into text and saved as a string.
 * Writes use commit and block until stored, while the companion's clearing helpers use apply. All
 * instances share the one lazily opened file, so contains and getAll see every key, not just this
 * delegate's.
 */
package com.mall.taozhao.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.mall.taozhao.App
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.reflect.KProperty

/**
 * @desc: SharePreferences获取转换类
 **/
class Preference<T>(private val name: String, private val default: T) {
    companion object {
        private val file_name = "taozhao_sp"
        /**
         * Opened on first use, so App.context must be usable before any delegate is first read or
         * written.
         */
        val prefs: SharedPreferences by lazy { App.context.getSharedPreferences(file_name, Context.MODE_PRIVATE) }

        /**
         * @desc 清除用户信息
         * **/
        fun clearUserPreference(){
            // Each key is removed through its own editor and applied asynchronously; any key not
            // in this list stays in the file.
            Preference.prefs.edit().remove("PRE_USER_IS_IDENTITY").apply()
            Preference.prefs.edit().remove("PRE_USER_IS_BROKER").apply()
            Preference.prefs.edit().remove("PRE_USER_IS_STORE").apply()
            Preference.prefs.edit().remove("PRE_TOKEN").apply()
            Preference.prefs.edit().remove("PRE_USER_INFO").apply()
            Preference.prefs.edit().remove("BUNDLE_KEYWORD").apply()
            Preference.prefs.edit().remove("PRE_IM_USER_ID").apply()
            Preference.prefs.edit().remove("PRE_USER_ID").apply()
            Preference.prefs.edit().remove("PRE_MOBILE").apply()
            Preference.prefs.edit().remove("PRE_AVATAR").apply()
            Preference.prefs.edit().remove("PRE_NICKNAME").apply()
            Preference.prefs.edit().remove("PRE_USER_IS_VIP").apply()
            Preference.prefs.edit().remove("PRE_SUPREME_IS_VIP").apply()
        }

        fun clearPreference(){
            // Wipes every key in the file, including the user keys listed above.
            Preference.prefs.edit().clear().apply()
        }

        fun clearPreference(key: String){
            Preference.prefs.edit().remove(key).apply()
        }
    }

    /**
     * The stored key is the constructor's name, not the property's name, so two properties given
     * the same name share one stored value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = getSharedPreferences(name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putSharedPreferences(name, value)
    }

    @SuppressLint("CommitPrefEdits")
    private fun <U> putSharedPreferences(name: String, value: U): Boolean = with(prefs.edit()) {
        // Double, collections and other types fall to the else branch and must be Serializable, or
        // writeObject throws; commit returns whether the write reached storage.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> putString(name, serialize(value))
        }.commit()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <U> getSharedPreferences(name: String, default: U): U = with(prefs) {
        // The type of default picks the getter, so a key stored under another type makes
        // SharedPreferences throw ClassCastException; for serialized types a missing key returns
        // default.
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> getString(name, null)?.let { deserialize(it) } ?: default
        }
        // Unchecked cast: a deserialized object of another class is not caught here and fails only
        // where the caller uses it as T.
        res as U
    }

    private fun <A> serialize(obj: A): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(obj)
        // ISO-8859-1 maps each byte to exactly one character, so the bytes survive the round trip;
        // URL encoding then turns control characters into plain text for the string preference.
        val serStr = byteArrayOutputStream.toString("ISO-8859-1")
        val objStr = URLEncoder.encode(serStr, "UTF-8")
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return objStr
    }

    /**
     * Reverses serialize: URL decoding, then ISO-8859-1 gives back the serialized bytes.
     */
    private fun deserialize(str: String): Any? {
        val byteArrayInputStream = ByteArrayInputStream(URLDecoder.decode(str, "UTF-8").toByteArray(charset("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        // readObject needs the stored class to still be loadable and compatible, or it throws.
        val obj = objectInputStream.readObject()
        objectInputStream.close()
        byteArrayInputStream.close()
        return obj
    }

    /**
     * Checks the whole file by key, independent of this delegate's name.
     */
    fun contains(key:String) = prefs.contains(key)

    fun getAll(): MutableMap<String, *> = prefs.all



}
