package com.mall.taozhao.push

import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import kotlinx.android.parcel.Parcelize

/**
 * A notice pushed into a chat, drawn as a card by rong/PushMessageProvider; a click opens the screen its role and
 * type name (ActivityUtils.startActivityForPushExtraData), with id and productType telling which item.
 */
@MessageTag(value = "APP:PushMsg2", flag = 3)
@Parcelize
class PushMessage2(
    var title: String = "",
    var info: String = "",
    var picture: String = "",
    var role: String = "",
    var type: String = "",
    var id: String = "",
    var productType: String = ""
) : MessageContent() {
    override fun encode() = json("title" to title, "info" to info, "picture" to picture, "role" to role,
        "type" to type, "id" to id, "productType" to productType)
}
