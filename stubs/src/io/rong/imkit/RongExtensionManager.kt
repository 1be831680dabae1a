// Stand-in for Rong IM's RongExtensionManager (io.rong.imkit): the IM kit is not available here; holds the extension
// module that fills the input area (one module: a registered one replaces the default).
package io.rong.imkit

class RongExtensionManager private constructor() {
    var extensionModule = DefaultExtensionModule()
        private set

    fun registerExtensionModule(module: DefaultExtensionModule) {
        extensionModule = module
    }

    companion object {
        private val manager = RongExtensionManager()

        fun getInstance() = manager
    }
}
