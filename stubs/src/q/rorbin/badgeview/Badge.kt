// Stand-in for QBadgeView's Badge interface (q.rorbin.badgeview), not served by any registry: the chained
// setters the app uses on a badge bound to a target view.
package q.rorbin.badgeview

import android.view.View

interface Badge {
    fun bindTarget(targetView: View): Badge

    fun setBadgeNumber(badgeNumber: Int): Badge

    fun setBadgeGravity(gravity: Int): Badge

    fun setOnDragStateChangedListener(listener: OnDragStateChangedListener): Badge

    fun interface OnDragStateChangedListener {
        fun onDragStateChanged(dragState: Int, badge: Badge, targetView: View)
    }
}
