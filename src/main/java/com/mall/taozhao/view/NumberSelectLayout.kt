/*
 * Keeps a quantity in a layout with add and reduce buttons and an editable number field, and
 * reports each new value to one registered INumberSelectChange listener. The buttons change number
 * and then write it into the field. The text watcher parses edits back into number, and losing
 * focus raises any value below one to one. Writing the text re-enters the watcher, but the watcher
 * only notifies when the parsed value differs from number, so a button press calls the listener
 * once.
 */
package com.mall.taozhao.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.mall.taozhao.R
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.utils.clickWithTrigger

class NumberSelectLayout : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        init()
    }

    private var iNumberSelectChange: INumberSelectChange? = null

    /**
     * Starts at 1, but an emptied field sets it to 0 until the field loses focus.
     */
    private var number: Int = 1

    fun init() {
        View.inflate(context, R.layout.widget_number_select, this)
        findViewById<TextView>(R.id.tv_add).clickWithTrigger {
            number++
            findViewById<EditText>(R.id.tv_number).setText("$number")
            iNumberSelectChange?.onChange(number)
        }

        findViewById<TextView>(R.id.tv_reduce).clickWithTrigger {
            // The floor is 1: at 1 the button shows a toast and changes nothing, so the listener
            // is not called.
            if (number <= 1) {
                "数量不可小于1".normalToast()
            } else {
                number--
                findViewById<EditText>(R.id.tv_number).setText("$number")
                iNumberSelectChange?.onChange(number)
            }
        }

        findViewById<EditText>(R.id.tv_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                try {
                    if (s.isNotEmpty()) {
                        if (s.contains(".")) {
                            "不能包含小数点".normalToast()
                            resetNumber()
                        } else {
                            // toInt throws on text that is not a whole Int, such as "99999999999",
                            // which overflows; the catch below then resets the value to 1.
                            val newNumber = s.toString().toInt()
                            if (number != newNumber) {
                                number = newNumber
                                iNumberSelectChange?.onChange(number)
                            }
                        }
                    } else {
                        // An empty field counts as 0 and is reported, so listeners can briefly see
                        // 0 before focus loss lifts it to 1.
                        number = 0
                        iNumberSelectChange?.onChange(number)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resetNumber()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(R.id.tv_number).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (number < 1) {
                    number = 1
                }
                findViewById<EditText>(R.id.tv_number).setText("$number")
                iNumberSelectChange?.onChange(number)
            }
        }
    }

    /**
     * The setText here re-enters afterTextChanged, which parses 1, finds it equal to number and
     * does not notify a second time.
     */
    private fun resetNumber() {
        number = 1
        findViewById<EditText>(R.id.tv_number).setText("$number")
        iNumberSelectChange?.onChange(number)
    }

    /**
     * Holds only one listener; a later call replaces the earlier one.
     */
    fun addOnNumberChange(iNumberSelectChange: INumberSelectChange) {
        this.iNumberSelectChange = iNumberSelectChange
    }

    interface INumberSelectChange {
        fun onChange(number: Int)
    }
}
