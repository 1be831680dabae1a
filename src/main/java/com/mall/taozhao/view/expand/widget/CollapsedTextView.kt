/*
 * fullText holds the text last set from outside. Once onMeasure sees more than three lines, it
 * swaps in a shortened copy ending in a clickable 展开. show sets the text with own raised, so
 * setText keeps fullText and the flags. expanded stops onMeasure from shortening while everything
 * is shown, and shortened keeps it from shortening twice.
 */
package com.mall.taozhao.view.expand.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that shows its first three lines followed by "…展开" when it is longer; tapping 展开 shows
 * all of it followed by "收起", which folds it again.
 */
class CollapsedTextView : AppCompatTextView {

    private var fullText: CharSequence? = null
    private var expanded = false
    private var shortened = false
    private var own = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // LinkMovementMethod is what lets taps reach the ClickableSpan tips.
        movementMethod = LinkMovementMethod.getInstance()
        // Property initializers run after the superclass constructor, which may already have set
        // the text, so the text is taken again here.
        fullText = text
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!own) {
            fullText = text
            expanded = false
            shortened = false
        }
        super.setText(text, type)
        // A text of the same height does not measure again by itself.
        if (!own) requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val full = fullText ?: return
        val layout = layout ?: return
        if (expanded || shortened || layout.lineCount <= COLLAPSED_LINES) return
        shortened = true
        // Four characters are dropped from the end of the third line to leave room for the tip: a
        // third line ending at 120 keeps 116 characters, and coerceIn keeps short texts from going
        // below zero.
        val end = (layout.getLineEnd(COLLAPSED_LINES - 1) - 4).coerceIn(0, full.length)
        show(SpannableStringBuilder(full, 0, end).append("…").append(tip("展开") {
            expanded = true
            show(SpannableStringBuilder(full).append(tip("收起") {
                expanded = false
                // Clearing shortened and requesting layout makes the next onMeasure shorten the
                // full text again.
                shortened = false
                show(full)
                requestLayout()
            }))
        }))
        // Measures again so the size fits the shortened text just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun show(value: CharSequence) {
        own = true
        text = value
        own = false
    }

    private fun tip(label: String, action: () -> Unit): CharSequence =
        SpannableStringBuilder(label).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = action()
            }, 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}
