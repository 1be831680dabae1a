/*
 * Shows a dialog that lets the user pick text, video, picture or file, reports the choice through
 * an optional callback, and then closes itself. The click handlers are set up in onViewCreated
 * once the layout exists. onStart reshapes the window each time the dialog becomes visible,
 * pinning it to the bottom edge at full width.
 */
package com.mall.taozhao.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.mall.taozhao.R
import com.mall.taozhao.utils.clickWithTrigger

/**
 * With a null callback, every option only dismisses the dialog.
 */
class AssistantSelectDialog(private val callBack: IAssistantSelect? = null):DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_assistant_menu,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback runs before the dismiss is requested. dismissAllowingStateLoss still closes
        // the dialog if the click arrives after the host's state was saved.
        requireView().findViewById<TextView>(R.id.tv_text).clickWithTrigger { callBack?.onTextSelect()
            dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tv_video).clickWithTrigger { callBack?.onVideoSelect()
            dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tv_picture).clickWithTrigger { callBack?.onPictureSelect()
            dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tv_file).clickWithTrigger { callBack?.onFileSelect()
            dismissAllowingStateLoss() }
        // Cancel reports nothing to the callback.
        requireView().findViewById<TextView>(R.id.tv_cancel).clickWithTrigger { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        // The attributes are edited and then assigned back so the window applies the new gravity,
        // width and animation style.
        dialog?.window!!.let {window->
            val params = window.attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.BottomToTopAnim
            }
            window.attributes = params
            // Colour 0 is fully transparent, so the window's default background frame disappears
            // and only the inflated layout shows.
            val drawable = ColorDrawable(0)
            window.setBackgroundDrawable(drawable)
        }

    }


    /**
     * The host implements this to receive exactly one of the four choices per dialog.
     */
    interface IAssistantSelect{
        fun onTextSelect()
        fun onVideoSelect()
        fun onPictureSelect()
        fun onFileSelect()
    }
}
