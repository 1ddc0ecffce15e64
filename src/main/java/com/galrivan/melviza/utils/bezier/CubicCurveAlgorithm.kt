/*
 * Computes the two inner control points of each cubic Bézier segment joining consecutive data
 * points, so the curve passes smoothly through every point. First control points come from a
 * tridiagonal linear system: it is built row by row, reduced by forward elimination, then solved
 * by back substitution. Each second control point is then derived from the next segment's first
 * control point. The result holds size - 1 segments, one per neighbouring pair.
 */
package com.galrivan.melviza.utils.bezier

import android.graphics.PointF
import android.util.Log

object CubicCurveAlgorithm {

    private const val TAG = "CubicCurveAlgorithm"

    fun controlPointsFromPoints(dataPoints: ArrayList<PointF>): ArrayList<CubicCurveSegment> {
        val count = dataPoints.size - 1
        val firstControlPoints = ArrayList<PointF>()
        val secondControlPoints = ArrayList<PointF>()
        // Pre-fills count slots so the indexed assignments below can replace them; every slot is
        // overwritten before it is read.
        initializeList(firstControlPoints, count, dataPoints.getOrNull(0))
        val rhsArray = ArrayList<PointF>()
        val a = ArrayList<Float>()
        val b = ArrayList<Float>()
        val c = ArrayList<Float>()

        // Build the tridiagonal system for the first control points
        for (i in 0 until count) {
            val rhsValueX: Float
            val rhsValueY: Float

            val p0 = dataPoints[i]
            val p1 = dataPoints[i + 1]

            // Row i stores sub-, main and super-diagonal coefficients in a, b and c. For points
            // (0,0),(1,2),(3,3),(4,0), count is 3 and the right-hand sides are (2,4), (10,14) and
            // (28,24).
            if (i == 0) {
                a.add(0.0f)
                b.add(2.0f)
                c.add(1.0f)
                rhsValueX = p0.x + 2 * p1.x
                rhsValueY = p0.y + 2 * p1.y
            } else if (i == count - 1) {
                a.add(2.0f)
                b.add(7.0f)
                c.add(0.0f)
                rhsValueX = 8 * p0.x + p1.x
                rhsValueY = 8 * p0.y + p1.y
            } else {
                a.add(1.0f)
                b.add(4.0f)
                c.add(1.0f)
                rhsValueX = 4 * p0.x + 2 * p1.x
                rhsValueY = 4 * p0.y + 2 * p1.y
            }

            rhsArray.add(PointF(rhsValueX, rhsValueY))
        }

        // Forward elimination
        for (i in 1 until count) {
            val rhsValueX = rhsArray[i].x
            val rhsValueY = rhsArray[i].y
            val prevRhsValueX = rhsArray[i - 1].x
            val prevRhsValueY = rhsArray[i - 1].y
            // m cancels the sub-diagonal entry, and a is not read again, so only b and the
            // right-hand side change. In the example, row 1 gets m = 0.5, b = 3.5 and right-hand
            // side (9,12).
            val m = a[i] / b[i - 1]
            b[i] = b[i] - m * c[i - 1]
            val r2x = rhsValueX - m * prevRhsValueX
            val r2y = rhsValueY - m * prevRhsValueY
            rhsArray[i] = PointF(r2x, r2y)
        }

        // In the example, row 2 becomes (22.86,17.14) with b = 7, giving a last first control
        // point of about (3.27,2.45).
        val lastControlPointX = rhsArray[count - 1].x / b[count - 1]
        val lastControlPointY = rhsArray[count - 1].y / b[count - 1]
        firstControlPoints[count - 1] = PointF(lastControlPointX, lastControlPointY)

        // Back substitution
        for (i in count - 2 downTo 0) {
            // On failure only a log entry is written, and slot i keeps its earlier value.
            try {
                val nextControlPoint = firstControlPoints[i + 1]
                val controlPointX = (rhsArray[i].x - c[i] * nextControlPoint.x) / b[i]
                val controlPointY = (rhsArray[i].y - c[i] * nextControlPoint.y) / b[i]
                firstControlPoints[i] = PointF(controlPointX, controlPointY)
            } catch (e: Exception) {
                Log.e(TAG, "Error 1 : ${e.message}")
            }
        }

        for (i in 0 until count) {
            val p1 = dataPoints[i + 1]

            // The last segment's second control point is the midpoint of the final data point and
            // that segment's first control point.
            if (i == count - 1) {
                try {
                    val controlPointX = (p1.x + firstControlPoints[i].x) / 2
                    val controlPointY = (p1.y + firstControlPoints[i].y) / 2
                    secondControlPoints.add(PointF(controlPointX, controlPointY))
                } catch (e: Exception) {
                    Log.e(TAG, "Error 2 : ${e.message}")
                }
            } else {
                try {
                    // Otherwise it mirrors the next segment's first control point through the
                    // shared point p1, so the curve keeps the same direction and speed across p1.
                    val controlPointX = 2 * p1.x - firstControlPoints[i + 1].x
                    val controlPointY = 2 * p1.y - firstControlPoints[i + 1].y
                    secondControlPoints.add(PointF(controlPointX, controlPointY))
                } catch (e: Exception) {
                    Log.e(TAG, "Error 3 : ${e.message}")
                }
            }
        }

        val controlPointSegments = ArrayList<CubicCurveSegment>()
        for (i in 0 until count) {
            val firstControlPoint = firstControlPoints[i]
            val secondControlPoint = secondControlPoints[i]
            controlPointSegments.add(CubicCurveSegment(firstControlPoint, secondControlPoint))
        }

        return controlPointSegments
    }

    /**
     * Adds one PointF instance size times, copied from the first data point, or (0,0) when there
     * is none.
     */
    private fun initializeList(firstControlPoints: ArrayList<PointF>, size: Int, defaultPoint: PointF?) {
        val controlPoint = PointF(defaultPoint?.x ?: 0.0f, defaultPoint?.y ?: 0.0f)
        for (i in 0 until size) {
            firstControlPoints.add(controlPoint)
        }
    }
}
