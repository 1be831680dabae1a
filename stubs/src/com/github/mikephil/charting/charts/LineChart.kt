// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), not served by any
// registry: draws its data sets as lines (with point circles and values as asked) over a grid, with axis
// labels from the axes' formatters, an optional legend and the description. It offers no touch zoom or
// highlighting, so the switches for those have nothing to turn off.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import kotlin.math.ceil

/**
 * Works out one x range and one y range from the points of every non-empty set (widening a flat y
 * range by 1 each way) and one plot box inside the padding, the axis labels and the legend, then
 * draws grid and labels, each line, its circles and values, the legend and the description in that
 * order. This view overrides no touch handling at all.
 */
class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()
    var description = Description()
    var data: LineData? = null
    var isHighlightPerTapEnabled = true
    var isHighlightPerDragEnabled = true

    private val density = resources.displayMetrics.density
    private val pad = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 10 * density
    }

    /**
     * The argument is ignored here, unlike MPAndroidChart, where this turns pinch and double-tap
     * zoom on or off.
     */
    fun setScaleEnabled(enabled: Boolean) {}

    override fun onDraw(canvas: Canvas) {
        val sets = data?.dataSets.orEmpty().filter { it.entries.isNotEmpty() }
        if (sets.isEmpty()) {
            textPaint.textAlign = Paint.Align.CENTER
            canvas.drawText("No chart data available.", width / 2f, height / 2f, textPaint)
            return
        }
        val entries = sets.flatMap { it.entries }
        val minX = entries.minOf { it.pointX }
        val spanX = (entries.maxOf { it.pointX } - minX).takeIf { it > 0 } ?: 1f
        var minY = entries.minOf { it.pointY }
        var maxY = entries.maxOf { it.pointY }
        if (maxY == minY) {
            minY -= 1f
            maxY += 1f
        }
        val yTicks = (0..4).map { minY + (maxY - minY) * it / 4 }
        val textHeight = textPaint.textSize
        val xAtBottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
        val labelSpace = if (xAxis.isEnabled) textHeight + pad else 0f
        val left = pad + if (axisLeft.isEnabled) yTicks.maxOf { textPaint.measureText(axisLeft.label(it)) } + pad else 0f
        val right = width - pad - if (axisRight.isEnabled) yTicks.maxOf { textPaint.measureText(axisRight.label(it)) } + pad else 0f
        val top = pad + if (xAtBottom) 0f else labelSpace
        val bottom = height - pad - (if (legend.isEnabled) textHeight + pad else 0f) - (if (xAtBottom) labelSpace else 0f)
        fun px(x: Float) = left + (x - minX) / spanX * (right - left)
        fun py(y: Float) = bottom - (y - minY) / (maxY - minY) * (bottom - top)

        listOf(axisLeft to left, axisRight to right).forEach { (axis, edge) ->
            if (!axis.isEnabled) return@forEach
            val isLeft = axis === axisLeft
            textPaint.textAlign = if (isLeft) Paint.Align.RIGHT else Paint.Align.LEFT
            yTicks.forEach { value ->
                if (axis.drawGridLines) line(canvas, left, py(value), right, py(value), axis.gridColor)
                canvas.drawText(axis.label(value), if (isLeft) edge - pad / 2 else edge + pad / 2, py(value) + textHeight / 3, textPaint)
            }
            if (axis.drawAxisLine) line(canvas, edge, top, edge, bottom, axis.axisLineColor)
        }
        if (xAxis.isEnabled) {
            var step = if (xAxis.granularity > 0) xAxis.granularity else spanX / 5
            while (spanX / step > 12) step *= 2
            textPaint.textAlign = Paint.Align.CENTER
            var x = ceil(minX / step) * step
            while (x <= minX + spanX) {
                if (xAxis.drawGridLines) line(canvas, px(x), top, px(x), bottom, xAxis.gridColor)
                canvas.drawText(xAxis.label(x), px(x), if (xAtBottom) bottom + pad + textHeight else top - pad, textPaint)
                x += step
            }
            val axisY = if (xAtBottom) bottom else top
            if (xAxis.drawAxisLine) line(canvas, left, axisY, right, axisY, xAxis.axisLineColor)
        }

        sets.forEach { set ->
            val path = Path()
            set.entries.forEachIndexed { i, e ->
                if (i == 0) path.moveTo(px(e.pointX), py(e.pointY)) else path.lineTo(px(e.pointX), py(e.pointY))
            }
            paint.style = Paint.Style.STROKE
            paint.color = set.color
            paint.strokeWidth = set.lineWidth
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.FILL
            textPaint.textAlign = Paint.Align.CENTER
            set.entries.forEach { e ->
                if (set.drawCircles) {
                    paint.color = set.circleColor
                    canvas.drawCircle(px(e.pointX), py(e.pointY), set.circleRadius, paint)
                }
                if (set.drawValues) {
                    canvas.drawText(String.format("%.1f", e.pointY), px(e.pointX), py(e.pointY) - set.circleRadius - pad / 2, textPaint)
                }
            }
        }

        if (legend.isEnabled) {
            var x = left
            textPaint.textAlign = Paint.Align.LEFT
            sets.forEach { set ->
                paint.color = set.color
                canvas.drawRect(x, height - pad - textHeight, x + textHeight, height - pad, paint)
                x += textHeight + pad / 2
                canvas.drawText(set.label, x, height - pad, textPaint)
                x += textPaint.measureText(set.label) + pad
            }
        }
        if (description.text.isNotEmpty()) {
            textPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(description.text, width - pad, height - pad, textPaint)
        }
    }

    private fun line(canvas: Canvas, x1: Float, y1: Float, x2: Float, y2: Float, color: Int) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = density
        paint.color = color
        canvas.drawLine(x1, y1, x2, y2, paint)
    }
}
