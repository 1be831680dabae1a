/*
 * Chat input plugin for an evaluate button. A click opens the evaluation screen with the
 * conversation's target id and the int value of its conversation type. If the extension is
 * missing, the id is empty or the type is absent, it shows an error toast instead.
 */
package com.mall.taozhao.ext

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R

import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.IPluginModule

class EvaluatePlugin : IPluginModule {
    override fun obtainDrawable(context: Context): Drawable {
        return ContextCompat.getDrawable(context, R.drawable.ic_evaluate)!!
    }

    override fun obtainTitle(p0: Context?): String {
        return "评价"
    }

    override fun onClick(p0: Fragment, p1: RongExtension?) {
        val fromId = p1?.targetId ?: ""
        val type = p1?.conversationType?.value ?: -1
        // -1 and the empty string mark a value missing because p1 or its fields were null.
        if (fromId.isNotEmpty() && type != -1) {
            ARouter.getInstance().build("/home/evaluateActivity")
                .withString("BUNDLE_ID", fromId).withInt("BUNDLE_TYPE", type).navigation()
        } else {
            normalToast("发生了未知的错误，请退出后重新进入")
        }
    }

    override fun onActivityResult(p0: Int, p1: Int, p2: Intent?) {

    }


}
