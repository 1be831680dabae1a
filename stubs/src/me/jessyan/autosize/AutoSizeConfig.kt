// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), not served by any registry: holds
// the app's setting; the density adaptation itself is left out, as the host shows one fixed screen.
package me.jessyan.autosize

class AutoSizeConfig private constructor() {

    var isExcludeFontScale = false

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
