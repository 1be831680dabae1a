// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta), served but a cloud service (see
// Bugly): hot-fix patches come from Bugly's servers. Tinker itself is local and is installed as is.
package com.tencent.bugly.beta

import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.tinker.TinkerInstaller

object Beta {
    private var installed = false

    /** Installs Tinker for the application delegate, with Tinker's own reporters, once a process. */
    @JvmStatic
    fun installTinker(applicationLike: Any) {
        if (installed) return
        TinkerInstaller.install(applicationLike as ApplicationLike)
        installed = true
    }
}
