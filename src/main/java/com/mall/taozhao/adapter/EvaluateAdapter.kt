/*
 * Renders one editable evaluation row per Role, where the user types a comment and sets three star
 * ratings that are written straight back into the role's EvaComment. The adapter keeps no state of
 * its own; the Role objects in its list carry the input, so the caller reads that list afterwards
 * to collect the evaluations. Because rows are recycled, each bind detaches the previous
 * listeners, pushes the item's values into the views, and then attaches new listeners bound to
 * this item.
 */
package com.mall.taozhao.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.mall.taozhao.R
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.bean.EvaComment
import com.mall.taozhao.repos.bean.Role
import com.mall.taozhao.utils.ImageLoader

class EvaluateAdapter(list: MutableList<Role>?) :
    BaseQuickAdapter<Role, BaseViewHolder>(R.layout.item_evaluate, list) {

    override fun convert(holder: BaseViewHolder, item: Role) {
        holder.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_role, item.role)
        // A missing comment record is created with empty text and zero scores before any view is
        // bound, so the listeners below have an object to write into and the bars start at zero
        // stars.
        if (item.coms == null) {
            item.coms = EvaComment("", 0, 0, 0)
        }
        ImageLoader.loadImage(context, item.avatar, holder.getView(R.id.iv_avatar))

        // The current watcher is stored in the EditText's tag, which is how the next bind finds
        // and removes it.
        holder.getView<EditText>(R.id.et_evaluate).let { et ->
            (et.tag as? TextWatcher)?.let { et.removeTextChangedListener(it) }
            ((item.coms?.comment?.length ?: 0) > 0).yes {
                // No stale watcher fires here because it was removed just above; an empty or null
                // comment clears the field instead of leaving the recycled row's text.
                et.setText(item.coms?.comment)
            }.otherwise {
                et.setText("")
            }
            // The watcher from the previous bind is removed above, so text typed in a recycled row
            // only reaches the item currently bound to it.
            et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    item.coms?.let {
                        // The stored text is trimmed, so leading or trailing spaces the user types
                        // are dropped from the comment while the field still shows them.
                        it.comment = s.toString().trim()
                    }
                }
            }.also { et.tag = it })
        }

        // setRating calls the listener, so the previous bind's listener is removed first; otherwise
        // the stars set here would be written into the role bound to the row earlier.
        holder.getView<SimpleRatingBar>(R.id.rating_bar).let { rb ->
            rb.setOnRatingBarChangeListener(null)
            rb.rating = item.coms?.score1?.toFloat() ?: 0F
            rb.setOnRatingBarChangeListener(object : SimpleRatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(
                    simpleRatingBar: SimpleRatingBar?,
                    rating: Float,
                    fromUser: Boolean
                ) {
                    // rating.toInt() truncates, so 3.5 stars is stored as 3; fromUser is not
                    // checked, so a programmatic change made while this listener is attached also
                    // updates the item.
                    item.coms?.let { comment ->
                        comment.score1 = rating.toInt()
                    }
                }

            })
        }
        // The second and third bars follow the same detach, set and reattach order, writing score2
        // and score3 respectively.
        holder.getView<SimpleRatingBar>(R.id.rating_bar2).let { rb ->
            rb.setOnRatingBarChangeListener(null)
            rb.rating = item.coms?.score2?.toFloat() ?: 0F
            rb.setOnRatingBarChangeListener(object : SimpleRatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(
                    simpleRatingBar: SimpleRatingBar?,
                    rating: Float,
                    fromUser: Boolean
                ) {
                    item.coms?.let { comment ->
                        comment.score2 = rating.toInt()
                    }
                }

            })
        }
        holder.getView<SimpleRatingBar>(R.id.rating_bar3).let { rb ->
            rb.setOnRatingBarChangeListener(null)
            rb.rating = item.coms?.score3?.toFloat() ?: 0F
            rb.setOnRatingBarChangeListener(object : SimpleRatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(
                    simpleRatingBar: SimpleRatingBar?,
                    rating: Float,
                    fromUser: Boolean
                ) {
                    item.coms?.let { comment ->
                        comment.score3 = rating.toInt()
                    }
                }

            })
        }
    }
}
