/*
 * Draws an editable pair of equalizer curves, left and right, over a grid of frequency columns and
 * decibel rows, with optional reference ("comfort") curves, and lets the user drag their control
 * points up and down. Callers pass dB arrays to the point setters, which convert them in place to
 * pixel y values using the rowHeight set in onSizeChanged, so the view needs its size before
 * points are set. Each onDraw turns the pixel arrays into PointF lists, gets segment control
 * points from CubicCurveAlgorithm and strokes the curves. Touch events edit the same pixel arrays
 * according to mode, selection and sensitivity, pull neighbouring points back within
 * maxBetweenPoints and invalidate. The host hears of releases and size changes through
 * BezierGraphCallbacks, which the Context must implement.
 */
package com.galrivan.melviza.utils.bezier;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.galrivan.melviza.R;
import com.galrivan.melviza.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pixel arrays are the state shared by drawing, touch handling and the getters: touch handlers
 * write into them directly and onDraw reads them on the next frame.
 */
public class BezierGraph extends View {
    private static final String TAG = "BezierGraph";
    /**
     * Taken from the constructing Context; the release and size-change paths check it for null
     * before calling.
     */
    public BezierGraphCallbacks bezierGraphCallbacks;
    //MARK: UI variables
    int columnWidth, rowHeight, bottomMargin = 90, topMargin = 130, viewWidth, viewHeight;
    /**
     * Read from XML attributes in getViewAttributes, defaulting to black and width 2; initPaint
     * and each frame's setLeftAndRightPaints build the stroke paints from these.
     */
    private int leftColor, rightColor, middleColor;
    private int leftStrokeWidth, rightStrokeWidth, middleStrokeWidth;
    private Paint leftPaint, rightPaint, middlePaint, gridPaint, gridPaintText, shadowPaint, dotPaintLeft, dotPaintRight, comfortPaintLeft, comfortPaintRight;
    private SelectedGraph selection = SelectedGraph.BOTH;
    private Sensitivity sensitivity = Sensitivity.OFF;
    private Mode mode = Mode.LIVE_EQ;

    //MARK: DB Variables
    int[] columnValues = new int[]{0, 250, 500, 750, 1000, 1500, 2000, 3000, 4000, 6000, 8000}; //x-axis
    /**
     * Listed top to bottom: index 0 sits at pixel 0 and index i at rowHeight * i. pixelToDB
     * assumes neighbouring rows differ by rowDbIncrement, as the default 10 dB spacing does, and
     * dbToPixel's extrapolation is exact only for evenly spaced rows.
     */
    int[] rowValues = new int[]{110, 100, 90, 80, 70, 60, 50}; //y-axis
    /**
     * dB span of one row, read only by pixelToDB.
     */
    private int rowDbIncrement = 10;
    /**
     * Pixel y values, one per column. After the setters convert the caller's array in place, that
     * same array is stored here and the getters return it.
     */
    private int[] pointsRight;
    private int[] pointsLeft;
    /**
     * Reference curves in pixels. The main curves are computed and drawn only while the matching
     * comfort array is set, and allowed-range checks measure against these values.
     */
    private int[] comfortPointsLeft;
    private int[] comfortPointsRight;
    /**
     * Virtual positions used in balance mode while a point is held back at an edge; 0 means no
     * held-back drag is being tracked, and ACTION_UP resets both.
     */
    int leftSinceStopped = 0, rightSinceStopped = 0;

    //pixel points for graph drawing and interactions
    private ArrayList<PointF> pointFSLeft = new ArrayList<>();
    /**
     * Rebuilt by onDraw on every frame; clearPointsForRedraw empties them first because
     * calculatePointsForData only appends.
     */
    private ArrayList<PointF> pointFSRight = new ArrayList<>();
    private ArrayList<PointF> comfortPointFSLeft = new ArrayList<>();
    private ArrayList<PointF> comfortPointFSRight = new ArrayList<>();
    private ArrayList<CubicCurveSegment> leftCurve = new ArrayList<>();
    private ArrayList<CubicCurveSegment> rightCurve = new ArrayList<>();
    private ArrayList<CubicCurveSegment> comfortLeftCurve = new ArrayList<>();
    private ArrayList<CubicCurveSegment> comfortRightCurve = new ArrayList<>();

    //to allow user to move point only with in a certain db range, personalization settings
    int allowedRange = 0;
    //the slope between two graph-points cannot exceed x pixels
    private int maxBetweenPoints;

    //the points used for drawing the graph given finger point locations
    Integer columnSelected, draggingStartX, draggingStartY, draggingCurrentX, draggingCurrentY;
    //pulsating circle selected point, sets 0 if noting selected
    Integer selectedTonePoint;

    /**
     * Last canvas handed to onDraw; the drawing helpers take the canvas as a parameter instead.
     */
    Canvas canvas;
    /**
     * Reused by every drawBezierCurve call, so no Path is allocated per frame; borderPath receives
     * a copy of path before stroking.
     */
    private final Path path = new Path();
    private final Path borderPath = new Path();
    /**
     * Kept so that a new pulse can cancel the pending hide of the previous one.
     */
    private Handler hidePulsePointHandler;

    /**
     * Attributes are read before initPaint because the paints take their colours and widths from
     * them; the preference reads come last and set allowedRange and sensitivity.
     */
    public BezierGraph(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The Context must implement BezierGraphCallbacks, or this cast throws ClassCastException
        // when the view is constructed.
        bezierGraphCallbacks = (BezierGraphCallbacks) context;
        getViewAttributes(context, attributeSet);
        initPaint();
        setAllowRangeFromSharedPrefs();
        setSensitivityFromSharedPrefs();
    }

    /**
     * Maps the stored range label to a dB limit. The "all" string gives 0, which
     * withinAllowedRange treats as no limit, the ten and four dB strings give 10 and 4, and any
     * other value gives 20.
     */
    private void setAllowRangeFromSharedPrefs() {
        String val = SharedPrefs.getString(getContext(), "PERSONALIZATION_RANGE");
        if (val.equalsIgnoreCase(getResources().getString(R.string.all)))
            allowedRange = 0;
        else if (val.equalsIgnoreCase(getResources().getString(R.string.ten_db)))
            allowedRange = 10;
        else if (val.equalsIgnoreCase(getResources().getString(R.string.four_db)))
            allowedRange = 4;
        else
            allowedRange = 20;
        Log.wtf(TAG, allowedRange + " allowedRange");
    }

    /**
     * Matched by substring, with MEDIUM tested first, so a value containing both names resolves to
     * MEDIUM; a value matching neither gives OFF.
     */
    private void setSensitivityFromSharedPrefs() {
        String val = SharedPrefs.getString(getContext(), "PERSONALIZATION_SENSITIVITY");

        if (val.contains(Sensitivity.MEDIUM.name()))
            sensitivity = Sensitivity.MEDIUM;
        else if (val.contains(Sensitivity.HIGH.name()))
            sensitivity = Sensitivity.HIGH;
        else
            sensitivity = Sensitivity.OFF;
    }

    /**
     * Overwrites the given array, so the caller's own array ends up holding pixels.
     */
    private void convertdBToPixels(int[] points) {
        for (int i = 0; i < points.length; i++) {
            points[i] = dbToPixel(points[i]);
        }
    }

    /**
     * Maps a dB level to a y pixel by finding the pair of rows around it and interpolating. With
     * rowHeight 100, 95 dB first finds a lower row at index 2 (90), so begin is row 1 at pixel
     * 100, the range is 90 - 100 = -10, the offset is 100 - 95 = 5, the proportion is -0.5 and the
     * result is 100 + 50 = 150. Before onSizeChanged rowHeight is 0, so every level maps to 0.
     */
    private int dbToPixel(int db) {
        //values that match the values on the y-axis return as is
        if (db == rowValues[0]) {
            return 0; //start of view
        } else if (db == rowValues[rowValues.length - 1]) {
            return (rowHeight * (rowValues.length - 1)); //end of view
        }

        //finds the db range between two values
        int beginDBLabel = rowValues.length - 1;
        // The first row lower than db ends the search, so beginDBLabel is the row just above db; a
        // level equal to a row value lands exactly on that row with zero offset.
        for (int i = 0; i < rowValues.length; i++) {
            if (rowValues[i] < db) {
                beginDBLabel = i - 1;
                break;
            }
        }
        // A level above the top row gives -1, and one below the bottom row finds no pair. Both
        // restart from row 1 and extrapolate with the same slope, so at rowHeight 100, 120 dB
        // gives -100 and 40 dB gives 700.
        if (beginDBLabel + 1 >= rowValues.length || beginDBLabel < 0)
            beginDBLabel = 1; //if end of range, beginning could not be found
        int beginDBPixel = rowHeight * beginDBLabel;
        // Negative because rows descend, which turns the subtraction below into a move down the
        // view.
        int dbRangeBetween = (rowValues[beginDBLabel + 1] - rowValues[beginDBLabel]);
        int dbSinceBegin = rowValues[beginDBLabel] - db;

        // percentage of db to pixels between indices
        double proportion = dbSinceBegin / (double) dbRangeBetween;
        return beginDBPixel - (int) (proportion * rowHeight);
    }

    /**
     * Converts a dB distance, not a level, into a pixel distance using the gap between the first
     * two rows: with rowHeight 100 and a 10 dB gap, 4 dB gives 40 pixels.
     */
    private int dbToPixelGeneral(int db) {
        double rangeBetweenRows = (rowValues[0] - rowValues[1]);
        double percentage = db / rangeBetweenRows;
        return (int) (percentage * rowHeight);
    }

    /**
     * Converts each value through the double overload and truncates it to int; the result goes
     * into a new array and the input is left as it is.
     */
    public int[] pixelToDB(int[] points) {
        int[] dB = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            dB[i] = (int) pixelToDB(points[i]);
        }
        return dB;
    }

    /**
     * Splits the row ratio into whole rows and a fraction. At rowHeight 100, 150 px gives ratio
     * 1.5, fraction 0.5, decimalInDB 10 - 5 = 5 and row index 2 (90 dB), so the result is 95. A
     * whole-row ratio lands on the upper row: 100 px gives fraction 0, so the result is 90 + 10 =
     * 100.
     */
    public double pixelToDB(float point) {
        double proportion = (point / (double) rowHeight);
        // The fraction is read from the decimal text of the ratio, so a negative ratio such as
        // -0.5 yields 0.5 here.
        String decimal = "0." + String.valueOf(proportion).split("\\.")[1];
        double decimalInDB = rowDbIncrement - ((rowDbIncrement * Double.parseDouble(decimal)));
        // The +1 pairs the fraction with the row below the point, which is why decimalInDB counts
        // up from that row. On the default axis, ratios of 6 or more clamp to 50 and ratios below
        // -1 clamp to 110.
        int dbIndex = (int) Math.floor(proportion) + 1;
        if (dbIndex >= rowValues.length)
            return rowValues[rowValues.length - 1]; //too far down exceeds graph
        if (dbIndex < 0) return rowValues[0]; //too far up exceeds graph
        return Math.round(rowValues[dbIndex] + decimalInDB);
    }


    //MARK: DRAWING
    private void initPaint() {
        setLeftAndRightPaints();
        middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        middlePaint.setColor(middleColor);
        middlePaint.setStyle(Paint.Style.FILL);
        middlePaint.setStrokeWidth(middleStrokeWidth);

        // Comfort curves use fixed colours and a 7 px stroke regardless of the XML attributes;
        // with NONE selected, onDraw also uses them for the main curves.
        comfortPaintLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        comfortPaintLeft.setColor(ContextCompat.getColor(getContext(), R.color.disabledBlue));
        comfortPaintLeft.setStyle(Paint.Style.STROKE);
        comfortPaintLeft.setStrokeWidth(7);
        comfortPaintRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        comfortPaintRight.setColor(ContextCompat.getColor(getContext(), R.color.disabledRed));
        comfortPaintRight.setStyle(Paint.Style.STROKE);
        comfortPaintRight.setStrokeWidth(7);

        shadowPaint = new Paint(0);
        shadowPaint.setColor(0xff101010);
        shadowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
        // Grid lines and labels share the dimension-based text size; drawGraphLines measures the
        // label column width with gridPaint.
        float textSizeGridPaint = getResources().getDimensionPixelSize(R.dimen.bezierTextSize);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.gray));
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth((float) 1);
        gridPaint.setTextSize(textSizeGridPaint);
        gridPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.mulish_regular);
        gridPaintText.setTypeface(typeface);
        gridPaintText.setColor(ContextCompat.getColor(getContext(), R.color.gray_60));
        gridPaintText.setStyle(Paint.Style.FILL);
        gridPaintText.setTextSize(textSizeGridPaint);
        dotPaintLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaintLeft.setStrokeWidth(1);
        dotPaintLeft.setAlpha(150);
        dotPaintLeft.setColor(leftColor);
        dotPaintLeft.setStyle(Paint.Style.FILL);
        dotPaintRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaintRight.setStrokeWidth(1);
        dotPaintRight.setAlpha(150);
        dotPaintRight.setColor(rightColor);
        dotPaintRight.setStyle(Paint.Style.FILL);
    }

    /**
     * Called again at every onDraw, which discards the previous frame's alpha changes and the NONE
     * branch's swap to the comfort paints.
     */
    private void setLeftAndRightPaints() {
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setColor(leftColor);
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setStrokeWidth(leftStrokeWidth);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setColor(rightColor);
        rightPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setStrokeWidth(rightStrokeWidth);
    }

    /**
     * Per-frame order: clear the point lists, draw the grid, then the pulse circle, then the
     * single-side comfort curve, and finally compute and draw the main curves with paints chosen
     * by selection.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        clearPointsForRedraw();
        drawGraphLines(canvas);

        //when a tone is played, draw a pulsating circle on the point
        if (selectedTonePoint != null && selectedTonePoint > 0) {
            // Balance shows the pulse on both curves; otherwise LEFT uses the left curve and every
            // other selection uses the right.
            if (mode == Mode.BALANCE) {
                canvas.drawCircle((float) selectedTonePoint * columnWidth, pointsLeft[selectedTonePoint], 40, leftPaint);
                canvas.drawCircle((float) selectedTonePoint * columnWidth, pointsRight[selectedTonePoint], 40, rightPaint);
            } else {
                if (selection == SelectedGraph.LEFT)
                    canvas.drawCircle((float) selectedTonePoint * columnWidth, pointsLeft[selectedTonePoint], 40, leftPaint);
                else {
                    canvas.drawCircle((float) selectedTonePoint * columnWidth, pointsRight[selectedTonePoint], 40, rightPaint);
                }
            }
        }

        //if not balance, draw comfort points
        if (selection == SelectedGraph.LEFT && mode != Mode.BALANCE && comfortPointsLeft != null) {
            calculatePointsForData(comfortPointsLeft, comfortPointFSLeft);
            comfortLeftCurve = CubicCurveAlgorithm.INSTANCE.controlPointsFromPoints(comfortPointFSLeft);
            drawBezierCurve(canvas, comfortPointFSLeft, comfortLeftCurve, comfortPaintLeft);
            drawPathPoints(canvas, comfortPointFSLeft);
        } else if (selection == SelectedGraph.RIGHT && mode != Mode.BALANCE && comfortPointsRight != null) {
            calculatePointsForData(comfortPointsRight, comfortPointFSRight);
            comfortRightCurve = CubicCurveAlgorithm.INSTANCE.controlPointsFromPoints(comfortPointFSRight);
            drawBezierCurve(canvas, comfortPointFSRight, comfortRightCurve, comfortPaintRight);
            drawPathPoints(canvas, comfortPointFSRight);
        }

        // The main curve is computed only while both its points and its comfort points are set.
        if (pointsLeft != null && comfortPointsLeft != null) {
            calculatePointsForData(pointsLeft, pointFSLeft);
            leftCurve = CubicCurveAlgorithm.INSTANCE.controlPointsFromPoints(pointFSLeft);
        }

        if (pointsRight != null && comfortPointsRight != null) {
            calculatePointsForData(pointsRight, pointFSRight);
            rightCurve = CubicCurveAlgorithm.INSTANCE.controlPointsFromPoints(pointFSRight);
        }
        setLeftAndRightPaints();

        //draws left or right alone, full both or comfort alone
        if (getSelection() == SelectedGraph.LEFT) { //left only
            rightPaint.setAlpha(0);
            leftPaint.setAlpha(255);
        } else if (getSelection() == SelectedGraph.RIGHT) { //right only
            leftPaint.setAlpha(0);
            rightPaint.setAlpha(255);
        } else if (getSelection() == SelectedGraph.NONE) { //comfort levels
            // Reassigns the fields, so the rest of this frame draws with the comfort paints; the
            // next frame's setLeftAndRightPaints restores fresh ones.
            leftPaint = comfortPaintLeft;
            rightPaint = comfortPaintRight;
        } else { //both
            leftPaint.setAlpha(255);
            rightPaint.setAlpha(255);
        }

        if (pointsLeft != null && comfortPointsLeft != null) {
            drawBezierCurve(canvas, pointFSLeft, leftCurve, leftPaint);
            drawPathPoints(canvas, pointFSLeft);
        }

        if (pointsRight != null && comfortPointsRight != null) {
            drawBezierCurve(canvas, pointFSRight, rightCurve, rightPaint);
            drawPathPoints(canvas, pointFSRight);
        }
    } //onDraw

    /**
     * Draws a vertical tick for each column between viewHeight - bottomMargin and viewHeight -
     * topMargin (40 px with the defaults) and labels the inner columns at viewHeight - 30. It then
     * draws a horizontal line for each row and labels every row except the top one.
     */
    private void drawGraphLines(Canvas canvas) {
        //x axis
        for (int i = 0; i < columnValues.length; i++) {
            canvas.drawLine(
                    i * columnWidth,
                    viewHeight - bottomMargin,
                    i * columnWidth,
                    viewHeight - topMargin,
                    gridPaint);

            // Labels are centred on their column by shifting them left by half their measured
            // width.
            if (i != 0 && i != columnValues.length - 1) { //skips end points
                canvas.drawText(String.valueOf(columnValues[i]),
                        (columnWidth * i) - gridPaintText.measureText(String.valueOf(columnValues[i])) / 2,
                        viewHeight - 30,
                        gridPaintText);
            }
        }

        //y axis with labels
        float startX = gridPaint.measureText("110 ");
        // Lines start after the width of the "110 " label, so they stay clear of the labels.
        for (int i = 0; i < rowValues.length; i++) {
            int yCoordinate = rowHeight * i;
            // The top line's left end is pushed down 8 px while its right end stays at 0, so that
            // line slopes slightly.
            if (i == 0)
                yCoordinate += 8;
            canvas.drawLine(
                    startX,
                    yCoordinate,
                    viewWidth,
                    rowHeight * (float) i,
                    gridPaint);

            if (i != 0) {
                // Adding half the text size lowers the baseline, so the label sits roughly centred
                // on its line.
                canvas.drawText(
                        rowValues[i] + "",
                        10,
                        yCoordinate + gridPaintText.getTextSize() / 2,
                        gridPaintText);
            }
        }
    }

    /**
     * Appends one point per value at x = i * columnWidth, so the list must be cleared first; a
     * null array adds nothing.
     */
    private void calculatePointsForData(int[] dataYValues, ArrayList<PointF> pointFS) {
        if (dataYValues == null) return;
        for (int i = 0; i < dataYValues.length; i++) {
            pointFS.add(new PointF(i * columnWidth, dataYValues[i]));
        }
    }

    /**
     * Decides which lists get marker bitmaps: never the comfort lists, and outside balance neither
     * the hidden side nor anything while NONE is selected. Lists are compared by reference to the
     * fields.
     */
    private void drawPathPoints(Canvas canvas, ArrayList<PointF> graphPoints) {
        if (graphPoints == comfortPointFSLeft || graphPoints == comfortPointFSRight)
            return;
        if (mode != Mode.BALANCE) {
            if (graphPoints == pointFSLeft && getSelection() == SelectedGraph.RIGHT)
                return;
            if (graphPoints == pointFSRight && getSelection() == SelectedGraph.LEFT)
                return;
            if (getSelection() == SelectedGraph.NONE)
                return;
        }

        Paint paint = dotPaintLeft;
        // Any list other than the left points is drawn with the right paint.
        if (graphPoints != pointFSLeft)
            paint = dotPaintRight;
        for (int i = 0; i < graphPoints.size(); i++) {
            boolean draw = true;
            // The skipped indices match getClosestColumn: balance can drag columns 2 to length - 3
            // and other modes columns 1 to length - 2, so only draggable columns get markers.
            if (mode == Mode.BALANCE) {
                if (i < 2 || i >= graphPoints.size() - 2)
                    draw = false;
            } else {
                if (i == 0 || i == graphPoints.size() - 1)
                    draw = false;
            }
            // As a result, TONES mode draws no markers at all.
            if (draw && mode == Mode.BALANCE || draw && mode == Mode.LIVE_EQ) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.graph_indicator_red);
                if (graphPoints == pointFSLeft)
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.graph_indicator_blue);
                // The bitmap's top-left corner is placed 15 px left of and 30 px above the point.
                canvas.drawBitmap(bitmap, graphPoints.get(i).x - 15, graphPoints.get(i).y - 30, paint);
            }
        }
    }

    /**
     * Starts at the first point and adds one cubic for each following point using segment i - 1,
     * so dataControls needs at least size - 1 entries and dataPoints must not be empty.
     */
    private void drawBezierCurve(Canvas canvas, ArrayList<PointF> dataPoints,
                                 ArrayList<CubicCurveSegment> dataControls, Paint paint) {
        path.reset();
        path.moveTo(dataPoints.get(0).x, dataPoints.get(0).y);
        for (int i = 1; i < dataPoints.size(); i++) {
            PointF control1 = dataControls.get(i - 1).getControlPoint1();
            PointF control2 = dataControls.get(i - 1).getControlPoint2();

            path.cubicTo(control1.x, control1.y, control2.x, control2.y, dataPoints.get(i).x, dataPoints.get(i).y);
        }
        // A copy is stroked, which leaves path free to be reset by the next call.
        borderPath.set(path);
        canvas.drawPath(borderPath, paint);
    }

    //MARK: EVENTS
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clears the point lists so that the invalidate at the end rebuilds them from the edited
        // arrays.
        clearPointsForRedraw();
        int x = (int) event.getX();
        int y = (int) event.getY();

        //index in the x-axis
        int columnTouched = getClosestColumn(x);
        // For any selection other than RIGHT, including BOTH and NONE, the allowed-range check in
        // ACTION_MOVE measures against the left comfort curve.
        int[] comfortPoints = comfortPointsLeft;
        if (selection == SelectedGraph.RIGHT)
            comfortPoints = comfortPointsRight;

        switch (event.getAction()) { //finger events
            // Start and current are the same touch here, so in balance and both modes the move
            // helpers shift by 0. With sensitivity OFF, a single side jumps straight to the
            // finger's y if that passes the bounds and range checks.
            case MotionEvent.ACTION_DOWN:
                //initial finger down for the current index
                columnSelected = getClosestColumn(x);
                Log.wtf(TAG, columnSelected + "");
                draggingStartX = x;
                draggingStartY = y;
                draggingCurrentX = x;
                draggingCurrentY = y;
                if (sensitivity == Sensitivity.OFF) //ignore modifier touch drag
                    movePointNoModifier();
                break;

            // In LIVE_EQ, a finger outside the allowed band ends the event before any state
            // changes, which also skips the neighbour clamp and the invalidate below.
            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.LIVE_EQ)
                    if (!withinAllowedRange(y, comfortPoints, columnTouched)) {
                        return false;
                    }
                // Compared with the previous event's x, so it must be read before draggingCurrentX
                // is updated.
                boolean leftToRightMotion = x > draggingCurrentX;
                //builds dragging path
                draggingCurrentX = x;
                draggingCurrentY = y;

                if (sensitivity == Sensitivity.OFF) {
                    // Within one column, or in balance or both modes, the point follows the
                    // finger. When the finger enters another column otherwise, that column is
                    // extrapolated from its neighbour instead.
                    if (columnTouched == columnSelected || mode == Mode.BALANCE || selection == SelectedGraph.BOTH) {
                        movePointNoModifier(); //normal drag motion, no modifier
                    } else { //drastically change slope when dragging over multiple columns
                        setDirectionalSlope(leftToRightMotion, columnTouched, x, y);
                    }
                    //keeps track of index until column change must reset start coordinates
                    columnSelected = columnTouched;
                } else { //modifier use must reset start coordinates each motion
                    // Null when no ACTION_DOWN has set it since the last release, in which case
                    // the touched column is used.
                    if (columnSelected == null)
                        columnSelected = columnTouched;
                    movePointWithModifier();
                    // Resetting the start means the next modifier step uses only that event's
                    // change.
                    draggingStartY = y;
                    draggingStartX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Reports the released column, then drops all drag state; clearing draggingCurrentY
            // lets setPointsLeft and setPointsRight take effect again.
            case MotionEvent.ACTION_UP:
                if (bezierGraphCallbacks != null)
                    bezierGraphCallbacks.onControlPointReleased(columnSelected);
                if (pointsLeft != null) {
                    pixelToDB(pointsLeft[columnSelected]);
                    Log.wtf(TAG, "onControlPointReleased " + pointsLeft[columnSelected] + " " + pixelToDB(pointsLeft[columnSelected]));
                }
                columnSelected = null;
                draggingStartX = null;
                draggingStartY = null;
                draggingCurrentX = null;
                draggingCurrentY = null;
                leftSinceStopped = 0;
                rightSinceStopped = 0;

                break;
        }
        //moves other points below their allowed maximum point distance
        moveOtherPointsWithinRange(getClosestColumn(x), pointsLeft);
        // Runs for every action, including down and release, from the column under the finger on
        // both curves; returning true keeps the rest of the gesture coming to this view.
        moveOtherPointsWithinRange(getClosestColumn(x), pointsRight);
        invalidate();
        return true;
    }


    /*------------------Point Adjustment functions------------------*/
    private boolean withinAllowedRange(int y, int[] comfortPoints, int i) { //limits movement on allowed range
        // A negative column never passes, though getClosestColumn never returns one. With
        // allowedRange 10 and rowHeight 100 the band is 100 px, so a comfort value of 300 allows y
        // from 200 to 400 inclusive.
        if (i < 0) return false;
        if (allowedRange > 0) { //if all, don't enforce rules
            int allowedPixels = dbToPixelGeneral(allowedRange); //max value converted to pixel distance
            if (y > comfortPoints[i] + allowedPixels || y < comfortPoints[i] - allowedPixels) {
                return false; //exceeds allowed range
            }
        }
        return true;
    }

    /**
     * Walks outward from column i, first rightwards and then leftwards, pulling each neighbour to
     * exactly maxBetweenPoints from the point before it; column i itself never moves, and the end
     * columns are included. With maxBetweenPoints 200, values 100 then 400 become 100 then 300,
     * and the next neighbour is then checked against 300.
     */
    private void moveOtherPointsWithinRange(int i, int[] points) { //limits how far user can move
        if (i < 0) return;
        if (points == null) return;
        for (int z = i; z < points.length - 1; z++) {

            if (Math.abs(points[z] - points[z + 1]) > maxBetweenPoints) {
                if (points[z] > points[z + 1]) {
                    points[z + 1] = points[z] - maxBetweenPoints;
                } else {
                    points[z + 1] = points[z] + maxBetweenPoints;
                }
            }
        }
        for (int q = i; q > 0; q--) {
            if (Math.abs(points[q] - points[q - 1]) > maxBetweenPoints) {
                if (points[q] > points[q - 1]) {
                    points[q - 1] = points[q] - maxBetweenPoints;
                } else {
                    points[q - 1] = points[q] + maxBetweenPoints;
                }
            }
        }
    }

    //sharply change slope of point when dragging across columns
    private void setDirectionalSlope(boolean leftToRightMotion, int columnTouched, int x, int y) {
        int[] points = pointsRight;
        if (selection == SelectedGraph.LEFT)
            points = pointsLeft;

        if (leftToRightMotion) {
            // This method is only reached outside balance mode, where getClosestColumn never
            // returns 0, so columnTouched - 1 stays inside the array.
            int neighbourColumn = (columnTouched - 1);
            int yValue = points[columnTouched - 1];
            yValue = (int) (yValue + (yValue - y) / (neighbourColumn * (double) columnWidth - x) * columnWidth);
            if (withinViewBounds(yValue))
                points[columnTouched] = yValue;
        } else { //right to left
            // Right to left mirrors this with the neighbour on the right, evaluating the line one
            // column to its left.
            int neighbourColumn = (columnTouched + 1);
            int yValue = points[columnTouched + 1];
            yValue = (int) (yValue + (y - yValue) / (x - neighbourColumn * (double) columnWidth) * -1 * columnWidth);
            if (withinViewBounds(yValue))
                points[columnTouched] = yValue;
        }
    }

    //sensitivity modifier, allows slow dragging of point
    private void movePointWithModifier() {
        int[] points = pointsRight;
        if (selection == SelectedGraph.LEFT)
            points = pointsLeft;
        // Positive when the finger moves up, since y grows downward; subtracting it below moves
        // the point up as well.
        int yMovement = draggingStartY - draggingCurrentY;

        // Integer division truncates toward zero, so MEDIUM turns a 3 px step into 0 while HIGH
        // turns it into 1; MEDIUM moves a quarter as far as the finger and HIGH half as far.
        if (sensitivity == Sensitivity.HIGH) //slow down movement
            yMovement = yMovement / 2;
        else if (sensitivity == Sensitivity.MEDIUM)
            yMovement = yMovement / 4;

        if (mode == Mode.BALANCE) {
            movePointsBalanceMode(yMovement);
        } else if (selection == SelectedGraph.BOTH) { //move both points
            movePointsBoth(yMovement);
        } else { // move right or left point
            int originalPosition = points[columnSelected];
            originalPosition -= yMovement;
            if (withinViewBounds(originalPosition))
                points[columnSelected] = originalPosition;
        }
    }

    //normal dragging
    private void movePointNoModifier() {
        if (mode == Mode.BALANCE) {
            movePointsBalanceMode(draggingStartY - draggingCurrentY);
        } else if (selection == SelectedGraph.BOTH) { //move both points
            movePointsBoth(draggingStartY - draggingCurrentY);
        } else {
            //swipe each point individually
            if (withinViewBounds(draggingCurrentY)) {
                if (selection == SelectedGraph.LEFT) {
                    if (withinAllowedRange(draggingCurrentY, comfortPointsLeft, columnSelected)) {
                        pointsLeft[columnSelected] = draggingCurrentY;
                        //keep start & end containing slope at 0
                        pointsLeft[0] = pointsLeft[1] + (int) (rowHeight * .3);
                        pointsLeft[columnValues.length - 1] = pointsLeft[columnValues.length - 2] + (int) (rowHeight * .5);
                    }
                } else if (selection == SelectedGraph.RIGHT) {
                    if (withinAllowedRange(draggingCurrentY, comfortPointsRight, columnSelected)) {
                        pointsRight[columnSelected] = draggingCurrentY;
                        //keep start & end containing slope at 0
                        pointsRight[0] = pointsRight[1] + (int) (rowHeight * .3);
                        pointsRight[columnValues.length - 1] = pointsRight[columnValues.length - 2] + (int) (rowHeight * .5);
                    }
                }
            }
        }
    }

    /**
     * The left curve follows the finger and the right moves the same distance the other way; each
     * side is checked on its own against the view and the allowed range.
     */
    private void movePointsBalanceMode(int yMovement) {
        //moves both left and right equally in opposing directions
        if (pointsLeft != null) {
            int originalPosition = pointsLeft[columnSelected];
            originalPosition -= yMovement;
            //adds offset, since out of view bounds then suddenly becomes within rand, point jumps
            if (leftSinceStopped == 0)
                leftSinceStopped = originalPosition;
            if (withinViewBounds(originalPosition) && withinAllowedRange(originalPosition, comfortPointsLeft, columnSelected) && withinViewBounds(leftSinceStopped)) {
                pointsLeft[columnSelected] = originalPosition;
                leftSinceStopped = 0;
            } else {
                leftSinceStopped -= yMovement;
            }
        }

        if (pointsRight != null) {
            int originalPosition = pointsRight[columnSelected];
            originalPosition += yMovement;
            if (rightSinceStopped == 0)
                rightSinceStopped = originalPosition;
            if (withinViewBounds(originalPosition) && withinAllowedRange(originalPosition, comfortPointsRight, columnSelected) && withinViewBounds(rightSinceStopped)) {
                pointsRight[columnSelected] = originalPosition;
                rightSinceStopped = 0;
            } else {
                rightSinceStopped += yMovement;
            }
        }
        // Resets the start so the next call gets only the next event's change.
        draggingStartY = draggingCurrentY;
        draggingStartX = draggingCurrentX;
    }

    /**
     * Both sides move the same way, but one can move while the other is refused by its own bounds
     * or range check; nothing happens unless both arrays are set.
     */
    private void movePointsBoth(int yMovement) {
        if (pointsLeft == null || pointsRight == null) { //can either move left or right only
            return;
        }
        //both left and right move at same rate equally in same direction
        int originalPosition = pointsLeft[columnSelected];
        originalPosition -= yMovement;
        if (withinViewBounds(originalPosition) && withinAllowedRange(originalPosition, comfortPointsLeft, columnSelected)) {
            pointsLeft[columnSelected] = originalPosition;
            //keep start & end containing slope at 0
            pointsLeft[0] = pointsLeft[1] + (int) (rowHeight * .3);
            pointsLeft[columnValues.length - 1] = pointsLeft[columnValues.length - 2] + (int) (rowHeight * .5);
        }

        int originalPosition2 = pointsRight[columnSelected];
        originalPosition2 -= yMovement;
        if (withinViewBounds(originalPosition2) && withinAllowedRange(originalPosition2, comfortPointsRight, columnSelected)) {
            pointsRight[columnSelected] = originalPosition2;
            //keep start & end containing slope at 0
            pointsRight[0] = pointsRight[1] + (int) (rowHeight * .3);
            pointsRight[columnValues.length - 1] = pointsRight[columnValues.length - 2] + (int) (rowHeight * .5);
        }
        draggingStartY = draggingCurrentY;
        draggingStartX = draggingCurrentX;
    }

    //keeps points from going beyond view limits
    private boolean withinViewBounds(int y) {
        return y >= 0 && y < viewHeight - bottomMargin;
    }

    private int getClosestColumn(int x) {
        // Math.round rounds half up: columnWidth 100, x 449 gives 4, x 450 gives 5. Outside
        // balance mode the result is kept to 1..length - 2, in balance mode to 2..length - 3. An x
        // left of the view gives the lowest of these columns.
        int columnTouched = (int) Math.round(x / (double) columnWidth);
        if (columnTouched > columnValues.length) columnTouched = columnValues.length;

        if (mode != Mode.BALANCE && columnTouched <= 0)
            return 1;
        if (mode != Mode.BALANCE && columnTouched >= columnValues.length - 1)
            return columnValues.length - 2;
        if (mode == Mode.BALANCE && columnTouched <= 1)
            return 2;
        if (mode == Mode.BALANCE && columnTouched >= columnValues.length - 2)
            return columnValues.length - 3;
        return columnTouched;
    }

    private void clearPointsForRedraw() { //prevents duplicate drawing
        pointFSLeft.clear();
        pointFSRight.clear();
        leftCurve.clear();
        rightCurve.clear();
        comfortPointFSLeft.clear();
        comfortPointFSRight.clear();
        comfortLeftCurve.clear();
        comfortRightCurve.clear();
    }

    /**
     * Shows a pulse on column controlPointSelected for duration milliseconds. A new call cancels
     * the earlier hide, so only the latest timer clears the pulse; the hide runs on the main
     * looper and sets 0, which onDraw treats as no pulse.
     */
    public void pulsateControlPoint(int controlPointSelected, int duration) {
        invalidate();
        selectedTonePoint = controlPointSelected;
        if (hidePulsePointHandler != null)
            hidePulsePointHandler.removeCallbacksAndMessages(null);
        hidePulsePointHandler = new Handler(Looper.getMainLooper());
        hidePulsePointHandler.postDelayed(() -> {
            selectedTonePoint = 0;
            invalidate();
        }, duration);
    }

    //MARK: SIZE AND ATTRIBUTES
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //happens on rotation, resets layout
        viewWidth = w;
        viewHeight = h;
        // Dividing by count - 1 puts column 0 at x 0 and the last column at x (count - 1) *
        // columnWidth, so 11 columns on 1000 px give 100. Seven rows on 700 px give rowHeight 100,
        // which puts the bottom row at 600.
        columnWidth = w / (columnValues.length - 1);
        rowHeight = h / rowValues.length;
        // Resets any value from setMaxBetweenPoints to two rows; stored pixel arrays keep the
        // values they were converted with under the old rowHeight.
        maxBetweenPoints = rowHeight * 2;
        if (bezierGraphCallbacks != null) {
            bezierGraphCallbacks.viewSizeChanged();
        }
    }

    /**
     * Colours are read with getInteger, falling back to black and a stroke width of 2; the array
     * is recycled even if a read throws.
     */
    private void getViewAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.BezierGraph, 0, 0);
        try {
            leftColor = typedArray.getInteger(R.styleable.BezierGraph_leftColor, ContextCompat.getColor(context, R.color.black));
            rightColor = typedArray.getInteger(R.styleable.BezierGraph_rightColor, ContextCompat.getColor(context, R.color.black));
            middleColor = typedArray.getInteger(R.styleable.BezierGraph_middleColor, ContextCompat.getColor(context, R.color.black));
            leftStrokeWidth = typedArray.getInteger(R.styleable.BezierGraph_leftStrokeWidth, 2);
            rightStrokeWidth = typedArray.getInteger(R.styleable.BezierGraph_rightStrokeWidth, 2);
            middleStrokeWidth = typedArray.getInteger(R.styleable.BezierGraph_middleStrokeWidth, 2);
        } finally {
            typedArray.recycle();
        }
    }

    //MARK: INTERACTION CALLBACKS AND GETTER/SETTERS
    public SelectedGraph getSelection() {
        return selection;
    }

    /**
     * Only clears the lists and redraws; the points themselves are not changed.
     */
    public void setSelection(SelectedGraph selection) {
        this.selection = selection;
        clearPointsForRedraw();
        invalidate();
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Balance forces BOTH and HIGH sensitivity; leaving balance reloads sensitivity from
     * preferences but keeps the selection at BOTH.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.BALANCE) {
            selection = SelectedGraph.BOTH;
            sensitivity = Sensitivity.HIGH;
        } else {
            setSensitivityFromSharedPrefs();
        }
        clearPointsForRedraw();
        invalidate();
    }

    public Sensitivity getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * Ignored while a drag is active (draggingCurrentY set and above 0) or when the length differs
     * from the column count. The caller's array is converted to pixels before the equality check,
     * so it is changed even when the call returns early, and on success it becomes the stored
     * array.
     */
    public void setPointsRight(int[] pointsRight) {
        if (draggingCurrentY == null || draggingCurrentY <= 0) {
            if (pointsRight != null && pointsRight.length == columnValues.length) {
                convertdBToPixels(pointsRight);
                if (Arrays.equals(pointsRight, this.pointsRight)) return;
                this.pointsRight = pointsRight;
                clearPointsForRedraw();
                invalidate();
            }
        }
    }

    public int[] getPointsRight() {
        return pointsRight;
    }

    public void setPointsLeft(int[] pointsLeft) {
        if (draggingCurrentY == null || draggingCurrentY <= 0) {
            if (pointsLeft != null && pointsLeft.length == columnValues.length) {
                convertdBToPixels(pointsLeft);
                if (Arrays.equals(pointsLeft, this.pointsLeft)) return;
                this.pointsLeft = pointsLeft;
                clearPointsForRedraw();
                invalidate();
            }
        }
    }

    public int[] getPointsLeft() {
        return pointsLeft;
    }


    /**
     * Unlike the main setters, this applies even during a drag, and only the length is checked;
     * the array is converted in place and kept.
     */
    public void setComfortPointsRight(int[] comfortPointsRight) {
        if (comfortPointsRight.length != columnValues.length) return;
        convertdBToPixels(comfortPointsRight);
        this.comfortPointsRight = comfortPointsRight;
        clearPointsForRedraw();
        invalidate();
    }

    public int[] getComfortPointsRight() {
        return comfortPointsRight;
    }

    public void setComfortPointsLeft(int[] comfortPointsLeft) {
        if (comfortPointsLeft.length != columnValues.length) return;
        convertdBToPixels(comfortPointsLeft);
        this.comfortPointsLeft = comfortPointsLeft;
        clearPointsForRedraw();
        invalidate();
    }

    public int[] getComfortPointsLeft() {
        return comfortPointsLeft;
    }

    public int[] getColumnValues() {
        return columnValues;
    }

    /**
     * Recomputes sizes from the last known view size, so before onSizeChanged both become 0;
     * arrays already converted stay in the old scale.
     */
    public void setGraphAxis(int[] columnValues, int[] rowValues) {
        this.columnValues = columnValues;
        this.rowValues = rowValues;
        columnWidth = viewWidth / (columnValues.length - 1);
        rowHeight = viewHeight / rowValues.length;
        maxBetweenPoints = rowHeight * 2;
        Log.wtf(TAG, "ROW HEIGHT:? " + rowHeight + " " + viewHeight);
        clearPointsForRedraw();
        invalidate();
    }

    public int getRowDBIncrement() {
        return rowDbIncrement;
    }

    /**
     * Only pixelToDB reads this value.
     */
    public void setRowDBIncrement(int rowDBIncrement) {
        this.rowDbIncrement = rowDBIncrement;
    }

    public int getMaxBetweenPoints() {
        return maxBetweenPoints;
    }

    /**
     * The argument is in rows and is multiplied by the current rowHeight; onSizeChanged and
     * setGraphAxis overwrite it with two rows.
     */
    public void setMaxBetweenPoints(int maxBetweenPointsInRows) {
        this.maxBetweenPoints = rowHeight * maxBetweenPointsInRows;
    }

    /**
     * In TONES, drags skip the allowed-range check in ACTION_MOVE and drawPathPoints draws no
     * markers; BALANCE moves both curves in opposite directions.
     */
    public enum Mode {
        LIVE_EQ, TONES, BALANCE
    }

    /**
     * OFF moves points straight to the finger, HIGH halves each step's movement and MEDIUM
     * quarters it.
     */
    public enum Sensitivity {
        OFF, MEDIUM, HIGH
    }

    /**
     * NONE draws both main curves in the comfort colours, with no markers outside balance.
     */
    public enum SelectedGraph {
        NONE, LEFT, RIGHT, BOTH
    }

    //MARK: INTERFACE CALLBACK
    public interface BezierGraphCallbacks {
        /**
         * Receives the column that was being dragged when the finger lifts or the gesture is
         * cancelled.
         */
        void onControlPointReleased(int pointNumberZeroBased);

        /**
         * Called after each size change, once the new column width and row height are set.
         */
        void viewSizeChanged();

    }
}
