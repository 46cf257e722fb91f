/*
 * Draws a line chart from labelled values. feed() copies the points and triggers a redraw, and
 * onDraw() places each point in its own equal-width column, scales it against the largest value
 * and joins it to the point before it.
 */
package com.vallemex.oilproject.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.vallemex.oilproject.entity.LineChartBean

/**
 * 油耗 / 油费折线图：feed 的每个点按 label 排在 X 轴上，value 为 Y 值
 */
class SuitLines(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF7F00"); strokeWidth = 4f; textSize = 24f }
    var data: List<LineChartBean> = emptyList()
        private set
    private var curved = false
    private var xName = ""
    private var yName = ""

    fun feed(lines: List<LineChartBean>) {
        data = ArrayList(lines)
        invalidate()
    }

    fun setLineForm(curved: Boolean) {
        this.curved = curved
        invalidate()
    }

    fun setXYName(x: String, y: String) {
        xName = x
        yName = y
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data.isEmpty()) return
        // The top of the scale is the largest value but at least 1, so all-zero data never divides
        // by zero; values 2, 5 and 10 give a max of 10.
        val max = data.maxOf { it.value }.coerceAtLeast(1f)
        // With 4 points on a 400px-wide view, stepX is 100, and the points sit at the column
        // centres 50, 150, 250 and 350.
        val stepX = width.toFloat() / data.size
        val chartHeight = height - 2 * paint.textSize
        canvas.drawText(yName, 0f, paint.textSize, paint)
        var lastX = -1f
        var lastY = 0f
        data.forEachIndexed { i, point ->
            val x = stepX * (i + 0.5f)
            // Y grows downward: the max value lands one text height from the top, and zero lands
            // at height minus textSize, which leaves the bottom text line for the labels.
            val y = paint.textSize + chartHeight * (1 - point.value / max)
            // lastX starts at -1, so the first point draws no connecting line.
            if (lastX >= 0) canvas.drawLine(lastX, lastY, x, y, paint)
            canvas.drawCircle(x, y, if (curved) 6f else 4f, paint)
            canvas.drawText(point.label, x, height.toFloat(), paint)
            lastX = x
            lastY = y
        }
    }
}
