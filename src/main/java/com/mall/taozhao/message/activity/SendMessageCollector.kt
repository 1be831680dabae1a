/*
 * Sends one message per emitted id, using that id as the target of a GROUP conversation through
 * IMManager. The message kind is fixed at construction. Text sends the stored text, while video
 * and picture send only the first entry of imageItems. Any other type sends nothing.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.ext.AssistantMessageType
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Picture
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.Text
import com.mall.taozhao.ext.Video
import com.mall.taozhao.message.IMManager
import com.ypx.imagepicker.bean.ImageItem
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.flow.FlowCollector

// 进行 消息 图片 视频 的 发送
class SendMessageCollector(
    private val assistantMessageType: AssistantMessageType,
    private val text: String,
    private val imageItems: ArrayList<ImageItem>?
) : FlowCollector<Int> {
    /**
     * value is the target id, for example from a flow built with emitQunIds.
     */
    override suspend fun emit(value: Int) {
        // 文本
        if (assistantMessageType == Text) {
            IMManager.getInstance()
                .sendTextMessageToTargetUser(text, value, Conversation.ConversationType.GROUP)
            // 视频
        } else if (assistantMessageType == Video) {
            // A null or empty imageItems sends nothing, and the Success or OtherWise value
            // produced here is discarded.
            imageItems?.isNotEmpty()?.let {
                if (it) {
                    // 获取 地址
                    val url = imageItems.first().path
                    // 获取 时间
                    val duration = imageItems.first().duration / 1000
                    // The duration is divided by 1000 before toInt, so 15000 becomes 15.
                    IMManager.getInstance()
                        .sendVideoMessageToTargetUser(
                            url,
                            value,
                            duration.toInt(),
                            Conversation.ConversationType.GROUP
                        )
                    Success(Unit)
                } else OtherWise
            }

            // 图片
        } else if (assistantMessageType == Picture) {
            imageItems?.isNotEmpty()?.let {
                if (it) {
                    val url = imageItems.first().path
                    IMManager.getInstance()
                        .sendImageMessageToTargetUser(url, value, Conversation.ConversationType.GROUP)
                    Success(Unit)
                } else OtherWise
            }
        }
    }
}
