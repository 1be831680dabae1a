// Stand-in for Bugly (com.tencent.bugly), served but a cloud service: its init sends launch and
// crash reports to Bugly's servers and installs a crash handler, which can't run here (no network;
// a test's failures must stay its own). Nothing is reported.
package com.tencent.bugly

import android.content.Context

object Bugly {
    @JvmStatic
    fun init(context: Context?, appId: String, isDebug: Boolean) {}
}
