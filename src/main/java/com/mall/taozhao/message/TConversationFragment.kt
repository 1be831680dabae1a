/*
 * Adds a tab to the conversation screen with a voice-call button and a button that dials customer
 * service. After the base view is built, the service number is fetched in a lifecycle-bound
 * coroutine and stored in a preference. Only after that fetch succeeds is the link button wired to
 * dial the number. System conversations hide the input extension, and private conversations show
 * the tab.
 */
package com.mall.taozhao.message

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.coroutineScope
import com.afollestad.assent.Permission
import com.mall.taozhao.R
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.runWithPermission
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.callkit.RongCallAction
import io.rong.imkit.RongExtension
import io.rong.imkit.fragment.ConversationFragment
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.launch

class TConversationFragment : ConversationFragment() {

    /**
     * Backed by the "PRE_KEFU_MOBILE" preference with an empty default, and overwritten on every
     * successful non-empty fetch.
     */
    var kefuMobile: String by Preference<String>("PRE_KEFU_MOBILE", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rlTab = view.findViewById<RelativeLayout>(R.id.rl_tab)
        val rcExt = view.findViewById<RongExtension>(R.id.rc_extension);
        val tvVoiceCalls = view.findViewById<TextView>(R.id.tv_voice_calls)
        val tvLink = view.findViewById<TextView>(R.id.tv_link)
        // Load the customer service number and let the link button dial it
        lifecycle.coroutineScope.launch {
            try {
                val result = ReposService.getKefuMobile("")
                if (result.code.isRequestSuccess()) {
                    val data = result.data
                    val kfmobile = data.kfmobile
                    if (kfmobile != null && kfmobile.isNotEmpty()) {
                        kefuMobile = kfmobile
                        tvLink.clickWithTrigger {
                            callPhone(kfmobile)
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // There is no else branch, so other conversation types keep the layout's default
        // visibility.
        when (conversationType) {
            Conversation.ConversationType.SYSTEM -> {
                rcExt.visibility = View.GONE
                requireView().findViewById<View>(R.id.rc_layout_msg_list).run {
                    // The cast assumes the message list sits in a RelativeLayout and throws
                    // otherwise; the list's own params are changed in place.
                    val layoutParams = layoutParams as RelativeLayout.LayoutParams
                    layoutParams.bottomMargin = 0
                }

            }
            Conversation.ConversationType.PRIVATE -> {
                rlTab.visibility = View.VISIBLE
            }
        }
        tvVoiceCalls.clickWithTrigger {
            // The action string and extras (lower-cased type name, target id, outgoing-call
            // action) form the contract read by the call activity, and setPackage keeps resolution
            // inside this app.
            val intent = Intent("io.rong.intent.action.voip.SINGLEAUDIO")
            intent.putExtra("conversationType", conversationType.getName().toLowerCase())
            Log.i("AudioPlugin","---- conversationType.getName().toLowerCase() =-" + conversationType.getName().toLowerCase())
            intent.putExtra("targetId", targetId)
            intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName())
            intent.setPackage(context?.packageName)
            // Does nothing if the fragment is detached and context is null.
            context?.run {
                startActivity(intent)
            }
        }
    }

    /**
     * 拨打电话（直接拨打电话）
     */
    private fun callPhone(phoneNum: String) {
        // ACTION_CALL dials straight away without opening the dialer, so it runs only after
        // CALL_PHONE is granted; on denial a toast asks for the permission.
        this@TConversationFragment.runWithPermission(
            Permission.CALL_PHONE,
            granted = {
                val intent = Intent(Intent.ACTION_CALL)
                val data = Uri.parse("tel:$phoneNum")
                intent.data = data
                startActivity(intent)
            },
            denied = {
                "请授予电话权限".normalToast()
            })

    }

    override fun showMoreClickItem(): Boolean {
        return true
    }

}
