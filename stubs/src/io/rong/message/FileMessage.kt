// Stand-in for Rong IM's FileMessage (io.rong.message): the cloud IM service cannot be reached from here; a file body
// of the in-process RongIM, pointing at the local file.
package io.rong.message

import android.net.Uri
import io.rong.imlib.model.MessageContent
import java.io.File
import kotlinx.android.parcel.Parcelize

@Parcelize
class FileMessage(var localPath: Uri, var name: String, var size: Long, var type: String?) : MessageContent() {
    override fun encode() = json("localPath" to localPath, "name" to name, "size" to size, "type" to type)

    companion object {
        /** Null when the uri names no readable local file. */
        fun obtain(localPath: Uri): FileMessage? {
            val file = File(localPath.path ?: return null)
            if (localPath.scheme != "file" || !file.isFile) return null
            return FileMessage(localPath, file.name, file.length(), file.extension)
        }
    }
}
