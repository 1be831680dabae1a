// Stand-in for Rong IM's RongCallAction (io.rong.callkit): the call kit is not available here; the action names put
// into a call intent.
package io.rong.callkit

enum class RongCallAction {
    ACTION_OUTGOING_CALL;

    fun getName() = name
}
