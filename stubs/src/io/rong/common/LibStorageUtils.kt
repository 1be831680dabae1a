// Stand-in for Rong IM's LibStorageUtils (io.rong.common): the IM SDK is not available here; tells whether scoped
// storage (Android Q) applies to this build and app.
package io.rong.common

import android.content.Context
import android.os.Build

object LibStorageUtils {
    fun isBuildAndTargetForQ(context: Context?) = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        (context?.applicationInfo?.targetSdkVersion ?: 0) >= Build.VERSION_CODES.Q
}
