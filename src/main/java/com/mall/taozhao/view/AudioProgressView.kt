/*
 * Draws a horizontal progress track with a filled part and a round thumb, and lets the user drag
 * the thumb. The current position is kept as a fraction of the full view width, not of the padded
 * track. For that reason onMeasure derives the lowest and highest allowed fractions from the start
 * and end padding. A touch move or release clamps the finger to the track, stores the fraction,
 * notifies the listener and redraws. setCurrentPosition applies a clamped value from code without
 * notifying anyone.
 */
package com.mall.taozhao.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.mall.taozhao.R
import com.mall.taozhao.ext.log

class AudioProgressView : View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(
        context,
        attributeSet,
        def
    ) {
        // Styleable entries are read by index 0, 1 and 2, so they follow the declared order of the
        // AudioProgressView attributes. The colour field defaults act as fallbacks because
        // property initialisers run before this constructor body, and the radius falls back to 5
        // px.
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.AudioProgressView)
        mProgressBackgroundColor = typedArray.getColor(0, mProgressBackgroundColor)
        mProgressColor = typedArray.getColor(1, mProgressColor)
        mRadius = typedArray.getDimension(2, 5f)
        typedArray.recycle()
        mBackgroundPaint = initPaint(mProgressBackgroundColor)
        mProgressPaint = initPaint(mProgressColor)
    }

    private var mStrokeWidth = 8.0f
    private var mWidth = 0
    private var mHeight = 0
    private var mProgressBackgroundColor = Color.GRAY
    private var mProgressColor = Color.GREEN
    private var mRadius = 0f
    private var mProgressPaint: Paint
    private var mBackgroundPaint: Paint
    private var callback: IAudioProgressListener? = null

    // 当前的进度
    private var mCurrentPosition = 0f

    // 最大值
    private var mMaxPosition = 0f

    // 最小值
    private var mMinPosition = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Example: a width of 1000 with paddingStart 20 and paddingEnd 30 gives a minimum of 0.02
        // and a maximum of 0.97. The current position is then raised to the minimum if it was
        // below it.
        mMaxPosition = (mWidth - paddingEnd) / mWidth.toFloat()
        mMinPosition = paddingStart / mWidth.toFloat()
        mCurrentPosition = if (mCurrentPosition < mMinPosition) mMinPosition else mCurrentPosition
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawLine(
            paddingStart.toFloat(),
            mHeight / 2f,
            mWidth.toFloat() - paddingEnd,
            mHeight / 2f,
            mBackgroundPaint
        )
        // The filled line ends at mCurrentPosition * mWidth, which turns the stored fraction back
        // into pixels. At the minimum fraction the line has zero length and only the thumb shows.
        canvas.drawLine(
            paddingStart.toFloat(),
            mHeight / 2f,
            mCurrentPosition * mWidth,
            mHeight / 2f,
            mProgressPaint
        )
        canvas.drawCircle(mWidth * mCurrentPosition, mHeight / 2f, mRadius, mProgressPaint)
    }

    /**
     * Returning true for every action, ACTION_DOWN included, keeps this view receiving the move
     * and up events that follow in the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> updateCurrentPosition(event)

            MotionEvent.ACTION_CANCEL -> {
                log("我被取消了")
            }

            MotionEvent.ACTION_UP -> updateCurrentPosition(event)

            else -> {
            }
        }
        return true
    }

    /**
     * Until the first measure both bounds are 0, so any value set here becomes 0 and is later
     * raised to the minimum in onMeasure.
     */
    fun setCurrentPosition(position: Float) {
        mCurrentPosition = position
        if (mCurrentPosition > mMaxPosition) mCurrentPosition = mMaxPosition
        if (mCurrentPosition < mMinPosition) {
            mCurrentPosition = mMinPosition
        }
        invalidate()
    }

    private fun updateCurrentPosition(event: MotionEvent) {
        // Stops the parent, such as a scrolling container, from taking over the gesture while the
        // thumb is dragged.
        parent.requestDisallowInterceptTouchEvent(true)
        var curX = event.x
        if (curX < paddingStart) {
            curX = paddingStart.toFloat()
        }
        val actualCurX = if (curX > mWidth - paddingEnd) {
            mWidth.toFloat() - paddingEnd
        } else {
            curX
        }
        // Example: with a width of 1000 and paddingEnd 30, a touch at x 990 is clamped to 970,
        // which gives a position of 0.97.
        mCurrentPosition = actualCurX / mWidth
        callback?.progressUpdate(mCurrentPosition)
        invalidate()
    }

    fun setAudioProgressListener(callback: IAudioProgressListener) {
        this.callback = callback
    }

    private fun initPaint(paintColor: Int): Paint {
        val paint = Paint()
        paint.apply {
            isAntiAlias = true
            strokeWidth = mStrokeWidth
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = paintColor
        }
        return paint
    }

    interface IAudioProgressListener {
        fun progressUpdate(position: Float)
    }
}
