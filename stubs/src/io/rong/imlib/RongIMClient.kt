// Stand-in for Rong IM's RongIMClient (io.rong.imlib): the cloud IM service cannot be reached from here; holds the
// callback, error and connection types of the in-process RongIM (io.rong.imkit.RongIM), which does the work.
package io.rong.imlib

class RongIMClient private constructor() {
    abstract class ResultCallback<T> {
        abstract fun onSuccess(t: T?)
        abstract fun onError(errorCode: ErrorCode?)
    }

    abstract class ConnectCallback {
        abstract fun onSuccess(userId: String)
        abstract fun onError(errorCode: ErrorCode)
    }

    enum class ErrorCode { NOT_CONNECTED, TOKEN_INCORRECT, UNKNOWN_MESSAGE_TYPE }

    fun interface ConnectionStatusListener {
        fun onChanged(status: ConnectionStatus)

        enum class ConnectionStatus { CONNECTED, UNCONNECTED, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT }
    }
}
