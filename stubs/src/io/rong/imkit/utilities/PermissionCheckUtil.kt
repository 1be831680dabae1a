// Stand-in for Rong IM's PermissionCheckUtil (io.rong.imkit.utilities): the IM kit is not available here; tells
// whether every permission is granted.
package io.rong.imkit.utilities

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionCheckUtil {
    fun checkPermissions(context: Context?, permissions: Array<String>) = context != null &&
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
