package com.mall.taozhao.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.mall.taozhao.R

/**
 * Draws a white strip along the bottom edge with quarter-circle wedges at both ends, rounding the
 * corners of whatever sits above it.
 */
class ArcBackgroundView : View {
    private var mPaint: Paint
    private var mPaintWidth = 10.0f
    private var mArcRadius = 0.0f
    private var mWidth = 0
    private var mHeight = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(
        context,
        attributeSet,
        def
    ) {
        mPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = mPaintWidth
            style = Paint.Style.FILL  // 设置画笔的样式
            color = Color.WHITE
        }
        // Arc radius fixed from dp_30; the strip is one radius tall and both wedges use this same
        // radius so their edges meet the rectangle.
        mArcRadius = context.resources.getDimension(R.dimen.dp_30)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }

    /**
     * Drawn left wedge, middle rectangle, right wedge; all share one fill paint, so order only
     * matters where shapes overlap.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawLeftArc(canvas)
        drawRect(canvas)
        drawRightArc(canvas)
    }

    private fun drawRect(canvas: Canvas?) {
        val left = mArcRadius
        // Rectangle spans from one radius in from each side, height one radius, e.g. width 300 and
        // radius 30 gives 30..270 by h-30..h.
        val top = mHeight - mArcRadius
        val right = mWidth - mArcRadius
        val bottom = mHeight.toFloat()
        canvas?.drawRect(left, top, right, bottom, mPaint)
    }

    private fun drawRightArc(canvas: Canvas?) {
        // Oval box is centred on the bottom-right corner, extending below the view; sweeping from
        // 0 to -90 fills only its upper-left quarter.
        val left = mWidth - 2 * mArcRadius
        val top = mHeight - mArcRadius
        val right = mWidth.toFloat()
        val bottom = mHeight + mArcRadius
        /**
         * @param startAngle the starting angle (in degrees) where the arc begins 起始角度，从右边水平线为 0，垂直向上旋转为负数
         * @param sweepAngle the sweep angle (in degrees). Anything equal to or greater than 360 results
         * in a complete oval. 角扫动的角度，顺时针旋转
         * @param useCenter if true, include the center of the oval in the arc, and close it if it is being stroked. This will draw a wedge 是否使用中心点，true 为 扇形， false 为 弧形
         */
        canvas?.drawArc(left, top, right, bottom, 0f, -90f, true, mPaint)
    }

    private fun drawLeftArc(canvas: Canvas?) {
        val left = 0f
        val top = mHeight - mArcRadius
        // Oval box centred at (radius, height); from 180 sweeping 90 clockwise fills the
        // upper-left quarter that reaches the left edge.
        val right = 2 * mArcRadius
        val bottom = mHeight + mArcRadius
        /**
         * @param startAngle the starting angle (in degrees) where the arc begins 起始角度，从右边水平线为 0，垂直向上旋转为负数
         * @param sweepAngle the sweep angle (in degrees). Anything equal to or greater than 360 results
         * in a complete oval. 角扫动的角度，顺时针旋转
         * @param useCenter if true, include the center of the oval in the arc, and close it if it is being stroked. This will draw a wedge 是否使用中心点，true 为 扇形， false 为 弧形
         */
        canvas?.drawArc(left, top, right, bottom, 180f, 90f, true, mPaint)
    }
}
