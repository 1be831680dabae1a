package com.mall.taozhao.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object UriParseUtil {

    /**
     * A file path for [uri]: the path itself for a file URI; for content, a copy made in the
     * cache dir under the content's display name. Null when there is nothing to read.
     */
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val resolver = context.contentResolver
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: return null
        val safeName = File(name).name.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: return null
        val file = File(context.cacheDir, safeName)
        val input = resolver.openInputStream(uri) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }
}
