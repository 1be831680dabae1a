// Stand-in for XPopup's XPopupUtils (com.lxj.xpopup.util), not served by any registry: saves an image,
// fetched as a file through the app's loader on a worker thread, into the public Pictures folder, has
// the media scanner index it and toasts the outcome.
package com.lxj.xpopup.util

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File

object XPopupUtils {

    fun saveBmpToAlbum(context: Context, imageLoader: XPopupImageLoader, uri: Any) {
        val appContext = context.applicationContext
        Thread {
            val saved = try {
                val source = imageLoader.getImageFile(appContext, uri)
                val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                source?.copyTo(File(album.apply { mkdirs() }, "${System.currentTimeMillis()}.jpg"))
            } catch (e: Exception) {
                null
            }
            if (saved != null) MediaScannerConnection.scanFile(appContext, arrayOf(saved.path), null, null)
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(appContext, if (saved != null) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    internal fun dp(context: Context, value: Int): Int =
        (value * context.resources.displayMetrics.density).toInt()
}
