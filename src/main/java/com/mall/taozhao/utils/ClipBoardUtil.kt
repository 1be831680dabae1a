/*
 * Static helpers that read, empty and set the system clipboard through the application context.
 */
package com.mall.taozhao.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.mall.taozhao.App

//剪切板工具
class ClipBoardUtil {
    companion object {
        /**
         * Returns the first item's text, or an empty string when there is no clip, the clip has no
         * items, or the item has no text. Callers cannot tell these cases apart.
         */
        fun paste(): String {
            val cmb = App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = cmb.primaryClip
            if (clip != null && cmb.hasPrimaryClip() && clip.itemCount > 0) {
                val addedText: CharSequence? = clip.getItemAt(0).text
                val r: String = addedText?.toString() ?: ""
                if (r.isNotEmpty()) {
                    return r
                }
            }
            return ""
        }

        fun clear() {
            val clipboardManager =
                App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try {
                // Acts only when a clip exists. It writes that clip back, then overwrites it with
                // an empty plain-text clip. Any exception is printed, not thrown.
                clipboardManager.getPrimaryClip()?.let{ clipData ->
                    clipboardManager.setPrimaryClip(clipData)
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Puts the content on the clipboard as plain text, also when it was empty.
         */
        fun write(content: String) {
            val clipboardManager =
                App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Failures are printed and swallowed, so callers get no signal that the write failed.
            try {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", content))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
