// Stand-in for Rong IM's DefaultExtensionModule (io.rong.imkit): the IM kit is not available here; gives the plugin
// buttons of the RongExtension input area for a conversation type.
package io.rong.imkit

import io.rong.imkit.plugin.CombineLocationPlugin
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

open class DefaultExtensionModule {
    open fun getPluginModules(conversationType: Conversation.ConversationType?): MutableList<IPluginModule> =
        mutableListOf(CombineLocationPlugin())
}
