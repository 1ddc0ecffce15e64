package com.galrivan.melviza.utils.bezier

import android.graphics.PointF

/**
 * The two control points of one cubic Bezier segment between two consecutive data points.
 */
data class CubicCurveSegment(val controlPoint1: PointF, val controlPoint2: PointF)
