/*
 * Click handler for the ask box: inside the activity's checkLogin block it reads et_ask and sends
 * any non-empty text with getTags() to askBrokerQuestion.
 */
package com.mall.taozhao

import android.widget.EditText
import android.widget.TextView

import com.mall.taozhao.ext.checkLogin

class AskClickListener(private val activity: ProductDetailsActivity) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        activity.checkLogin {
            val msg = activity.findViewById<EditText>(R.id.et_ask).text.toString()
            if (msg.isNotEmpty()) {
                activity.askBrokerQuestion(msg, activity.getTags())
                // The field is cleared only after a send, so blank input is ignored and leaves the
                // box untouched.
                activity.findViewById<EditText>(R.id.et_ask).setText("")
            }
        }
    }
}
