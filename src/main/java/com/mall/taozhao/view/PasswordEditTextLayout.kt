/*
 * Wraps a password field with a show/hide eye toggle and an optional forgot-password link, set up
 * from a hint and a hide flag in XML attributes. The constructor must inflate the row, inside
 * initAttribute, before it looks up the child views; it then applies the hint and the link's
 * visibility. Callers read the trimmed text with getText and attach the link's action with
 * registerForgetPasswordClick.
 */
package com.mall.taozhao.view

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.mall.taozhao.R

class PasswordEditTextLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(
        context,
        attributeSet,
        def
    ) {
        // Kotlin runs the property initializers declared below before this constructor body, so
        // their defaults do not overwrite the values initAttribute reads.
        initAttribute(context, attributeSet)
        tvForgetPassword = findViewById<TextView>(R.id.tv_forget_password)
        ivPasswordEye = findViewById<ImageView>(R.id.iv_password_eye)
        // Screens give this layout the id et_password too, so the field is looked up inside the
        // inflated row.
        etPassword = getChildAt(0).findViewById<EditText>(R.id.et_password)

        ivPasswordEye?.setOnClickListener {
            if (isShowPassword) {
                hidePassword()
            } else {
                showPassword()
            }
        }

        etPassword?.hint = mTextHint

        tvForgetPassword?.visibility = if(mIsHideForgetPassword) GONE else VISIBLE
    }

    private fun initAttribute(context: Context, attributeSet: AttributeSet?) {
        View.inflate(context, R.layout.layout_password_edittext, this)
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.PasswordEditTextLayout
        )
        // Indices 0 and 1 follow the styleable's attribute order. A missing hint becomes an empty
        // string, and a missing hide flag defaults to true, which hides the link.
        mTextHint = typedArray.getString(0) ?: ""
        mIsHideForgetPassword = typedArray.getBoolean(1, true)
        typedArray.recycle()
    }

    private var tvForgetPassword: TextView? = null
    private var ivPasswordEye: ImageView? = null
    private var etPassword: EditText? = null

    /**
     * Tracks whether the eye shows plain text; each tap flips it through showPassword or
     * hidePassword.
     */
    private var isShowPassword = false
    private var mTextHint = ""
    private var mIsHideForgetPassword = true

    /**
     * Leading and trailing whitespace is dropped, so "  abc " is returned as "abc".
     */
    fun getText() = etPassword?.text.toString().trim()
    fun setHintText(hint: String) {
        etPassword?.hint = hint
    }
    fun registerForgetPasswordClick(block: () -> Unit) {
        // Replaces any earlier click listener on the link.
        tvForgetPassword?.setOnClickListener {
            block()
        }
    }
    private fun showPassword() {
        isShowPassword = true
        ivPasswordEye?.setImageResource(R.mipmap.ic_password_eye_on)
        etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    private fun hidePassword() {
        isShowPassword = false
        ivPasswordEye?.setImageResource(R.mipmap.ic_password_eye_off)
        etPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
    }
}
