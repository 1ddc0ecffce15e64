/*
 * Checks the control points CubicCurveAlgorithm computes for four points against the conditions of
 * a natural cubic spline. The test checks that the control points mirror each other about every
 * inner joint and that the second difference vanishes at both ends.
 */
package com.galrivan.melviza.utils.bezier;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CubicCurveAlgorithmTest {

    /**
     * The curve through the points is a natural spline: smooth at every joint and without
     * curvature at both ends.
     */
    @Test
    public void controlPointsGiveASmoothNaturalSpline() {
        ArrayList<PointF> points = new ArrayList<>(Arrays.asList(
                new PointF(0, 0), new PointF(1, 1), new PointF(2, 0), new PointF(3, 2)));
        ArrayList<CubicCurveSegment> segments = CubicCurveAlgorithm.INSTANCE.controlPointsFromPoints(points);
        // Four points give three segments, one between each neighbouring pair.
        assertEquals(3, segments.size());

        CubicCurveSegment first = segments.get(0);
        // With x at 0, 1, 2 and 3 the x part is linear, so the control points sit at thirds; the
        // first is 1/3.
        assertEquals(1f / 3, first.getControlPoint1().x, 1e-4);
        for (int i = 0; i < 2; i++) {
            PointF joint = points.get(i + 1);
            PointF before = segments.get(i).getControlPoint2();
            PointF after = segments.get(i + 1).getControlPoint1();
            // The joint is the midpoint of the control points on either side of it, which keeps
            // the first derivative continuous.
            assertEquals(2 * joint.x, before.x + after.x, 1e-4);
            assertEquals(2 * joint.y, before.y + after.y, 1e-4);
        }
        PointF start = points.get(0);
        // Start point minus twice the first control point plus the second is zero, so the
        // curvature at the start is zero; the next check does the same at the end.
        assertEquals(0, start.y - 2 * first.getControlPoint1().y + first.getControlPoint2().y, 1e-4);
        CubicCurveSegment last = segments.get(2);
        assertEquals(0, last.getControlPoint1().y - 2 * last.getControlPoint2().y + points.get(3).y, 1e-4);
    }
}
