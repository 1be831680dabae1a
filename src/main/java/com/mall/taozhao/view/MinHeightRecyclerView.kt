/*
 * Measures a RecyclerView against one pixel limit, minHeight, which comes from the
 * MinHeightRecyclerView styleable or is set at runtime. The limit lifts a shorter result and caps
 * the height when the first child is taller than it.
 */
package com.mall.taozhao.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.mall.taozhao.R

/**
 * @Desc
 *   独立压缩高度使用
 */
class MinHeightRecyclerView : RecyclerView {

    private var minHeight: Float = 0f

    /**
     * With only a Context, no attributes are read and the limit stays 0.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(
        context,
        attrs,
        style
    ) {
        initView(attrs)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // With minHeight 600: a measured 400 becomes 600; a measured 800 with a 700-tall first
        // child becomes 600; with a 500-tall first child, super.onMeasure runs again and keeps its
        // result.
        when {
            measuredHeight == 0 -> setMeasuredDimension(measuredWidth, minHeight.toInt())
            else -> {
                // 没有子项时按0处理
                val realityMeasuredHeight = getChildAt(0)?.measuredHeight ?: 0
                when {
                    minHeight > measuredHeight -> setMeasuredDimension(
                        measuredWidth,
                        minHeight.toInt()
                    )
                    realityMeasuredHeight > minHeight -> setMeasuredDimension(
                        measuredWidth,
                        minHeight.toInt()
                    )
                    else -> super.onMeasure(widthSpec, heightSpec)
                }
            }
        }
    }

    private fun initView(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MinHeightRecyclerView)
        // Reads the first attribute of the styleable; when it is absent, the limit stays 0.
        minHeight = array.getDimension(0, 0f)
        array.recycle()
    }

    /**
     * 默认减掉53dp
     */
    fun setMinHeight(minHeight: Int) {
        // The limit is the passed pixel value minus 53dp as converted by SizeUtils.dip2px.
        this.minHeight = minHeight.toFloat() - SizeUtils.dip2px(context, 53f)
        invalidate()
    }

    /**
     * 减掉传入高度
     */
    fun setMinHeight2(minHeight: Int, height: Int) {
        this.minHeight = minHeight - height.toFloat()
        invalidate()
    }

}
