/*
 * A ConstraintLayout meant for a list of group members, with a private helper that builds
 * wrap-content layout params carrying only a left margin.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.mall.taozhao.repos.bean.Member

class GroupShareLayout : ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Inside apply, `left` resolves to this view's own left coordinate, which is zero until the
     * view has been laid out.
     */
    private fun layoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(left, 0, 0, 0)
        }
    }

    private fun initView() {

    }

    fun setMemberList(list: List<Member>) {

    }
}
