// Stand-in for Rong IM's RongExtension (io.rong.imkit): the IM kit is not available here; the input area of the
// conversation screen: a text field with a send button and a row of the extension module's plugin buttons. Plugins
// start activities and ask permissions through it; the results come back to the plugin that asked.
package io.rong.imkit

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

class RongExtension @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var conversationType: Conversation.ConversationType? = null
        private set
    var targetId: String? = null
        private set
    private var fragment: Fragment? = null
    private var pendingPlugin: IPluginModule? = null

    init {
        orientation = VERTICAL
    }

    internal fun bind(fragment: Fragment, type: Conversation.ConversationType, targetId: String) {
        this.fragment = fragment
        conversationType = type
        this.targetId = targetId
        val input = EditText(context)
        val send = Button(context).apply { text = "发送" }
        send.setOnClickListener {
            if (input.text.isNotBlank()) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(input.text.toString())),
                    null, null, null)
                input.setText("")
            }
        }
        val plugins = LinearLayout(context)
        for (plugin in RongExtensionManager.getInstance().extensionModule.getPluginModules(type)) {
            plugins.addView(Button(context).apply {
                text = plugin.obtainTitle(context)
                setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null)
                setOnClickListener { plugin.onClick(fragment, this@RongExtension) }
            })
        }
        removeAllViews()
        addView(LinearLayout(context).apply {
            addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        })
        addView(plugins)
    }

    fun startActivityForPluginResult(intent: Intent, requestCode: Int, plugin: IPluginModule) {
        pendingPlugin = plugin
        fragment?.startActivityForResult(intent, requestCode)
    }

    /** Once every permission is granted the plugin is clicked again. */
    fun requestPermissionForPluginResult(permissions: Array<String>, requestCode: Int, plugin: IPluginModule) {
        pendingPlugin = plugin
        fragment?.requestPermissions(permissions, requestCode)
    }

    internal fun onActivityPluginResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pendingPlugin?.onActivityResult(requestCode, resultCode, data)
    }

    internal fun onRequestPermissionResult(grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            pendingPlugin?.onClick(fragment, this)
        }
    }
}
