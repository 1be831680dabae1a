/*
 * Builds the app's shared HTTP stack as top-level singletons: a persistent cookie jar, an OkHttp
 * client and a Gson-backed Retrofit instance on that client. Every request goes through the header
 * interceptor, which copies it and sets token, device, system and version headers before
 * proceeding. Order matters, because okHttpClient needs cookieJar and retrofit needs okHttpClient.
 */
package com.mall.taozhao.repos.api

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.mall.taozhao.App
import com.mall.taozhao.utils.PackageUtils
import com.mall.taozhao.utils.Preference
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Seconds, applied to the connect, write and read timeouts.
 */
private const val TIME_OUT = 10L

private val httpLogging = LoggingInterceptor.Builder()
    .setLevel(Level.BASIC)
    .log(2)
    .build()

/**
 * Delegated to Preference under key PRE_TOKEN, so the interceptor reads it on each request.
 */
private var token: String by Preference("PRE_TOKEN", "")

/**
 * Stored through SharedPreferences, so App.context must be set before this file is first touched.
 */
var cookieJar = PersistentCookieJar(
    SetCookieCache(),
    SharedPrefsCookiePersistor(App.context)
)

val okHttpClient = OkHttpClient.Builder()
    .addInterceptor(addHeaderInterceptor())
    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
    .cookieJar(cookieJar)
    .readTimeout(TIME_OUT, TimeUnit.SECONDS).build()

val retrofit: Retrofit = Retrofit.Builder()
    .addConverterFactory(GsonConverterFactory.create())
    .client(okHttpClient)
    .baseUrl(System.getProperty("app.baseUrl", "https://app.store.example"))
    .build()

private fun addHeaderInterceptor(): Interceptor {
    return object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // header() replaces any existing value with the same name rather than adding a
            // duplicate.
            val builder = request.newBuilder()
                .header("token", token)
                .header("apiVersion", "20")
                .header("device", "${PackageUtils.deviceBrand}:${PackageUtils.systemModel}")
                .header("systemVersion", "Android-${PackageUtils.systemVersion}")

            val versionName = PackageUtils.getVersionName(App.context)
            // OkHttp rejects null header values, so a missing version name becomes an empty
            // string.
            return chain.proceed(
                builder.header("appVersion", if (versionName == null) "" else versionName)
                    .method(request.method, request.body)
                    .build()
            )
        }
    }
}
