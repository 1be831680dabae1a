/*
 * Carries a notification as Rong IM message content: the byte-array constructor parses a UTF-8
 * JSON object into seven string fields, and encode writes the non-empty ones back as UTF-8 JSON.
 * Every field defaults to an empty string, so a key that is absent, or was empty when encoded,
 * reads back as "". The tag registers the type under "APP:NotiMsg".
 */
package com.mall.taozhao.push

import android.os.Parcelable
import android.text.TextUtils
import io.rong.common.RLog
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.io.UnsupportedEncodingException
import kotlinx.android.parcel.Parcelize
import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "APP:NotiMsg", flag = 3)
@Parcelize
class PushMessage() : MessageContent(), Parcelable {
    //通知标题
    var title: String = ""
    //通知描述
    var info: String = ""
    //图片
    var picture: String = ""
    var role: String = ""
    var type: String = ""
    var id: String = ""
    var productType: String = ""

    /**
     * Returns a new empty instance; it neither reads nor copies this instance's fields.
     */
    fun obtain(): PushMessage {
        return PushMessage()
    }

    /**
     * init
     * @param content byteArray
     */
    constructor(content: ByteArray?) : this() {
        // A null payload leaves every field at its empty default.
        if (content == null)
            return
        try {
            var arg: JSONObject
            val jsonStr = String(content, charset("UTF-8"))
            // An empty string skips parsing; otherwise each field is assigned only when its key is
            // present, so missing keys stay "".
            if (jsonStr.isNotEmpty()) {
                arg = JSONObject(jsonStr)
                if (arg.has("title")) {
                    this.title = arg.optString("title")
                }
                if (arg.has("info")) {
                    this.info = arg.optString("info")
                }
                if (arg.has("picture")) {
                    this.picture = arg.optString("picture")
                }
                if (arg.has("role")) {
                    this.role = arg.optString("role")
                }
                if (arg.has("type")) {
                    this.type = arg.optString("type")
                }
                if (arg.has("id")) {
                    this.id = arg.optString("id")
                }
                if (arg.has("productType")) {
                    this.productType = arg.optString("productType")
                }
            }
        } catch (ignore: Exception) {
            // Malformed JSON makes the JSONObject constructor throw before any field is assigned,
            // so the message stays empty and the error is only printed.
            ignore.printStackTrace()
        }
    }


    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // Empty fields are left out, e.g. title "Hi" with everything else empty encodes as
            // {"title":"Hi"}.
            if (!TextUtils.isEmpty(title)) {
                jsonObj.put("title", title)
            }
            if (!TextUtils.isEmpty(info)) {
                jsonObj.put("info", info)
            }
            if (!TextUtils.isEmpty(picture)) {
                jsonObj.put("picture", picture)
            }
            if (!TextUtils.isEmpty(role)) {
                jsonObj.put("role", role)
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObj.put("type", type)
            }
            if (!TextUtils.isEmpty(id)) {
                jsonObj.put("id", id)
            }
            if (!TextUtils.isEmpty(productType)) {
                jsonObj.put("productType", productType)
            }
        } catch (e: JSONException) {
            // Logged rather than rethrown, so any keys already put are still encoded below.
            RLog.e("TextMessage", "JSONException ${e.message}")
        }
        try {
            // Null is returned only when this UTF-8 conversion throws.
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            RLog.e("TextMessage", "UnsupportedEncodingException ", e)
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }
}
