/*
 * Routes each choice made in the assistant select dialog to a way of picking content. Text, video
 * and a picture are passed to the activity's sendMessageForType with the matching type marker.
 * Text sends its input as the first argument, while media send an empty string plus the picked
 * item. Files are not sent here: they start an activity for result, so the activity must handle
 * request codes 100 and 101 itself.
 */
package com.mall.taozhao.message.activity

import android.annotation.SuppressLint
import android.content.Intent
import com.mall.taozhao.dialog.AssistantSelectDialog
import com.mall.taozhao.dialog.InputTextDialog
import com.mall.taozhao.ext.Picture
import com.mall.taozhao.ext.Text
import com.mall.taozhao.ext.Video
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.ext.selectVideo
import io.rong.common.LibStorageUtils
import io.rong.imkit.activity.FileManagerActivity

class AssistantSelectCallback (private val activity: BulkAssistantActivity) :
    AssistantSelectDialog.IAssistantSelect {
    override fun onTextSelect() {
        InputTextDialog {
            activity.sendMessageForType(it, null, Text)
        }.show(activity.supportFragmentManager, "INPUT")
    }

    override fun onVideoSelect() {
        activity.selectVideo { video ->
            activity.sendMessageForType("", video, Video)
        }
    }

    override fun onPictureSelect() {
        activity.selectImages(1) { image ->
            activity.sendMessageForType("", image, Picture)
        }
    }

    @SuppressLint("InlinedApi")
    override fun onFileSelect() {
        // When LibStorageUtils reports the Q build and target check, the system document picker is
        // opened and accepts any openable type under code 101. Otherwise the library's
        // FileManagerActivity is opened under code 100.
        if (LibStorageUtils.isBuildAndTargetForQ(activity)) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            activity.startActivityForResult(intent, 101)
        } else {
            val intent = Intent(activity, FileManagerActivity::class.java)
            activity.startActivityForResult(intent, 100)
        }
    }

}
