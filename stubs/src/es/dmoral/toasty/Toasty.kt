// Stand-in for Toasty (es.dmoral.toasty), not served by any registry: a Toast whose text sits on a
// rounded box of the kind's colour (grey, blue, green, yellow, red), with a sign before the text when
// an icon is asked for.
package es.dmoral.toasty

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import android.widget.Toast

/**
 * Each toast's view here is one padded TextView, so the icon is a text character placed before the
 * message, where Toasty inflates its own layout and shows the icon as a drawable next to the text.
 */
object Toasty {

    fun normal(context: Context, message: CharSequence): Toast =
        make(context, message, Toast.LENGTH_SHORT, 0xFF353A3E.toInt(), null)

    fun info(context: Context, message: Int, duration: Int, withIcon: Boolean): Toast =
        make(context, context.getString(message), duration, 0xFF3F51B5.toInt(), "ⓘ".takeIf { withIcon })

    fun success(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        make(context, message, duration, 0xFF388E3C.toInt(), "✓".takeIf { withIcon })

    fun success(context: Context, message: Int, duration: Int, withIcon: Boolean): Toast =
        success(context, context.getString(message), duration, withIcon)

    fun warning(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        make(context, message, duration, 0xFFFFA900.toInt(), "!".takeIf { withIcon })

    fun warning(context: Context, message: Int, duration: Int, withIcon: Boolean): Toast =
        warning(context, context.getString(message), duration, withIcon)

    fun error(context: Context, message: CharSequence, duration: Int, withIcon: Boolean): Toast =
        make(context, message, duration, 0xFFD50000.toInt(), "✕".takeIf { withIcon })

    fun error(context: Context, message: Int, duration: Int, withIcon: Boolean): Toast =
        error(context, context.getString(message), duration, withIcon)

    @Suppress("DEPRECATION")
    private fun make(context: Context, message: CharSequence, duration: Int, color: Int, sign: String?): Toast {
        val toast = Toast.makeText(context, message, duration)
        val density = context.resources.displayMetrics.density
        toast.view = TextView(context).apply {
            text = if (sign == null) message else "$sign  $message"
            setTextColor(Color.WHITE)
            setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
            background = GradientDrawable().apply {
                setColor(color)
                cornerRadius = 24 * density
            }
        }
        return toast
    }
}
