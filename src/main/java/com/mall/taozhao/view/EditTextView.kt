package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.addTextChangedListener

/**
 * Search box: a one-line EditText whose keyboard action is search, with a clear button shown
 * while there is text. android:hint on the layout becomes the box's hint.
 */
class EditTextView : LinearLayout {

    private val editText = EditText(context)
    private val clear = ImageView(context)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER_VERTICAL
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint))
        editText.hint = array.getText(0)
        array.recycle()
        editText.background = null
        editText.setSingleLine()
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        clear.visibility = GONE
        clear.setOnClickListener { editText.setText("") }
        addView(clear, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(afterTextChanged = {
            clear.visibility = if (it.isNullOrEmpty()) GONE else VISIBLE
        })
    }

    /**
     * The text typed in the box.
     */
    val text: String
        get() = editText.text.toString()

    fun setText(text: String?) {
        editText.setText(text)
    }

    fun clearText() = editText.setText("")

    /**
     * Runs [block] with the action id of each keyboard action.
     */
    fun setOnEditorActionListener(block: (Int) -> Unit) {
        editText.setOnEditorActionListener { _, actionId, _ ->
            block(actionId)
            false
        }
    }

    /**
     * Runs [block] with the whole text after each change.
     */
    fun addTextChangedListener(block: (String) -> Unit) {
        editText.addTextChangedListener(afterTextChanged = { block(it.toString()) })
    }
}
