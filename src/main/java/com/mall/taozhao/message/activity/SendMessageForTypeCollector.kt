/*
 * Sends one message to each private-conversation target id it receives, choosing text, image or
 * video by the message type fixed at construction. It is the terminal collector of the single-id
 * flow in SendMessageForTypeTask, so each emitted id leads to one send call on the IMManager
 * instance.
 */
package com.mall.taozhao.message.activity

import com.mall.taozhao.ext.AssistantMessageType
import com.mall.taozhao.ext.Picture
import com.mall.taozhao.ext.Text
import com.mall.taozhao.ext.Video
import com.mall.taozhao.ext.yes
import com.mall.taozhao.message.IMManager
import com.ypx.imagepicker.bean.ImageItem
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.flow.FlowCollector

internal class SendMessageForTypeCollector(
    private val assistantMessageType: AssistantMessageType,
    private val text: String,
    private val imageItems: ArrayList<ImageItem>?
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        when (assistantMessageType) {
            Text -> {
                IMManager.getInstance().sendTextMessageToTargetUser(
                    text, value, Conversation.ConversationType.PRIVATE
                )
            }
            Picture -> {
                // Only the first selected item is sent, and a null list sends nothing.
                imageItems?.isNotEmpty()?.yes {
                    imageItems?.first()?.let {
                        IMManager.getInstance().sendImageMessageToTargetUser(
                            it.path, value, Conversation.ConversationType.PRIVATE
                        )
                    }
                }
            }
            Video -> {
                imageItems?.isNotEmpty()?.yes {
                    imageItems?.first()?.let {
                        // The duration is divided by 1000 and converted to an Int, so 12500
                        // becomes 12.
                        IMManager.getInstance().sendVideoMessageToTargetUser(
                            it.path, value, (it.duration / 1000).toInt(), Conversation.ConversationType.PRIVATE
                        )

                    }
                }
            }
        }
    }
}
