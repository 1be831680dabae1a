/*
 * Callback passed with the comment-tab scroll; it clears the activity's isTabClicked flag.
 */
package com.mall.taozhao.mine.activity.order

class GroupBuyCommentScroll(val activity: GroupBuyTabSelectedListener) : Function0<Unit> {

    override fun invoke() {
        activity.activity.isTabClicked = false
    }

}
