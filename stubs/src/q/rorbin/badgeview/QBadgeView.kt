// Stand-in for QBadgeView (q.rorbin.badgeview), not served by any registry: a red count badge drawn over
// a corner of its target view (in the target parent's overlay), following the target's layout; a count
// of 0 hides it, counts over 99 show "99+". Dragging the badge away is not offered: the drag listener is
// kept and never called.
package q.rorbin.badgeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

class QBadgeView(context: Context) : View(context), Badge {

    private var target: View? = null
    private var number = 0
    private var gravity = Gravity.END or Gravity.TOP
    private var dragListener: Badge.OnDragStateChangedListener? = null
    private val density = resources.displayMetrics.density
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }

    override fun bindTarget(targetView: View): Badge {
        target = targetView
        (targetView.parent as ViewGroup).overlay.add(this)
        targetView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> place() }
        place()
        return this
    }

    override fun setBadgeNumber(badgeNumber: Int): Badge {
        number = badgeNumber
        place()
        return this
    }

    override fun setBadgeGravity(gravity: Int): Badge {
        this.gravity = gravity
        place()
        return this
    }

    override fun setOnDragStateChangedListener(listener: Badge.OnDragStateChangedListener): Badge {
        dragListener = listener
        return this
    }

    private fun text() = if (number > 99) "99+" else number.toString()

    private fun place() {
        val t = target ?: return
        val h = (16 * density).toInt()
        val w = maxOf(h, (textPaint.measureText(text()) + 8 * density).toInt())
        val left = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> t.left
            Gravity.CENTER_HORIZONTAL -> (t.left + t.right - w) / 2
            else -> t.right - w
        }
        val top = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> t.bottom - h
            Gravity.CENTER_VERTICAL -> (t.top + t.bottom - h) / 2
            else -> t.top
        }
        layout(left, top, left + w, top + h)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (number <= 0) return
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, fill)
        canvas.drawText(text(), width / 2f, radius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }
}
