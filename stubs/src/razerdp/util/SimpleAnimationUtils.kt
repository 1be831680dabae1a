// Stand-in for BasePopup 2.x's SimpleAnimationUtils (razerdp.util), absent from the served BasePopup 3.x:
// makes the slide animations the app's drop-down popups play.
package razerdp.util

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

object SimpleAnimationUtils {

    /** Slides vertically between fromY and toY, in multiples of the view's own height. */
    fun getTranslateVerticalAnimation(fromY: Float, toY: Float, duration: Int): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { this.duration = duration.toLong() }
}
