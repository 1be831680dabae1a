/*
 * Builds the chat input plugin list from the default modules. It adds the coupon plugin when
 * either stored flag equals "1" and the evaluate plugin otherwise. On API levels above N it
 * removes both stock location plugins and adds TCombineLocationPlugin.
 */
package com.mall.taozhao.ext

import android.os.Build

import androidx.annotation.RequiresApi

import com.mall.taozhao.utils.Preference

import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.plugin.CombineLocationPlugin
import io.rong.imkit.plugin.DefaultLocationPlugin
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

class MyExtensionModule : DefaultExtensionModule() {
    private var isBroker: String? by Preference("PRE_USER_IS_BROKER", "")
    private var isStore: String? by Preference("PRE_USER_IS_STORE", "")

    @RequiresApi(Build.VERSION_CODES.N)
    override fun getPluginModules(conversationType: Conversation.ConversationType?): MutableList<IPluginModule> {
        val pluginModules = super.getPluginModules(conversationType)
        if (isBroker == "1" || isStore == "1") {
            pluginModules.add(CouponPlugin())
        } else {
            pluginModules.add(EvaluatePlugin())
        }
        // The check is strictly greater than N, so on N itself the stock location plugins are
        // kept.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            pluginModules.removeIf { it is CombineLocationPlugin}
            pluginModules.removeIf { it is DefaultLocationPlugin }
            pluginModules.add(TCombineLocationPlugin())
        }
        return pluginModules
    }
}
