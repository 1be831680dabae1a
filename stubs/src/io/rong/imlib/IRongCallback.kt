// Stand-in for Rong IM's IRongCallback (io.rong.imlib): the cloud IM service cannot be reached from here; send
// callbacks of the in-process RongIM.
package io.rong.imlib

import io.rong.imlib.model.Message

interface IRongCallback {
    interface ISendMessageCallback {
        fun onSuccess(message: Message)
        fun onError(message: Message, errorCode: RongIMClient.ErrorCode)
    }

    interface ISendMediaMessageCallback : ISendMessageCallback
}
