/*
 * Draws an overlay above a thermal image on which the user places a point, a line or a rectangle
 * by touch, and shows the lowest, highest and mid-range temperature found under each shape.
 * onTouch edits the three shape lists, held in view pixels, under regionLock and repaints
 * regionBitmap, the layer of white outlines. A worker thread built in the constructor and launched
 * by start() wakes every 300 ms, maps each shape into image pixels through xscale and yscale, and
 * scans temperatureFrame. It then composites outlines, hot and cold dots, labels and a text panel
 * into regionAndValueBitmap and posts that to the surface. setImageSize must come before
 * measuring, setParentActivity before start(), and start() before any touch that draws, because
 * the scales, the screen angle and the white paint come from those steps; frames arrive through
 * setTemperatureFromCallback, and a 500 ms press on the panel opens a dialog that appends user
 * text to a shape's label.
 */
package com.zalraNia.nightVison.tools.tempPackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.cp09.MainActivity_cp09;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback only to make the surface translucent, and registers itself as
 * its own OnTouchListener so every touch reaches onTouch before any default handling.
 */
public class TemperatureView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private String TAG = "TemperatureView";


    /**
     * Held as the concrete activity type because the worker, drawTemperatureResult and
     * dealLongClickAction call its getScreenDegree() for label rotation and panel placement; it is
     * also the Context for the label dialog. It is null until setParentActivity runs, and the
     * worker dereferences it whenever a shape exists.
     */
    private MainActivity_cp09 mainActivity;

    /**
     * Replaced on each start(); the loop in runnable tests this thread's interrupt flag, and
     * stop() interrupts and joins whichever thread this field holds at that moment.
     */
    public Thread temperatureThread;

    //画画笔
    private Paint bluePaint, bluePaint1, redPointPaint, redPaint;
    /**
     * All of these paints are assigned inside runnable.run(), not in the constructor, so they stay
     * null until start() has launched the worker.
     */
    private Paint painttxtLeft;

    /**
     * Holds only the committed outlines, in view pixels. onMeasure creates it once at the measured
     * size; setBitmap swaps in a fresh copy whenever a shape is removed or replaced, while plain
     * additions draw onto it in place. Both the touch handlers and the worker copy it onto their
     * own canvases.
     */
    private Bitmap regionBitmap;// 用于画标注点、线、矩形

    //drawlable画笔
    private Paint whitePait;

    /**
     * Passed to setOperationStatus; both values set the rectangle limit to 1.
     */
    public static final int OPERATION_STATUS_EASY = 1;
    public static final int OPERATION_STATUS_PRO = 2;


    private int mOperationStatus;

    /**
     * Given no value, so Java sets it to 0; onTouch consumes every event while
     * temperatureRegionMode equals it, and any mode outside 0 to 3 falls through to return false.
     */
    public static int REGION_MODE_NONE;
    public static int REGION_MODE_POINT = 1;
    public static int REGION_MODE_LINE = 2;
    public static int REGION_MODE_RECTANGLE = 3;
    /**
     * Selects which branch of onTouch handles gestures: 1 points, 2 lines, 3 rectangles, 0 none.
     */
    private int temperatureRegionMode;// 标温的区域模式
    /**
     * Inset in view pixels used when a dragged line end is clamped to the right or bottom edge,
     * and for points to every edge; with viewWidth 1000 a line end dragged to x 1020 is stored at
     * 995.
     */
    private static final int PIXCOUNT = 5;

    /**
     * Decided on ACTION_DOWN and read by the following MOVE and UP events: INSERT when no existing
     * shape lies under the finger, MOVE when one does.
     */
    private int actionMode;
    private static final int ACTION_MODE_INSERT = 0;
    private static final int ACTION_MODE_MOVE = 1;

    private final int STROKE_WIDTH = 8;
    private final int TEXT_SIZE = 40;
    /**
     * Half the arm length of the cross drawn for a point: a point at (100, 100) is drawn from 68
     * to 132 along each axis.
     */
    private final int POINT_SIZE = 32;
    private final int DOT_RADIUS = 16;//半径

    /**
     * Distance in view pixels used three ways: the half-size of the hit boxes around shapes,
     * corners, edges and endpoints; the largest perpendicular distance at which a line can be
     * grabbed; and the smallest drag along either axis that commits an insert or move.
     */
    private final int TOUCH_TOLERANCE = 48;

    /**
     * Caps on list sizes checked by the add methods and the UP handlers; at 1, adding a second
     * shape of a kind replaces the first instead of growing the list.
     */
    private final int POINT_MAX_COUNT = 1;
    private final int LINE_MAX_COUNT = 1;
    /**
     * Not final because setOperationStatus writes it; every path shown writes 1.
     */
    private int RECTANGLE_MAX_COUNT = 1;

    /**
     * Stored in lineMovePoint to say which end of movingLine is being dragged.
     */
    private static final int LINE_START = 0;
    private static final int LINE_END = 1;

    /**
     * Finger position at ACTION_DOWN in view pixels; every preview and commit measures its offset
     * from here rather than from the previous MOVE, so the previews do not accumulate error.
     */
    private float startX;
    private float startY;
    /**
     * Latest finger position from MOVE or UP; endX - startX and endY - startY are the drag offsets
     * used everywhere in onTouch.
     */
    private float endX;
    private float endY;
    /**
     * View pixels per image pixel, from onMeasure: a 640-pixel content width over a 160-pixel
     * image gives 4, so a touch at x 200 maps to column 50. Both stay 0 until the view is
     * measured, and the worker divides by them.
     */
    private float xscale = 0;
    private float yscale = 0;// X轴、Y轴缩放值
    /**
     * Content size after padding, set in onMeasure; both bitmaps are created at this size and
     * every bitmap copy uses it as both source and destination rectangle.
     */
    private int viewWidth = 0;
    private int viewHeight = 0; // 进行矩形计算只用图像化后的像素

    private byte[] temperature;
    private SynchronizedBitmap syncimage;
    /**
     * The worker holds this for a whole scan-and-composite pass; touch code holds it only around
     * list add and delete calls, and clear() and getRegionAndValueBitmap take it as well.
     */
    private Object regionLock = new Object();// 强制单线程执行矩形、直线、元素的操作，防止对矩阵、直线的多线程操作，资源竞争。
    /**
     * Rebuilt from scratch on every worker pass that has at least one shape, then copied to the
     * surface; ClearDraw and getRegionAndValueBitmap read this same object.
     */
    private Bitmap regionAndValueBitmap;// 存在当前Label值和温度值的图层

    /**
     * Entries hold view-pixel positions and labels made of a letter and a digit such as P1, which
     * the dialog may extend to P1:text; the add methods parse the digit from the second character.
     */
    private ArrayList<PointView> mPontsList = new ArrayList<PointView>();//存放点的集合
    private ArrayList<LineView> mLinesList = new ArrayList<LineView>();//存放直线的集合
    private ArrayList<RectView> mRectangleList = new ArrayList<RectView>();//存放矩形的集合
    /**
     * Refilled under regionLock on each pass in the order rectangles, lines, points, then turned
     * into panel text by drawTemperatureResult.
     */
    private ArrayList<TemperatureResult> mTemperatureResult = new ArrayList<TemperatureResult>();//各个region最新的温度结果

    /**
     * Size of the thermal image in pixels; the scans index temperatureFrame as row * imageWidth +
     * column + 10 and leave out the bottom four rows.
     */
    private int imageWidth;
    private int imageHeight;

    private static final int RECTANGLE_LEFT_TOP_CORNER = 0;
    private static final int RECTANGLE_RIGHT_TOP_CORNER = 1;
    private static final int RECTANGLE_RIGHT_BOTTOM_CORNER = 2;
    private static final int RECTANGLE_LEFT_BOTTOM_CORNER = 3;

    private static final int RECTANGLE_LEFT_EDGE = 0;
    private static final int RECTANGLE_TOP_EDGE = 1;
    private static final int RECTANGLE_RIGHT_EDGE = 2;
    private static final int RECTANGLE_BOTTOM_EDGE = 3;

    private static final int RECTANGLE_MOVE_ENTIRE = 0;// 整个矩形移动
    private static final int RECTANGLE_MOVE_EDGE = 1;// 移到图形的边线上
    private static final int RECTANGLE_MOVE_CORNER = 2;// 移动到角上

    /**
     * Captured on ACTION_DOWN from the band of the grabbed rectangle that the finger was in; the
     * MOVE preview and the UP commit both branch on these three fields.
     */
    private int rectangleMoveType;
    private int rectangleMoveCorner;
    private int rectangleMoveEdge;
    /**
     * The rectangle grabbed on ACTION_DOWN, already removed from mRectangleList; edge and corner
     * commits edit its Rect in place before a new RectView carrying its label is added back.
     */
    private RectView movingRectangle;

    private static final int LINE_MOVE_ENTIRE = 0;// 整条直线移动
    private static final int LINE_MOVE_POINT = 1;// 点移动

    private int lineMoveType;
    private int lineMovePoint;
    /**
     * The grabbed line, removed from mLinesList on ACTION_DOWN; its stored endpoints keep their
     * original values while previews add the drag offset to them.
     */
    private LineView movingLine;

    /**
     * The grabbed point, removed from mPontsList on ACTION_DOWN; the UP handler adds a new
     * PointView with its label at the moved position.
     */
    private PointView movingPoint;

    /**
     * Allocates a new array on every call and copies the 10 header values plus all but the last
     * four image rows: for an 80 by 64 image that is 60 * 80 + 10 = 4810 floats. The source must
     * hold at least that many and the count must fit the new array, or System.arraycopy throws
     * IndexOutOfBoundsException. The worker picks up the new array on its next read of the field.
     */
    public void setTemperatureFromCallback(float[] temperature) {
        temperatureFrame = new float[49162];

        System.arraycopy(temperature, 0, temperatureFrame, 0, (imageHeight - 4) * imageWidth + 10);
    }

    /**
     * Needed before the view is measured, since onMeasure divides the content size by these to get
     * xscale and yscale; with 0 the float division yields Infinity.
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Returns the live list itself, so callers see, and can change, the shapes the worker is
     * scanning.
     */
    public ArrayList<RectView> getRectangle() {
        return mRectangleList;
    }

    public ArrayList<LineView> getLine() {
        return mLinesList;
    }

    public ArrayList<PointView> getPoint() {
        return mPontsList;
    }

    /**
     * Swaps in the caller's list; the worker and touch handler use it from their next access,
     * while the outlines on regionBitmap stay as they were until setBitmap next runs.
     */
    public void setRectangle(ArrayList<RectView> list) {
        mRectangleList = list;
    }

    public void setLine(ArrayList<LineView> list) {
        mLinesList = list;
    }

    public void setPoint(ArrayList<PointView> list) {
        mPontsList = list;
    }

    public void setSyncimage(SynchronizedBitmap syncimage) {
        this.syncimage = syncimage;
    }

    /**
     * Takes one of the REGION_MODE_ values; the next touch event follows the matching onTouch
     * branch.
     */
    public void setTemperatureRegionMode(int temperatureRegionMode) {
        this.temperatureRegionMode = temperatureRegionMode;
    }

    public void setTemperature(byte[] temperature) {
        this.temperature = temperature;
    }

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers this view as its own surface callback and touch listener, reads the screen size
     * once for the 90-degree long-press zones, and builds the worker runnable without starting it;
     * the context captured here is reused by the runnable for dp conversion and text resources.
     */
    public TemperatureView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
        this.setOnTouchListener(this);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        //创建子线程，不断计算点线面区域的最大最小温度
        runnable = new Runnable() {
            // Runs on temperatureThread: builds the paints once, then loops measuring and
            // repainting until stopped.
            @Override
            public void run() {
                whitePait = new Paint();
                whitePait.setColor(Color.WHITE);
                whitePait.setStrokeWidth(3);
                whitePait.setAntiAlias(true);
                whitePait.setStrokeJoin(Paint.Join.ROUND);
                whitePait.setStrokeCap(Paint.Cap.ROUND);

                // Cold-spot dot paint; its stroke width goes through DensityUtil.dp2px and the
                // round cap makes drawDot render a filled disc of that diameter.
                bluePaint = new Paint();
                bluePaint.setStrokeWidth(DensityUtil.dp2px(context, STROKE_WIDTH));
                bluePaint.setColor(Color.BLUE);
                bluePaint.setAntiAlias(true);
                bluePaint.setStrokeJoin(Paint.Join.ROUND);
                bluePaint.setStrokeCap(Paint.Cap.ROUND);

                // Hot-spot dot paint, set up like bluePaint apart from its colour.
                redPointPaint = new Paint();
                redPointPaint.setStrokeWidth(DensityUtil.dp2px(context, STROKE_WIDTH));
                redPointPaint.setColor(Color.RED);
                redPointPaint.setAntiAlias(true);
                redPointPaint.setStrokeJoin(Paint.Join.ROUND);
                redPointPaint.setStrokeCap(Paint.Cap.ROUND);

                // Paint for the short label drawn beside each shape; its stroke width is not
                // converted from dp and its text size is fixed at 50.
                redPaint = new Paint();
                redPaint.setStrokeWidth(STROKE_WIDTH);
                redPaint.setTextSize(50);
                redPaint.setColor(Color.RED);

                bluePaint1 = new Paint();
                bluePaint1.setStrokeWidth(STROKE_WIDTH);
                bluePaint1.setTextSize(50);
                bluePaint1.setColor(Color.BLUE);

                painttxtLeft = new Paint(Paint.DITHER_FLAG);
                painttxtLeft.setColor(Color.WHITE);
                painttxtLeft.setStrokeWidth(1.5f);// 线宽
                painttxtLeft.setStrokeJoin(Paint.Join.ROUND);// 边角弧形
                painttxtLeft.setStrokeCap(Paint.Cap.ROUND);// 段落开头和结尾都显示
                painttxtLeft.setTextSize(TEXT_SIZE);

                // Ends when the thread is interrupted or pause() clears runflag; both are tested
                // only here, so a pass already under way finishes, and its 300 ms sleep is still
                // taken unless an interrupt cuts it short.
                while (!temperatureThread.isInterrupted() && runflag) {

                    // With no shapes the surface is left untouched, so whatever was last posted
                    // stays visible until clear() or ClearDraw paints over it.
                    if (mRectangleList.size() != 0 || mLinesList.size() != 0 || mPontsList.size() != 0) {
                        synchronized (regionLock) {

                            // Results are rebuilt on every pass, so a removed shape drops out of
                            // the panel on the next pass.
                            mTemperatureResult.clear();


                            // Clearing first and then copying regionBitmap means this layer starts
                            // each pass with only the committed outlines, and the dots and text
                            // drawn afterwards sit on top of them.
                            Canvas canvas = new Canvas(regionAndValueBitmap);
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                            canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);//绘制点线面

                            // Reused for every rectangle; each is overwritten from the rectangle's
                            // first pixel before its scan, so no value carries from one rectangle
                            // to the next.
                            float maxTemperature = 0;
                            float minTemperature = 0;
                            float averageTemperature = 0;// 用于区域测温的最终输出
                            int xMaxIndex = 0;
                            int yMaxIndex = 0;
                            int xMinIndex = 0;
                            int yMinIndex = 0;// 计算区域中的最小温度的位置索引

                            for (int i = 0; i < mRectangleList.size(); i++) {
                                RectView rectangle = mRectangleList.get(i);

                                // View pixels become image pixels by dividing by the scale and
                                // truncating: with xscale 4 a left edge at 203 becomes column 50.
                                int startX2 = (int) (rectangle.getmRect().left / xscale);
                                int startY2 = (int) (rectangle.getmRect().top / yscale);
                                int endX2 = (int) (rectangle.getmRect().right / xscale);
                                int endY2 = (int) (rectangle.getmRect().bottom / yscale);

                                // Clamps to the image; the end values act as exclusive bounds, so
                                // endX2 = imageWidth still lets the scan reach the last column.
                                if (startY2 <= 0) {
                                    startY2 = 0;
                                }
                                if (startX2 <= 0) {
                                    startX2 = 0;
                                }
                                if (endX2 >= imageWidth) {
                                    endX2 = imageWidth;
                                }
                                if (endY2 >= imageHeight - 4) {// 图像底部4行不参与测温
                                    endY2 = imageHeight - 4;
                                }

                                // Skips rectangles that are empty after clamping or lie wholly
                                // outside the image; a rectangle drawn entirely below the measured
                                // rows ends with startY2 >= endY2 and adds no result.
                                if (endX2 <= startX2 || endY2 <= startY2 || startX2 >= imageWidth || startY2 >= imageHeight || endX2 <= 0 || endY2 <= 0)
                                    continue;// x起始坐标和y起始坐标应该小于图像宽高。结束x坐标和y坐标应该大于0.否则跳过

                                int tempStartX2 = endX2;
                                int tempStartY2 = endY2;// 临时存放计算之前的值

                                if (startX2 > endX2) {
                                    endX2 = startX2;
                                    startX2 = tempStartX2;
                                }

                                if (startY2 > endY2) {
                                    endY2 = startY2;
                                    startY2 = tempStartY2;
                                }

                                // Every pixel read uses the index y * imageWidth + x + 10 because
                                // temperatureFrame begins with 10 header floats. For example, with
                                // imageWidth 80, pixel (3, 2) is element 2*80 + 3 + 10 = 173.
                                maxTemperature = temperatureFrame[startY2 * imageWidth + startX2 + 10];
                                minTemperature = temperatureFrame[startY2 * imageWidth + startX2 + 10];
                                // Hot and cold positions start at the top-left pixel, so a region
                                // of equal readings still reports a location.
                                xMaxIndex = startX2;
                                yMaxIndex = startY2;
                                xMinIndex = startX2;
                                yMinIndex = startY2;

                                // Scans columns startX2 to endX2 - 1 and rows startY2 to endY2 -
                                // 1; after the earlier check startY2 is below endY2, so the
                                // ternaries in the row bounds pick startY2 and endY2. Columns 50
                                // to 54 with rows 10 to 12, for example, visit 15 pixels.
                                for (int k = startX2; k < endX2; k++) {
                                    for (int j = startY2 <= endY2 ? startY2 : endY2; j < (startY2 >= endY2 ? startY2 : endY2); j++) {
                                        float temp = temperatureFrame[j * imageWidth + k + 10];//前10个数值为标识数据
                                        // Both comparisons include equality, so on ties the pixel
                                        // scanned last, furthest right and then lowest, becomes
                                        // the reported position.
                                        if (maxTemperature <= temp) {
                                            maxTemperature = temp;
                                            xMaxIndex = k;
                                            yMaxIndex = j;
                                        }
                                        if (minTemperature >= temp) {
                                            minTemperature = temp;
                                            xMinIndex = k;
                                            yMinIndex = j;
                                        }
                                    }//区域内循环，找温度最大最小值
                                }

                                // Image index back to view pixels; the vertical factor uses
                                // imageHeight - 4 rather than yscale, so with viewHeight 600 and
                                // imageHeight 64 each measured row spans 10 view pixels and row 30
                                // lands at y 300.
                                float drawMinX = ((float) viewWidth / (float) imageWidth) * xMinIndex;
                                float drawMinY = ((float) viewHeight / (float) (imageHeight - 4)) * yMinIndex;
                                drawDot(canvas, bluePaint, drawMinX, drawMinY);

                                // Save and restore bracket the rotation so only the label turns by
                                // the screen angle, about the rectangle's centre, and later
                                // drawing is unrotated.
                                canvas.save();

                                canvas.rotate(mainActivity.getScreenDegree(), (rectangle.getmRect().left + rectangle.getmRect().right) / 2, (rectangle.getmRect().top + rectangle.getmRect().bottom) / 2);
                                // Draws only the first two characters of the label, so an edited
                                // label such as R1:Pump still shows R1 on the image; a label
                                // shorter than two characters would make this call throw.
                                canvas.drawText(rectangle.getmLable(), 0, 2, (rectangle.getmRect().left + rectangle.getmRect().right) / 2, (rectangle.getmRect().top + rectangle.getmRect().bottom) / 2, redPaint);
                                canvas.restore();
                                float drawMaxX = ((float) viewWidth / (float) imageWidth) * xMaxIndex;
                                float drawMaxY = ((float) viewHeight / (float) (imageHeight - 4)) * yMaxIndex;
                                drawDot(canvas, redPointPaint, drawMaxX, drawMaxY);

                                // Midpoint of the extremes rather than a mean over the pixels: a
                                // region spanning 20 to 30 degrees reports 25 whatever lies
                                // between.
                                averageTemperature = (minTemperature + maxTemperature) / 2;
                                // The result keeps the full label, user text included, for the
                                // text panel.
                                mTemperatureResult.add(new TemperatureResult(rectangle.getmLable(), minTemperature, maxTemperature, averageTemperature));
                            }//矩形整个循环

                            float minTemperature1 = 0;
                            float maxTemperature1 = 0;
                            float averageTemperature1;
                            int xMaxIndex1;
                            int yMaxIndex1;
                            int xMinIndex1;
                            int yMinIndex1;// 计算直线中温度的最大值和最小值位置索引

                            //1， 找出斜线上的最高温和最低温
                            for (int i = 0; i < mLinesList.size(); i++) {
                                LineView line = mLinesList.get(i);

                                //1.1， 边界判断
                                int startX2 = (int) (line.getmLine().start.x / xscale);
                                // Endpoints map to image pixels like rectangle corners do; only
                                // the end row is then clamped, into 0 to imageHeight - 5.
                                int startY2 = (int) (line.getmLine().start.y / yscale);
                                int endX2 = (int) (line.getmLine().end.x / xscale);
                                int endY2 = (int) (line.getmLine().end.y / yscale);
                                if (endY2 <= 0) {
                                    endY2 = 0;
                                }
                                if (endY2 >= imageHeight - 4) {
                                    endY2 = imageHeight - 5;
                                }

                                // Sorted extents serve only the visibility test below; the
                                // sampling loop takes its own bounds from the longer axis.
                                int absStartX = Math.min(startX2, endX2);
                                int absEndX = Math.max(startX2, endX2);// 直线要便利X轴的距离
                                int absStartY = Math.min(startY2, endY2);
                                int absEndY = Math.max(startY2, endY2);// 直线要便利Y轴的距离

                                // A line wholly left, right, above or below the image is skipped
                                // and produces no result.
                                if (absStartX >= imageWidth || absEndX <= 0 || absStartY >= imageHeight || absEndY <= 0)
                                    continue;// 如果直线不在图像之内，跳过

                                // Both extremes start from the end pixel, which is also where each
                                // sampled coordinate is anchored.
                                minTemperature1 = temperatureFrame[endY2 * imageWidth + endX2 + 10];
                                maxTemperature1 = temperatureFrame[endY2 * imageWidth + endX2 + 10];// 先把两个变量都赋值为原始结束坐标的温度

                                //1.2，根据坐标计算出直线的斜率
                                float tangent = (float) (endY2 - startY2) / (float) (endX2 - startX2);
                                int minY = startY2 < endY2 ? startY2 : endY2;
                                int maxY = startY2 < endY2 ? endY2 : startY2;
                                xMaxIndex1 = endX2;
                                yMaxIndex1 = endY2;
                                xMinIndex1 = endX2;
                                yMinIndex1 = endY2;
                                // Lines wider than they are tall are walked column by column and
                                // the rest row by row; a 45-degree line with equal extents is
                                // walked by rows.
                                boolean alongX = absEndX - absStartX > maxY - minY;
                                for (int n = alongX ? absStartX : minY; n <= (alongX ? absEndX : maxY); n++) {
                                    // The line is sampled along its longer axis, one pixel per
                                    // column or per row, the other coordinate found with the slope
                                    // through the end pixel. For example, start (10, 0) and end
                                    // (20, 10) give slope 1, and row 5 samples x = 20 - 5 = 15. A
                                    // horizontal line samples every column of row endY2, and a
                                    // vertical line every row of column endX2.
                                    int j = alongX ? endY2 - (int) ((endX2 - n) * tangent) : n;
                                    int x = alongX ? n : endX2 - (int) ((endY2 - j) / tangent);
                                    float temperature = temperatureFrame[j * imageWidth + x + 10];
                                    // Strict comparisons keep the first pixel found on ties,
                                    // unlike the rectangle scan.
                                    if (maxTemperature1 < temperature) {
                                        maxTemperature1 = temperature;
                                        xMaxIndex1 = x;
                                        yMaxIndex1 = j;
                                    }
                                    if (minTemperature1 > temperature) {
                                        minTemperature1 = temperature;
                                        xMinIndex1 = x;
                                        yMinIndex1 = j;
                                    }
                                }

                                // The label sits at the midpoint, 5 view pixels up, computed from
                                // the truncated image coordinates times the scale, so it snaps to
                                // the image grid.
                                canvas.save();
                                canvas.rotate(mainActivity.getScreenDegree(), xscale * (startX2 + endX2) / 2, yscale * (startY2 + endY2) / 2 - 5);
                                canvas.drawText(line.getmLabel(), 0, 2, xscale * (startX2 + endX2) / 2, yscale * (startY2 + endY2) / 2 - 5, redPaint);
                                canvas.restore();

                                // Line dots use xscale and yscale directly, which puts each dot at
                                // the top-left corner of its image pixel.
                                drawDot(canvas, bluePaint, xscale * xMinIndex1, yscale * yMinIndex1);
                                drawDot(canvas, redPointPaint, xscale * xMaxIndex1, yscale * yMaxIndex1);
                                // Midpoint of the line's extremes, as for rectangles.
                                averageTemperature1 = (minTemperature1 + maxTemperature1) / 2;
                                mTemperatureResult.add(new TemperatureResult(line.getmLabel(), minTemperature1, maxTemperature1, averageTemperature1));
                            }


                            // 用于点测温的温度值
                            float temperature;
                            // 计算每个点的温度值
                            for (int i = 0; i < mPontsList.size(); i++) {
                                PointView point = mPontsList.get(i);
                                // A point clamped to the right edge becomes column imageWidth and
                                // the next check drops it, as it drops column 0 and row 0: with
                                // xscale 4 a point at x 2 maps to column 0 and adds no result.
                                int startX2 = (int) (point.getmPoint().x / xscale);
                                int startY2 = (int) (point.getmPoint().y / yscale);
                                if (startX2 <= 0) {
                                    startX2 = 0;
                                }
                                if (startX2 >= imageWidth) {
                                    startX2 = imageWidth;
                                }
                                if (startY2 <= 0) {
                                    startY2 = 0;
                                }
                                if (startY2 >= imageHeight - 4) {
                                    startY2 = imageHeight - 5;
                                }// 坐标点不能贴着边

                                if (startX2 >= imageWidth || startX2 <= 0 || startY2 >= imageHeight || startY2 <= 0)
                                    continue;

                                // One pixel gives the reading, so the result's min, max and
                                // average are the same value.
                                temperature = temperatureFrame[startY2 * imageWidth + startX2 + 10];
                                drawDot(canvas, bluePaint, xscale * startX2, yscale * startY2);
                                canvas.save();
                                // Label offset 5 pixels left and 25 up from the point, rotated
                                // about that spot.
                                canvas.rotate(mainActivity.getScreenDegree(), xscale * startX2 - 5, yscale * startY2 - 25);
                                canvas.drawText(point.getmLabel(), 0, 2, xscale * startX2 - 5, yscale * startY2 - 25, redPaint);
                                canvas.restore();
                                mTemperatureResult.add(new TemperatureResult(point.getmLabel(), temperature, temperature, temperature));
                            }
                            // Serialises every result with Gson and logs it at error level on each
                            // pass that has shapes.
                            Log.e("Wx336699", new Gson().toJson(mTemperatureResult));
                            // Panel text is drawn onto the same layer while the lock is still
                            // held, so it always matches the results just computed.
                            drawTemperatureResult(canvas, mTemperatureResult, context);

                        }
                        // The surface is written outside regionLock so touch handlers are not kept
                        // waiting; lockCanvas returns null while no surface exists, and the pass
                        // then skips posting.
                        Canvas canvas = getHolder().lockCanvas();
                        if (canvas != null) {
                            try {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                                canvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);//绘制点线面
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Posting in finally releases the surface even if drawing throws;
                                // otherwise the surface would stay locked for every later
                                // lockCanvas call.
                                getHolder().unlockCanvasAndPost(canvas);
                            }
                        }
                    }

                    try {
                        // sleep is static and pauses the calling thread, here the worker, giving
                        // one pass per 300 ms plus the time the pass itself takes.
                        temperatureThread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Catching InterruptedException clears the interrupt flag; setting it
                        // again lets the while condition see it and end the loop after stop()
                        // interrupts.
                        temperatureThread.interrupt();
                    }
                }
            }
        };
    }

    /**
     * The cast throws ClassCastException for any other activity type.
     */
    public void setParentActivity(Activity mainActivity) {
        this.mainActivity = (MainActivity_cp09) mainActivity;
    }

    /**
     * Stores the mode and sets the rectangle cap; any other value leaves the cap unchanged.
     */
    public void setOperationStatus(int mOperationStatus) {
        this.mOperationStatus = mOperationStatus;
        if (mOperationStatus == OPERATION_STATUS_PRO) {
            RECTANGLE_MAX_COUNT = 1;
        } else if (mOperationStatus == OPERATION_STATUS_EASY) {
            RECTANGLE_MAX_COUNT = 1;
        }
    }

    /**
     * Computes the scales and bitmap sizes from the padded content area: 700 pixels measured with
     * 30 padding on each side leaves 640, and a 160-pixel image gives xscale 4. Both bitmaps are
     * created only while null, so a later size change keeps the old regionAndValueBitmap, while
     * setBitmap rebuilds regionBitmap at the new size. setZOrderOnTop puts this surface above the
     * window so the transparent overlay shows over the image.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int pl = getPaddingLeft();// 左边的边距
        int pr = getPaddingRight();// 右边的边距
        int pt = getPaddingTop();// 上方的边距
        int pb = getPaddingBottom();// 底部的边距
        w = w - (pl + pr);
        h = h - (pt + pb);
        xscale = ((float) w / (float) imageWidth);
        yscale = ((float) h / (float) imageHeight);// 宽高缩放的比例由控件的宽高与图像采样的宽高的比例计算得到
        viewWidth = w;
        viewHeight = h;
        if (regionBitmap == null) {
            regionBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        }
        if (regionAndValueBitmap == null) {
            regionAndValueBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        }
        setZOrderOnTop(true);
    }

    /**
     * Translucent format lets the cleared, transparent pixels show the image underneath.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }


    /**
     * Nothing reacts to surface changes; the worker and touch handlers lock the canvas on demand
     * at its current size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The worker is not stopped here; while no surface exists its lockCanvas returns null and it
     * skips posting.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * First schedules a long-press check, then dispatches on temperatureRegionMode. In each shape
     * mode ACTION_DOWN returns true so the rest of the gesture keeps arriving, MOVE returns true,
     * and UP falls through to false after the shape is committed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float clickX = event.getX();
                final float clickY = event.getY();
                // Any press not lifted within 500 ms reaches dealLongClickAction with its down
                // position, whatever the mode; ACTION_MOVE does not cancel it, so a slow drag
                // triggers it as well.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dealLongClickAction(clickX, clickY);
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting within 500 ms drops the pending long-press callback; this removes every
                // message on mHandler, which in this class only carries that callback.
                mHandler.removeCallbacksAndMessages(null);
                break;
        }


        if (temperatureRegionMode == REGION_MODE_RECTANGLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                // getRectangleView returns a blank RectView with an empty Rect when no rectangle
                // contains the touch within TOUCH_TOLERANCE, and that selects insert.
                RectView rectangle = getRectangleView(new Point((int) startX, (int) startY));
                if (rectangle.getmRect().equals(new Rect())) {
                    actionMode = ACTION_MODE_INSERT;
                } else {
                    actionMode = ACTION_MODE_MOVE;
                    movingRectangle = rectangle;
                    // Corners are tested before edges and edges before the body, each test a band
                    // extending TOUCH_TOLERANCE either side: for Rect(100, 100, 400, 400), a touch
                    // at (120, 90) grabs the top-left corner, while (120, 300) only matches the
                    // left edge band.
                    if (startX > rectangle.getmRect().left - TOUCH_TOLERANCE && startX < rectangle.getmRect().left + TOUCH_TOLERANCE && startY > rectangle.getmRect().top - TOUCH_TOLERANCE && startY < rectangle.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_TOP_CORNER;
                    } else if (startX > rectangle.getmRect().right - TOUCH_TOLERANCE && startX < rectangle.getmRect().right + TOUCH_TOLERANCE && startY > rectangle.getmRect().top - TOUCH_TOLERANCE && startY < rectangle.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_TOP_CORNER;
                    } else if (startX > rectangle.getmRect().right - TOUCH_TOLERANCE && startX < rectangle.getmRect().right + TOUCH_TOLERANCE && startY > rectangle.getmRect().bottom - TOUCH_TOLERANCE && startY < rectangle.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_RIGHT_BOTTOM_CORNER;
                    } else if (startX > rectangle.getmRect().left - TOUCH_TOLERANCE && startX < rectangle.getmRect().left + TOUCH_TOLERANCE && startY > rectangle.getmRect().bottom - TOUCH_TOLERANCE && startY < rectangle.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_CORNER;
                        rectangleMoveCorner = RECTANGLE_LEFT_BOTTOM_CORNER;
                    } else if (startX > rectangle.getmRect().left - TOUCH_TOLERANCE && startX < rectangle.getmRect().left + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_LEFT_EDGE;
                    } else if (startY > rectangle.getmRect().top - TOUCH_TOLERANCE && startY < rectangle.getmRect().top + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_TOP_EDGE;
                    } else if (startX > rectangle.getmRect().right - TOUCH_TOLERANCE && startX < rectangle.getmRect().right + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_RIGHT_EDGE;
                    } else if (startY > rectangle.getmRect().bottom - TOUCH_TOLERANCE && startY < rectangle.getmRect().bottom + TOUCH_TOLERANCE) {
                        rectangleMoveType = RECTANGLE_MOVE_EDGE;
                        rectangleMoveEdge = RECTANGLE_BOTTOM_EDGE;
                    } else {
                        rectangleMoveType = RECTANGLE_MOVE_ENTIRE;
                    }
                    // The grabbed rectangle leaves the list at once, so the worker stops measuring
                    // it mid-drag and setBitmap can redraw the outlines without it. Only a
                    // committed move adds it back, so lifting within TOUCH_TOLERANCE of the down
                    // point leaves it removed.
                    synchronized (regionLock) {
                        // 待删除区域的名称
                        deleteRectangle(rectangle);
                    }

                    // Repaints the surface from the rebuilt outlines plus the grabbed rectangle in
                    // white at its old place, as the start of the drag preview.
                    Canvas canvas = getHolder().lockCanvas();//刷线布局去画
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景

                    setBitmap();
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawRectangle(canvas, whitePait, rectangle.getmRect().left, rectangle.getmRect().top, rectangle.getmRect().right, rectangle.getmRect().bottom);
                    getHolder().unlockCanvasAndPost(canvas);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                // Insert preview: committed outlines plus a rubber-band rectangle from the down
                // point to the finger; drawRectangle accepts the corners in any order, so dragging
                // up or left previews correctly too.
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawRectangle(ClearCanvas, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    // Offsets are applied to the unchanged stored rectangle each time, so the
                    // preview follows the finger without drift.
                    float xOffset = endX - startX;
                    float yOffset = endY - startY;

                    // A body drag shifts all four sides; the edge and corner drags below shift
                    // only the sides named by the grabbed edge or corner.
                    if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {// 把整个矩形进行移动，将矩形的四个点的坐标都加上偏移量
                        drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left + xOffset, movingRectangle.getmRect().top + yOffset, movingRectangle.getmRect().right + xOffset, movingRectangle.getmRect().bottom + yOffset);
                    }

                    if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {// 边缘移动，找到移动的边
                        if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left + xOffset, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_TOP_EDGE) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + yOffset, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right + xOffset, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom + yOffset);
                        }
                    }

                    if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {// 顶点移动，找到对应的顶点
                        if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left + xOffset, movingRectangle.getmRect().top + yOffset, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top + yOffset, movingRectangle.getmRect().right + xOffset, movingRectangle.getmRect().bottom);
                        }
                        if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right + xOffset, movingRectangle.getmRect().bottom + yOffset);
                        }
                        if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {
                            drawRectangle(ClearCanvas, whitePait, movingRectangle.getmRect().left + xOffset, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom + yOffset);
                        }
                    }
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {//手指安全离开屏幕
                endX = event.getX();
                endY = event.getY();

                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景

                    // Drags shorter than TOUCH_TOLERANCE on both axes add nothing, so a tap on
                    // empty space does not create a rectangle.
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {
                        // Sorts the corners so the stored Rect has left below right and top below
                        // bottom: a drag from (300, 200) to (100, 50) stores Rect(100, 50, 300,
                        // 200).
                        int startX2 = (int) Math.min(startX, endX);
                        int endX2 = (int) Math.max(startX, endX);
                        int startY2 = (int) Math.min(startY, endY);
                        int endY2 = (int) Math.max(startY, endY);

                        // Below the cap the new outline is drawn straight onto regionBitmap; at
                        // the cap addRectangle replaces an existing entry, so setBitmap rebuilds
                        // the layer to erase the replaced outline.
                        if (mRectangleList.size() < RECTANGLE_MAX_COUNT) {// 区分当前数组未满和已满的情况
                            synchronized (regionLock) {
                                addRectangle(new RectView(getRectLabel(), new Rect(startX2, startY2, endX2, endY2)));
                            }
                            drawRectangle(new Canvas(regionBitmap), whitePait, startX, startY, endX, endY);
                        } else {
                            synchronized (regionLock) {
                                addRectangle(new RectView(getRectLabel(), new Rect(startX2, startY2, endX2, endY2)));
                            }
                            setBitmap();
                        }
                    }
                    // Copied out after either branch, so the surface ends up showing the committed
                    // outlines with no preview.
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                }

                if (actionMode == ACTION_MODE_MOVE) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    Canvas regionCanvas = new Canvas(regionBitmap);
                    float xOffset = endX - startX;
                    float yOffset = endY - startY;

                    // Drags shorter than TOUCH_TOLERANCE on both axes commit nothing; the grabbed
                    // rectangle was removed on ACTION_DOWN and stays out of the list.
                    if (Math.abs(xOffset) > TOUCH_TOLERANCE || Math.abs(yOffset) > TOUCH_TOLERANCE) {
                        // A body move builds a new Rect from the shifted sides, each truncated to
                        // int, and keeps the old label.
                        if (rectangleMoveType == RECTANGLE_MOVE_ENTIRE) {// 把整个矩形进行移动，将矩形的四个点的坐标都加上偏移量
                            drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left + xOffset, movingRectangle.getmRect().top + yOffset, movingRectangle.getmRect().right + xOffset, movingRectangle.getmRect().bottom + yOffset);
                            synchronized (regionLock) {
                                addRectangle(new RectView(movingRectangle.getmLable(), new Rect((int) (movingRectangle.getmRect().left + xOffset), (int) (movingRectangle.getmRect().top + yOffset), (int) (movingRectangle.getmRect().right + xOffset), (int) (movingRectangle.getmRect().bottom + yOffset))));
                            }
                            updateRectangleView();
                        }

                        if (rectangleMoveType == RECTANGLE_MOVE_EDGE) {// 边缘移动，找到移动的边
                            if (rectangleMoveEdge == RECTANGLE_LEFT_EDGE) {
                                // Adding the float offset to an int field truncates the sum, so
                                // 100 + 30.7 gives 130. If the edge crosses the opposite one the
                                // two are swapped: left 100 dragged past right 200 to 250 leaves
                                // left 200 and right 250.
                                movingRectangle.getmRect().left += xOffset;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {// 若拉动矩形左边界越过矩形右边界时，交换左右边界
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_TOP_EDGE) {
                                movingRectangle.getmRect().top += yOffset;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {// 若拉动矩形上方边界越过矩形下方边界时，交换上下边界
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_RIGHT_EDGE) {
                                movingRectangle.getmRect().right += xOffset;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {// 若拉动矩形右方边界越过矩形左方边界时，交换左右边界
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveEdge == RECTANGLE_BOTTOM_EDGE) {
                                movingRectangle.getmRect().bottom += yOffset;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {// 若拉动矩形下方边界越过矩形上方边界时，交换上下边界
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                        }

                        // Corner drags move one horizontal and one vertical side, each with its
                        // own crossing swap, so pulling the top-left corner past the bottom-right
                        // mirrors the rectangle instead of inverting it.
                        if (rectangleMoveType == RECTANGLE_MOVE_CORNER) {// 顶点移动，找到对应的顶点
                            if (rectangleMoveCorner == RECTANGLE_LEFT_TOP_CORNER) {
                                movingRectangle.getmRect().left += xOffset;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {// 若将左上角顶点拉过右下角顶点的横坐标，则交换其横坐标值
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().top += yOffset;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {// 若将左上角顶点拉过右下角顶点的纵坐标，则交换其纵坐标值
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_TOP_CORNER) {
                                movingRectangle.getmRect().right += xOffset;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {// 若将右上角顶点拉过左下角顶点的横坐标，应该交换其坐标值
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().top += yOffset;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {// 若将右上角顶点拉过左下角顶点的纵坐标，应该交换其坐标值
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_RIGHT_BOTTOM_CORNER) {
                                movingRectangle.getmRect().right += xOffset;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {// 若将右下角顶点拉过左上角顶点的横坐标，应该交换其坐标值
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().bottom += yOffset;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {// 若将右下角顶点拉过左上角顶点的纵坐标，应该交换其坐标值
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                            if (rectangleMoveCorner == RECTANGLE_LEFT_BOTTOM_CORNER) {
                                movingRectangle.getmRect().left += xOffset;
                                if (movingRectangle.getmRect().right < movingRectangle.getmRect().left) {// 若将左下角顶点拉过右上角顶点的横坐标，则交换其横坐标值
                                    int temp = movingRectangle.getmRect().left;
                                    movingRectangle.getmRect().left = movingRectangle.getmRect().right;
                                    movingRectangle.getmRect().right = temp;
                                }
                                movingRectangle.getmRect().bottom += yOffset;
                                if (movingRectangle.getmRect().bottom < movingRectangle.getmRect().top) {// 若将左下角顶点拉过右上角顶点的纵坐标，则交换其纵坐标值
                                    int temp = movingRectangle.getmRect().bottom;
                                    movingRectangle.getmRect().bottom = movingRectangle.getmRect().top;
                                    movingRectangle.getmRect().top = temp;
                                }
                                drawRectangle(regionCanvas, whitePait, movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom);
                                synchronized (regionLock) {
                                    addRectangle(new RectView(movingRectangle.getmLable(), new Rect(movingRectangle.getmRect().left, movingRectangle.getmRect().top, movingRectangle.getmRect().right, movingRectangle.getmRect().bottom)));
                                }
                                updateRectangleView();
                            }
                        }
                    }
                    updateRectangleView();
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                }
            }
            // Reached after ACTION_UP and for any action other than DOWN, MOVE or UP, such as
            // ACTION_CANCEL.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_LINE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();

                // getLineView hands back a LineView whose line lacks endpoints when no line is
                // near the touch; the check below treats that as nothing to move.
                LineView map = getLineView(new Point((int) startX, (int) startY));
                if (map.getmLine().start != null && map.getmLine().end != null) {
                    // 手指按下的地方已经画好了直线，则进行直线移动操作
                    actionMode = ACTION_MODE_MOVE;
                } else {
                    actionMode = ACTION_MODE_INSERT;
                    // Insert gets no preview on ACTION_DOWN; the rubber-band line first appears on
                    // ACTION_MOVE.
                    return true;
                }
                movingLine = map;
                // Endpoint boxes extend TOUCH_TOLERANCE on each side and the start is tested
                // first; a touch elsewhere near the line moves the whole line.
                if (startX > map.getmLine().start.x - TOUCH_TOLERANCE && startX < map.getmLine().start.x + TOUCH_TOLERANCE && startY > map.getmLine().start.y - TOUCH_TOLERANCE && startY < map.getmLine().start.y + TOUCH_TOLERANCE) {
                    lineMoveType = LINE_MOVE_POINT;
                    lineMovePoint = LINE_START;
                } else if (startX > map.getmLine().end.x - TOUCH_TOLERANCE && startX < map.getmLine().end.x + TOUCH_TOLERANCE && startY > map.getmLine().end.y - TOUCH_TOLERANCE && startY < map.getmLine().end.y + TOUCH_TOLERANCE) {
                    lineMoveType = LINE_MOVE_POINT;
                    lineMovePoint = LINE_END;
                } else {
                    lineMoveType = LINE_MOVE_ENTIRE;
                }

                // As with rectangles, the grabbed line leaves the list now and returns only on a
                // committed move, and the surface shows the remaining outlines plus the grabbed
                // line in white.
                synchronized (regionLock) {
                    deleteLine(map);
                }

                Canvas canvas = getHolder().lockCanvas();//刷线布局去画
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景

                setBitmap();
                canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                drawLine(canvas, whitePait, map.getmLine().start.x, map.getmLine().start.y, map.getmLine().end.x, map.getmLine().end.y);
                getHolder().unlockCanvasAndPost(canvas);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    // Only the moving end is clamped, since the start was inside the view on
                    // ACTION_DOWN: negatives go to 0 and values at or past the edge to the edge
                    // minus PIXCOUNT, so x 1020 in a 1000-wide view becomes 995.
                    if (endX < 0) {
                        endX = 0;
                    } else if (endX >= viewWidth) {
                        endX = viewWidth - PIXCOUNT;
                    }
                    if (endY < 0) {
                        endY = 0;
                    } else if (endY >= viewHeight) {
                        endY = viewHeight - PIXCOUNT;
                    }
                    drawLine(ClearCanvas, whitePait, startX, startY, endX, endY);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    // Each preview applies the offset to the stored endpoints and then clamps each
                    // end on its own, so at the borders the previewed line can change length and
                    // angle instead of stopping.
                    float xOffset = endX - startX;
                    float yOffset = endY - startY;

                    float absStartX;
                    float absStartY;
                    float absEndX;
                    float absEndY;
                    // 异常情况处理：直线起点或结束坐标超出图像坐标
                    if (lineMoveType == LINE_MOVE_ENTIRE) {// 将直线的两个点的坐标分别加上偏移量即可
                        // A whole-line drag shifts both ends; the if chains below test the corner
                        // regions and then the sides. A start at (-20, 300) in a 600-high view,
                        // for example, is caught by the left-side case and becomes (0, 300).
                        absStartX = movingLine.getmLine().start.x + xOffset;
                        absStartY = movingLine.getmLine().start.y + yOffset;
                        absEndX = movingLine.getmLine().end.x + xOffset;
                        absEndY = movingLine.getmLine().end.y + yOffset;

                        if (absStartX <= 0 && absStartY <= 0) {
                            absStartX = 0;
                            absStartY = 0;
                        } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                            absStartX = 0;
                        } else if (absStartX <= 0 && absStartY >= viewHeight) {
                            absStartX = 0;
                            absStartY = viewHeight - PIXCOUNT;
                        } else if (absStartX >= viewWidth && absStartY <= 0) {
                            absStartY = 0;
                        } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                            absStartX = viewWidth - PIXCOUNT;
                            absStartY = viewHeight - PIXCOUNT;
                        } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                            absStartY = viewHeight - PIXCOUNT;
                        } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                            absStartY = 0;
                        } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                            absStartX = viewWidth - PIXCOUNT;
                        }
                        if (absEndX <= 0 && absEndY <= 0) {
                            absEndX = 0;
                            absEndY = 0;
                        } else if (absEndX <= 0 && absEndY > 0 && absEndY <= viewHeight) {
                            absEndX = 0;
                        } else if (absEndX <= 0 && absEndY >= viewHeight) {
                            absEndX = 0;
                            absEndY = viewHeight - PIXCOUNT;
                        } else if (absEndX >= viewWidth && absEndY <= 0) {
                            absEndX = viewWidth;
                            absEndY = 0;
                        } else if (absEndX >= viewWidth && absEndY >= viewHeight) {
                            absEndX = viewWidth - PIXCOUNT;
                            absEndY = viewHeight - PIXCOUNT;
                        } else if (absEndX > 0 && absEndX <= viewWidth && absEndY >= viewHeight) {
                            absEndY = viewHeight - PIXCOUNT;
                        } else if (absEndX > 0 && absEndX <= viewWidth && absEndY <= 0) {
                            absEndY = 0;
                        } else if (absEndX >= viewWidth && absEndY > 0 && absEndY < viewHeight) {
                            absEndX = viewWidth - PIXCOUNT;
                        }


                        drawLine(ClearCanvas, whitePait, absStartX, absStartY, absEndX, absEndY);
                    } else if (lineMoveType == LINE_MOVE_POINT) {// 处理超出边界的坐标点
                        if (lineMovePoint == LINE_START) {
                            // Dragging the start leaves the end at its stored position, though the
                            // end still passes through the same kind of clamp chain.
                            absStartX = movingLine.getmLine().start.x + xOffset;
                            absStartY = movingLine.getmLine().start.y + yOffset;
                            absEndX = movingLine.getmLine().end.x;
                            absEndY = movingLine.getmLine().end.y;

                            if (absStartX <= 0 && absStartY <= 0) {
                                absStartX = 0;
                                absStartY = 0;
                            } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                                absStartX = 0;
                            } else if (absStartX <= 0 && absStartY >= viewHeight) {
                                absStartX = 0;
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX >= viewWidth && absStartY <= 0) {
                                absStartY = 0;
                            } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                                absStartX = viewWidth - PIXCOUNT;
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                                absStartY = 0;
                            } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                                absStartX = viewWidth - PIXCOUNT;
                            }
                            if (absEndX <= 0 && absEndY <= 0) {
                                absEndX = 0;
                                absEndY = 0;
                            } else if (absEndX <= 0 && absEndY > 0 && absEndY <= viewHeight) {
                                absEndX = 0;
                            } else if (absEndX <= 0 && absEndY >= viewHeight) {
                                absEndX = 0;
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX >= viewWidth && absEndY <= 0) {
                                // 坐标保持不变
                            } else if (absEndX >= viewWidth && absEndY >= viewHeight) {
                                absEndX = viewWidth - PIXCOUNT;
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX > 0 && absEndX <= viewWidth && absEndY >= viewHeight) {
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX > 0 && absEndX <= viewWidth && absEndY <= 0) {
                                absEndY = 0;
                            } else if (absEndX >= viewWidth && absEndY > 0 && absEndY < viewHeight) {
                                absEndX = viewWidth - PIXCOUNT;
                            }

                            drawLine(ClearCanvas, whitePait, absStartX, absStartY, absEndX, absEndY);
                        } else if (lineMovePoint == LINE_END) {
                            // Dragging the end keeps the start at its stored position; both ends
                            // are clamped.
                            absStartX = movingLine.getmLine().start.x;
                            absStartY = movingLine.getmLine().start.y;
                            absEndX = movingLine.getmLine().end.x + xOffset;
                            absEndY = movingLine.getmLine().end.y + yOffset;

                            if (absStartX <= 0 && absStartY <= 0) {
                                absStartX = 0;
                                absStartY = 0;
                            } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                                absStartX = 0;
                            } else if (absStartX <= 0 && absStartY >= viewHeight) {
                                absStartX = 0;
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX >= viewWidth && absStartY <= 0) {
                                absStartY = 0;
                            } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                                absStartX = viewWidth - PIXCOUNT;
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                                absStartY = 0;
                            } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                                absStartX = viewWidth - PIXCOUNT;
                            }
                            if (absEndX <= 0 && absEndY <= 0) {
                                absEndX = 0;
                                absEndY = 0;
                            } else if (absEndX <= 0 && absEndY > 0 && absEndY <= viewHeight) {
                                absEndX = 0;
                            } else if (absEndX <= 0 && absEndY >= viewHeight) {
                                absEndX = 0;
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX >= viewWidth && absEndY <= 0) {
                                absEndX = 0;
                            } else if (absEndX >= viewWidth && absEndY >= viewHeight) {
                                absEndX = viewWidth - PIXCOUNT;
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX > 0 && absEndX <= viewWidth && absEndY >= viewHeight) {
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX > 0 && absEndX <= viewWidth && absEndY <= 0) {
                                absEndY = 0;
                            } else if (absEndX >= viewWidth && absEndY > 0 && absEndY < viewHeight) {
                                absEndX = viewWidth - PIXCOUNT;
                            }
                            drawLine(ClearCanvas, whitePait, absStartX, absStartY, absEndX, absEndY);
                        }
                    }
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {//手指安全离开屏幕
                endX = event.getX();
                endY = event.getY();
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    // Lines shorter than TOUCH_TOLERANCE on both axes are not added; otherwise the
                    // lifted end is clamped into the view and both ends are truncated to int
                    // Points.
                    if (Math.abs(endX - startX) > TOUCH_TOLERANCE || Math.abs(endY - startY) > TOUCH_TOLERANCE) {
                        if (endX < 0) {
                            endX = 0;
                        } else if (endX >= viewWidth) {
                            endX = viewWidth - PIXCOUNT;
                        }
                        if (endY < 0) {
                            endY = 0;
                        } else if (endY >= viewHeight) {
                            endY = viewHeight - PIXCOUNT;
                        }
                        Point start = new Point((int) startX, (int) startY);
                        Point end = new Point((int) endX, (int) endY);
                        // Below the cap the outline is drawn straight onto regionBitmap; at the
                        // cap addLine replaces the existing line and setBitmap rebuilds the layer
                        // to erase it.
                        if (mLinesList.size() < LINE_MAX_COUNT) {// 区分当前数组未满和已满的情况
                            synchronized (regionLock) {
                                addLine(new LineView(getLineLabel(), new Line(start, end)));
                            }
                            drawLine(new Canvas(regionBitmap), whitePait, startX, startY, endX, endY);
                        } else {
                            synchronized (regionLock) {
                                addLine(new LineView(getLineLabel(), new Line(start, end)));
                            }
                            setBitmap();
                        }
                    }
                    // Runs whether or not a line was added, replacing the preview on the surface
                    // with the committed outlines.
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    Canvas regionCanvas = new Canvas(regionBitmap);
                    float xOffset = endX - startX;
                    float yOffset = endY - startY;

                    float absStartX;
                    float absStartY;
                    float absEndX;
                    float absEndY;
                    // A committed move draws the clamped line onto the outline layer and adds a
                    // new LineView with the original label; shorter drags add nothing, leaving the
                    // line removed.
                    if (Math.abs(xOffset) > TOUCH_TOLERANCE || Math.abs(yOffset) > TOUCH_TOLERANCE) {
                        if (lineMoveType == LINE_MOVE_ENTIRE) {
                            absStartX = movingLine.getmLine().start.x + xOffset;
                            absStartY = movingLine.getmLine().start.y + yOffset;
                            absEndX = movingLine.getmLine().end.x + xOffset;
                            absEndY = movingLine.getmLine().end.y + yOffset;

                            if (absStartX <= 0 && absStartY <= 0) {
                                absStartX = 0;
                                absStartY = 0;
                            } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                                absStartX = 0;
                            } else if (absStartX <= 0 && absStartY >= viewHeight) {
                                absStartX = 0;
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX >= viewWidth && absStartY <= 0) {
                                absStartY = 0;
                            } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                                absStartX = viewWidth - PIXCOUNT;
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                                absStartY = viewHeight - PIXCOUNT;
                            } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                                absStartY = 0;
                            } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                                absStartX = viewWidth - PIXCOUNT;
                            }
                            if (absEndX <= 0 && absEndY <= 0) {
                                absEndX = 0;
                                absEndY = 0;
                            } else if (absEndX <= 0 && absEndY > 0 && absEndY <= viewHeight) {
                                absEndX = 0;
                            } else if (absEndX <= 0 && absEndY >= viewHeight) {
                                absEndX = 0;
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX >= viewWidth && absEndY <= 0) {
                                absEndX = viewWidth;
                                absEndY = 0;
                            } else if (absEndX >= viewWidth && absEndY >= viewHeight) {
                                absEndX = viewWidth - PIXCOUNT;
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX > 0 && absEndX <= viewWidth && absEndY >= viewHeight) {
                                absEndY = viewHeight - PIXCOUNT;
                            } else if (absEndX > 0 && absEndX <= viewWidth && absEndY <= 0) {
                                absEndY = 0;
                            } else if (absEndX >= viewWidth && absEndY > 0 && absEndY < viewHeight) {
                                absEndX = viewWidth - PIXCOUNT;
                            }

                            // regionBitmap was rebuilt without the grabbed line on ACTION_DOWN, so
                            // drawing the new position here leaves exactly one copy of it.
                            drawLine(regionCanvas, whitePait, absStartX, absStartY, absEndX, absEndY);
                            synchronized (regionLock) {
                                Point start = new Point((int) absStartX, (int) absStartY);
                                Point end = new Point((int) absEndX, (int) absEndY);
                                addLine(new LineView(movingLine.getmLabel(), new Line(start, end)));
                                updateLineView();
                            }
                        } else if (lineMoveType == LINE_MOVE_POINT) {
                            if (lineMovePoint == LINE_START) {
                                absStartX = movingLine.getmLine().start.x + xOffset;
                                absStartY = movingLine.getmLine().start.y + yOffset;
                                absEndX = movingLine.getmLine().end.x;
                                absEndY = movingLine.getmLine().end.y;

                                if (absStartX <= 0 && absStartY <= 0) {
                                    absStartX = 0;
                                    absStartY = 0;
                                } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                                    absStartX = 0;
                                } else if (absStartX <= 0 && absStartY >= viewHeight) {
                                    absStartX = 0;
                                    absStartY = viewHeight - PIXCOUNT;
                                } else if (absStartX >= viewWidth && absStartY <= 0) {
                                    absStartY = 0;
                                } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                                    absStartX = viewWidth - PIXCOUNT;
                                    absStartY = viewHeight - PIXCOUNT;
                                } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                                    absStartY = viewHeight - PIXCOUNT;
                                } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                                    absStartY = 0;
                                } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                                    absStartX = viewWidth - PIXCOUNT;
                                }
                                if (absEndX <= 0 && absEndY <= 0) {
                                    absEndX = 0;
                                    absEndY = 0;
                                } else if (absEndX <= 0 && absEndY > 0 && absEndY <= viewHeight) {
                                    absEndX = 0;
                                } else if (absEndX <= 0 && absEndY >= viewHeight) {
                                    absEndX = 0;
                                    absEndY = viewHeight - PIXCOUNT;
                                } else if (absEndX >= viewWidth && absEndY <= 0) {
                                    // 坐标保持不变
                                } else if (absEndX >= viewWidth && absEndY >= viewHeight) {
                                    absEndX = viewWidth - PIXCOUNT;
                                    absEndY = viewHeight - PIXCOUNT;
                                } else if (absEndX > 0 && absEndX <= viewWidth && absEndY >= viewHeight) {
                                    absEndY = viewHeight - PIXCOUNT;
                                } else if (absEndX > 0 && absEndX <= viewWidth && absEndY <= 0) {
                                    absEndY = 0;
                                } else if (absEndX >= viewWidth && absEndY > 0 && absEndY < viewHeight) {
                                    absEndX = viewWidth - PIXCOUNT;
                                }

                                drawLine(regionCanvas, whitePait, absStartX, absStartY, absEndX, absEndY);
                                synchronized (regionLock) {
                                    Point start = new Point((int) absStartX, (int) absStartY);
                                    Point end = new Point((int) absEndX, (int) absEndY);
                                    addLine(new LineView(movingLine.getmLabel(), new Line(start, end)));
                                    updateLineView();
                                }
                            } else if (lineMovePoint == LINE_END) {
                                absStartX = movingLine.getmLine().start.x;
                                absStartY = movingLine.getmLine().start.y;
                                absEndX = movingLine.getmLine().end.x + xOffset;
                                absEndY = movingLine.getmLine().end.y + yOffset;

                                if (absStartX <= 0 && absStartY <= 0) {
                                    absStartX = 0;
                                    absStartY = 0;
                                } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                                    absStartX = 0;
                                } else if (absStartX <= 0 && absStartY >= viewHeight) {
                                    absStartX = 0;
                                    absStartY = viewHeight - PIXCOUNT;
                                } else if (absStartX >= viewWidth && absStartY <= 0) {
                                    absStartY = 0;
                                } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                                    absStartX = viewWidth - PIXCOUNT;
                                    absStartY = viewHeight - PIXCOUNT;
                                } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                                    absStartY = viewHeight - PIXCOUNT;
                                } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                                    absStartY = 0;
                                } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                                    absStartX = viewWidth - PIXCOUNT;
                                }
                                if (absEndX <= 0 && absEndY <= 0) {
                                    absEndX = 0;
                                    absEndY = 0;
                                } else if (absEndX <= 0 && absEndY > 0 && absEndY <= viewHeight) {
                                    absEndX = 0;
                                } else if (absEndX <= 0 && absEndY >= viewHeight) {
                                    absEndX = 0;
                                    absEndY = viewHeight - PIXCOUNT;
                                } else if (absEndX >= viewWidth && absEndY <= 0) {
                                    absEndX = 0;
                                } else if (absEndX >= viewWidth && absEndY >= viewHeight) {
                                    absEndX = viewWidth - PIXCOUNT;
                                    absEndY = viewHeight - PIXCOUNT;
                                } else if (absEndX > 0 && absEndX <= viewWidth && absEndY >= viewHeight) {
                                    absEndY = viewHeight - PIXCOUNT;
                                } else if (absEndX > 0 && absEndX <= viewWidth && absEndY <= 0) {
                                    absEndY = 0;
                                } else if (absEndX >= viewWidth && absEndY > 0 && absEndY < viewHeight) {
                                    absEndX = viewWidth - PIXCOUNT;
                                }
                                drawLine(regionCanvas, whitePait, absStartX, absStartY, absEndX, absEndY);
                                synchronized (regionLock) {
                                    Point start = new Point((int) absStartX, (int) absStartY);
                                    Point end = new Point((int) absEndX, (int) absEndY);
                                    addLine(new LineView(movingLine.getmLabel(), new Line(start, end)));
                                    updateLineView();
                                }
                            }
                        }
                    }
                    updateLineView();
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                }
            }
            // As in rectangle mode, ACTION_UP and any other action end here with false.
            return false;
        } else if (temperatureRegionMode == REGION_MODE_POINT) {
            // Events in the top 10 view pixels are consumed before any handling, so a point
            // gesture that starts there does nothing, and an UP that ends there skips the commit.
            if (event.getY() < 10) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
                // getPointView returns a blank PointView at (0, 0) when no point is within
                // TOUCH_TOLERANCE, which selects insert; insert draws a cross at the finger right
                // away as its preview.
                PointView mapPoint = getPointView(new Point((int) startX, (int) startY));
                if (mapPoint.getmPoint().equals(new Point())) {
                    actionMode = ACTION_MODE_INSERT;
                    Canvas canvas = getHolder().lockCanvas();
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);//绘制点线面
                    drawPoint(canvas, whitePait, startX, startY);
                    getHolder().unlockCanvasAndPost(canvas);
                } else {
                    actionMode = ACTION_MODE_MOVE;
                    movingPoint = mapPoint;

                    // The grabbed point leaves the list now and is added back only by a committed
                    // move, so a tap on an existing point removes it.
                    synchronized (regionLock) {
                        deletePoint(mapPoint);
                    }
                    setBitmap();


                    Canvas canvas = getHolder().lockCanvas();//刷线布局去画
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    canvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawPoint(canvas, whitePait, movingPoint.getmPoint().x, movingPoint.getmPoint().y);
                    getHolder().unlockCanvasAndPost(canvas);
                }

                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endX = event.getX();
                endY = event.getY();
                // The insert preview follows the finger unclamped; the point is placed where the
                // finger lifts, not where it went down.
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    drawPoint(ClearCanvas, whitePait, endX, endY);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);

                    // The move preview clamps into the view with a PIXCOUNT margin on every side:
                    // a point at (30, 40) dragged by (-50, 0) reaches x -20 and is shown at (5,
                    // 40).
                    float xOffset = endX - startX;
                    float yOffset = endY - startY;
                    float absStartX = movingPoint.getmPoint().x + xOffset;
                    float absStartY = movingPoint.getmPoint().y + yOffset;
                    if (absStartX <= 0 && absStartY <= 0) {
                        absStartX = PIXCOUNT;
                        absStartY = PIXCOUNT;
                    } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                        absStartX = PIXCOUNT;
                    } else if (absStartX <= 0 && absStartY >= viewHeight) {
                        absStartX = PIXCOUNT;
                        absStartY = viewHeight - PIXCOUNT;
                    } else if (absStartX >= viewWidth && absStartY <= 0) {
                        absStartY = PIXCOUNT;
                    } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                        absStartX = viewWidth - PIXCOUNT;
                        absStartY = viewHeight - PIXCOUNT;
                    } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                        absStartY = viewHeight - PIXCOUNT;
                    } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                        absStartY = PIXCOUNT;
                    } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                        absStartX = viewWidth - PIXCOUNT;
                    }
                    drawPoint(ClearCanvas, whitePait, absStartX, absStartY);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                endX = event.getX();
                endY = event.getY();
                // Insert commits on any lift, with no distance check, at the lift position; below
                // the cap the cross is drawn onto regionBitmap directly, and at the cap the
                // existing point is replaced and the layer rebuilt.
                if (actionMode == ACTION_MODE_INSERT) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    if (mPontsList.size() < POINT_MAX_COUNT) {// 区分当前数组未满和已满的情况
                        synchronized (regionLock) {
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        drawPoint(new Canvas(regionBitmap), whitePait, endX, endY);
                    } else {
                        synchronized (regionLock) {
                            addPoint(new PointView(getPointLabel(), new Point((int) endX, (int) endY)));
                        }
                        setBitmap();
                    }
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                } else if (actionMode == ACTION_MODE_MOVE) {
                    Canvas ClearCanvas = getHolder().lockCanvas();//刷线布局去画
                    ClearCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                    Canvas regionCanvas = new Canvas(regionBitmap);
                    float xOffset = endX - startX;
                    float yOffset = endY - startY;

                    // The drop position is clamped into the view before the distance check decides
                    // whether to commit it.
                    float absStartX = movingPoint.getmPoint().x + xOffset;
                    float absStartY = movingPoint.getmPoint().y + yOffset;
                    if (absStartX <= 0 && absStartY <= 0) {
                        absStartX = PIXCOUNT;
                        absStartY = PIXCOUNT;
                    } else if (absStartX <= 0 && absStartY > 0 && absStartY <= viewHeight) {
                        absStartX = PIXCOUNT;
                    } else if (absStartX <= 0 && absStartY >= viewHeight) {
                        absStartX = PIXCOUNT;
                        absStartY = viewHeight - PIXCOUNT;
                    } else if (absStartX >= viewWidth && absStartY <= 0) {
                        absStartY = 0;
                    } else if (absStartX >= viewWidth && absStartY >= viewHeight) {
                        absStartX = viewWidth - PIXCOUNT;
                        absStartY = viewHeight - PIXCOUNT;
                    } else if (absStartX > 0 && absStartX <= viewWidth && absStartY >= viewHeight) {
                        absStartY = viewHeight - PIXCOUNT;
                    } else if (absStartX > 0 && absStartX <= viewWidth && absStartY <= 0) {
                        absStartY = PIXCOUNT;
                    } else if (absStartX >= viewWidth && absStartY > 0 && absStartY < viewHeight) {
                        absStartX = viewWidth - PIXCOUNT;
                    }
                    // Only a drag beyond TOUCH_TOLERANCE re-adds the point with its old label.
                    if (Math.abs(xOffset) > TOUCH_TOLERANCE || Math.abs(yOffset) > TOUCH_TOLERANCE) {
                        drawPoint(regionCanvas, whitePait, absStartX, absStartY);
                        synchronized (regionLock) {
                            addPoint(new PointView(movingPoint.getmLabel(), new Point((int) absStartX, (int) absStartY)));
                        }
                    }
                    updatePointView();
                    ClearCanvas.drawBitmap(regionBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);
                    getHolder().unlockCanvasAndPost(ClearCanvas);
                }
            }
            return false;
        } else if (temperatureRegionMode == REGION_MODE_NONE) {
            // With no region mode, touches are consumed and nothing is drawn.
            return true;
        }

        // Mode values outside 0 to 3 leave the event unhandled.
        return false;
    }

    /**
     * Below POINT_MAX_COUNT the point is inserted at the index named by its label's second
     * character; at the cap the entries shift down one place, are relabelled P, and the new point
     * replaces the last entry. With the cap at 1 the shift loop never runs and the single entry is
     * replaced.
     */
    public void addPoint(PointView mapPoint) {
        if (mPontsList.size() < POINT_MAX_COUNT) {// 当前数组大小未满的情况下，可直接进行添加操作
            // P1 goes to index 0 and P2 to index 1; a label without a digit at position 1 throws
            // NumberFormatException, and an index past the list size throws
            // IndexOutOfBoundsException.
            int pos = Integer.valueOf(mapPoint.getmLabel().substring(1, 2));
            mPontsList.add(pos - 1, mapPoint);
        } else {// 当前数组大小已满，每一个元素的下标向前递减1位，然后用新元素替换最后一个元素。
            for (int i = 0; i < mPontsList.size() - 1; i++) {
                PointView p = mPontsList.get(i + 1);
                p.setmLabel("P");
                mPontsList.set(i, p);
            }
            mPontsList.set(mPontsList.size() - 1, mapPoint);
        }
    }

    // 根据被点击的点的坐标获取点对象的实例（如果有之前的话），用于判断是添加还是移动
    public PointView getPointView(Point point) {
        // Starts with a blank PointView at (0, 0), which onTouch reads as no hit. Each stored
        // point within TOUCH_TOLERANCE on both axes overwrites the label and position, so the last
        // match in list order wins.
        PointView mapPoint = new PointView("", new Point());
        PointView currentMapPoint;
        for (int i = 0; i < mPontsList.size(); i++) {
            currentMapPoint = mPontsList.get(i);
            Point pointDrag = currentMapPoint.getmPoint();
            if (pointDrag.x > point.x - TOUCH_TOLERANCE && pointDrag.x < point.x + TOUCH_TOLERANCE && pointDrag.y > point.y - TOUCH_TOLERANCE && pointDrag.y < point.y + TOUCH_TOLERANCE) {
                mapPoint.setmLabel(currentMapPoint.getmLabel());
                mapPoint.setmPoint(pointDrag);
            }
        }
        return mapPoint;
    }

    /**
     * Removes the first entry whose label equals the given one; an unmatched label leaves the list
     * as it is.
     */
    public void deletePoint(PointView pointView) {
        for (int i = 0; i < mPontsList.size(); i++) {
            if (mPontsList.get(i).getmLabel().equals(pointView.getmLabel())) {
                mPontsList.remove(i);
                break;
            }
        }
    }

    /**
     * Removes the first point and renumbers the rest: [P1, P2, P3] becomes the old P2 relabelled
     * P1 followed by the old P3 relabelled P2. On an empty list remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void deletePoint() {
        for (int i = 0; i < mPontsList.size() - 1; i++) {
            PointView p = mPontsList.get(i + 1);
            p.setmLabel("P" + (i + 1));
            mPontsList.set(i, p);
        }
        mPontsList.remove(mPontsList.size() - 1);
    }

    /**
     * Same insert-or-replace rule as addPoint, with the label digit choosing the index and shifted
     * lines relabelled L.
     */
    public void addLine(LineView line) {
        if (mLinesList.size() < LINE_MAX_COUNT) {
            int id = Integer.valueOf(line.getmLabel().substring(1, 2));
            mLinesList.add(id - 1, line);
        } else {
            for (int i = 0; i < mLinesList.size() - 1; i++) {
                LineView l = mLinesList.get(i + 1);
                l.setmLabel("L");
                mLinesList.set(i, l);
            }
            mLinesList.set(mLinesList.size() - 1, line);
        }
    }

    // 根据被点击的点的坐标获取直线对象的实例（如果有之前的话），用于判断是拖动直线还是拖动直线的端点
    public LineView getLineView(Point point) {
        // The test uses the perpendicular distance from the touch to the infinite line through
        // both ends, truncated to int, plus an x-range check so touches beyond either end by more
        // than TOUCH_TOLERANCE miss. For the line (0, 0) to (100, 0) and a touch at (50, 30) the
        // numerator is -3000 and the length 100, giving 30, within 48, so it hits. The last
        // matching line wins, and the returned object is the list entry itself.
        LineView mapLine = new LineView("", new Line());
        for (int i = 0; i < mLinesList.size(); i++) {
            LineView currentMapLine = mLinesList.get(i);
            int absX1Y1 = Math.min(currentMapLine.getmLine().start.x, currentMapLine.getmLine().end.x);
            int absX2Y2 = Math.max(currentMapLine.getmLine().start.x, currentMapLine.getmLine().end.x);// 找到直线上两个点的横坐标的最大值和最小值
            // 点到直线的距离
            int distance = (int) (((currentMapLine.getmLine().end.y - currentMapLine.getmLine().start.y) * point.x - (currentMapLine.getmLine().end.x - currentMapLine.getmLine().start.x) * point.y + currentMapLine.getmLine().end.x * currentMapLine.getmLine().start.y - currentMapLine.getmLine().start.x * currentMapLine.getmLine().end.y) / Math.sqrt(Math.pow((currentMapLine.getmLine().end.y - currentMapLine.getmLine().start.y), 2) + Math.pow((currentMapLine.getmLine().end.x - currentMapLine.getmLine().start.x), 2)));
            if (Math.abs(distance) < TOUCH_TOLERANCE && point.x > absX1Y1 - TOUCH_TOLERANCE && point.x < absX2Y2 + TOUCH_TOLERANCE) {
                mapLine = currentMapLine;
            }
        }
        return mapLine;
    }

    public void deleteLine(LineView line) {
        for (int i = 0; i < mLinesList.size(); i++) {
            if (mLinesList.get(i).getmLabel().equals(line.getmLabel())) {
                mLinesList.remove(i);
                break;
            }
        }
    }

    /**
     * The label is parsed before the emptiness check, so even the first rectangle needs a digit as
     * its second character; an empty list appends, otherwise the digit chooses the index. At the
     * cap the shift-and-replace rule of addPoint applies, relabelling shifted entries R.
     */
    public void addRectangle(RectView rectangle) {
        if (mRectangleList.size() < RECTANGLE_MAX_COUNT) {
            int id = Integer.valueOf(rectangle.getmLable().substring(1, 2));
            if (mRectangleList.size() == 0) {
                mRectangleList.add(rectangle);
            } else {
                mRectangleList.add(id - 1, rectangle);
            }
        } else {
            for (int i = 0; i < mRectangleList.size() - 1; i++) {
                RectView r = mRectangleList.get(i + 1);
                r.setmLable("R");
                mRectangleList.set(i, r);
            }
            mRectangleList.set(mRectangleList.size() - 1, rectangle);
        }
    }

    // 根据被点击的点的坐标获取矩形对象的实例（如果有之前的话），用于判断是添加矩形还是拖动矩形
    public RectView getRectangleView(Point point) {
        // A rectangle grown by TOUCH_TOLERANCE on every side must contain the touch; the last
        // containing rectangle wins, and the returned object is the list entry, so later in-place
        // edits to its Rect change that same object.
        RectView rectangle = new RectView("", new Rect());
        RectView actrectangle;
        for (int i = 0; i < mRectangleList.size(); i++) {
            actrectangle = mRectangleList.get(i);
            if (actrectangle.getmRect().left - TOUCH_TOLERANCE < point.x && actrectangle.getmRect().right + TOUCH_TOLERANCE > point.x && actrectangle.getmRect().top - TOUCH_TOLERANCE < point.y && actrectangle.getmRect().bottom + TOUCH_TOLERANCE > point.y) {
                rectangle = actrectangle;
            }
        }
        return rectangle;
    }

    /**
     * Removes the first rectangle with an equal label; its outline stays on regionBitmap until the
     * caller runs setBitmap.
     */
    public void deleteRectangle(RectView rect) {
        for (int i = 0; i < mRectangleList.size(); i++) {
            if (mRectangleList.get(i).getmLable().equals(rect.getmLable())) {
                mRectangleList.remove(i);
                break;
            }
        }
    }

    //绘制点（十字标记）
    private void drawPoint(Canvas canvas, Paint paint, float x, float y) {
        // A horizontal and a vertical segment crossing at (x, y), each 2 * POINT_SIZE long.
        canvas.drawLines(new float[]{x - POINT_SIZE, y, x + POINT_SIZE, y, x, y - POINT_SIZE, x, y + POINT_SIZE}, paint);
    }

    // 绘制直线
    private void drawLine(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        canvas.drawLines(new float[]{startX, startY, endX, endY}, paint);
    }

    // 绘制矩形，传入左上顶点和右下顶点的四个坐标值
    private void drawRectangle(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        // Four segments listed as endpoint pairs, top, right, bottom, left; the two corners may
        // come in any order, which lets drag previews run in any direction.
        canvas.drawLines(new float[]{startX, startY, endX, startY, endX, startY, endX, endY, endX, endY, startX, endY, startX, endY, startX, startY}, paint);
    }

    //绘制点，用最高点和最低点
    private void drawDot(Canvas canvas, Paint paint, float x, float y) {
        // Draws a single point whose size and shape come from the paint's stroke width and cap.
        canvas.drawPoint(x, y, paint);
    }

    // 将点、直线和矩形都画到位图上
    private void setBitmap() {
        // A fresh bitmap is the only way a shape leaves the outline layer, since drawing cannot
        // erase an outline already painted; callers run this after removing or replacing a shape.
        // Points, lines and rectangles are redrawn in that order, in white.
        regionBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(regionBitmap);
        for (int i = 0; i < mPontsList.size(); i++) {
            PointView map = mPontsList.get(i);
            drawPoint(canvas, whitePait, map.getmPoint().x, map.getmPoint().y);
        }
        for (int i = 0; i < mLinesList.size(); i++) {
            LineView line = mLinesList.get(i);
            drawLine(canvas, whitePait, line.getmLine().start.x, line.getmLine().start.y, line.getmLine().end.x, line.getmLine().end.y);
        }
        for (int i = 0; i < mRectangleList.size(); i++) {
            RectView rectangle = mRectangleList.get(i);
            drawRectangle(canvas, whitePait, rectangle.getmRect().left, rectangle.getmRect().top, rectangle.getmRect().right, rectangle.getmRect().bottom);
        }
    }

    // 关于测温数据的子线程
    private boolean runflag;
    /**
     * Replaced wholesale by setTemperatureFromCallback; the worker reads through this field on
     * every pixel access, so a frame arriving mid-pass switches the remaining reads to the new
     * array.
     */
    private float[] temperatureFrame = new float[110602];// 前10个数值为标识数据，温度数据从下标10开始

    /**
     * Sets runflag before creating the thread so the loop condition holds on its first check. Each
     * call creates a new Thread around the same runnable and overwrites temperatureThread, so the
     * previous one should be stopped first; stop() only interrupts and joins the thread held at
     * that time.
     */
    public void start() {
        runflag = true;//启动了子线程
        //设置循环标志位
        temperatureThread = new Thread(runnable);
        setVisibility(INVISIBLE);
        temperatureThread.start();
    }

    /**
     * Built once in the constructor; every thread made by start() runs this same body and rebuilds
     * the paints.
     */
    private Runnable runnable;

    /**
     * Only clears the flag: the worker finishes its current pass and sleep, then exits; nothing
     * waits for it.
     */
    public void pause() {
        runflag = false;
    }

    /**
     * Draws the last composited layer and then wipes the whole surface with a CLEAR transfer mode,
     * so the posted result is fully transparent. lockCanvas may return null when there is no
     * surface, and then nothing is drawn or posted.
     */
    public void ClearDraw() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除背景
                canvas.drawBitmap(regionAndValueBitmap, new Rect(0, 0, viewWidth, viewHeight), new Rect(0, 0, viewWidth, viewHeight), null);//绘制点线面
                final Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPaint(paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
        // postInvalidate may be called from any thread and asks for the view to be redrawn.
        postInvalidate();
    }

    /**
     * Empties all three lists under regionLock, erases both layers to transparent and clears the
     * surface, then zeroes the panel counts so long presses find no entries until the next pass
     * recounts them. With empty lists the worker stops repainting, so the surface stays clear.
     */
    public void clear() {
        synchronized (regionLock) {
            mPontsList.clear();
            mLinesList.clear();
            mRectangleList.clear();
        }

        if (regionAndValueBitmap != null)
            regionAndValueBitmap.eraseColor(Color.TRANSPARENT);
        if (regionBitmap != null)
            regionBitmap.eraseColor(Color.TRANSPARENT);
        ClearDraw();
        pointCou = 0;
        lineCou = 0;
        rectCou = 0;
    }

    /**
     * pause() breaks the loop condition, interrupt() cuts short any sleep, and join() blocks the
     * caller until run returns; an interrupt of the caller during join is caught and printed.
     */
    public void stop() {
        pause();
        if (temperatureThread != null) {
            temperatureThread.interrupt();
            try {
                temperatureThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Taking regionLock makes the caller wait for any composite pass in progress; the bitmap
     * returned is the same object that later passes keep redrawing.
     */
    public Bitmap getRegionAndValueBitmap() {
        synchronized (regionLock) {
            return regionAndValueBitmap;
        }
    }

    /**
     * Created with the constructing thread's Looper, so the delayed long-press callback from
     * onTouch runs on that same thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts of line, point and rectangle entries in the last drawn panel; drawTemperatureResult
     * sets them on the worker and dealLongClickAction reads them to ignore presses on empty slots.
     */
    private int lineCou = 0, pointCou = 0, rectCou = 0;
    /**
     * Screen size in pixels taken in the constructor; only the 90-degree long-press zones use the
     * width.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;


    public float getMaxTemperature() {
        return maxTemperature;
    }

    public float getMinTemperature() {
        return minTemperature;
    }

    private float maxTemperature;
    private float minTemperature;


    /**
     * One row of readings for a labelled shape; built on each pass, serialised for the log line
     * and turned into panel text.
     */
    public class TemperatureResult {
        private String lable;
        private float minTemperature;
        private float maxTemperature;
        private float averageTemperature;

        public TemperatureResult(String lable, float minTemperature, float maxTemperature, float averageTemperature) {
            this.lable = lable;
            this.minTemperature = minTemperature;
            this.maxTemperature = maxTemperature;
            this.averageTemperature = averageTemperature;
        }

        public float getMinTemperature() {
            return minTemperature;
        }

        public void setMinTemperature(float minTemperature) {
            this.minTemperature = minTemperature;
        }

        public float getMaxTemperature() {
            return maxTemperature;
        }

        public void setMaxTemperature(float maxTemperature) {
            this.maxTemperature = maxTemperature;
        }

        public float getAverageTemperature() {
            return averageTemperature;
        }

        public void setAverageTemperature(float averageTemperature) {
            this.averageTemperature = averageTemperature;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }

    /**
     * Builds three text blocks, lines, points and rectangles, in the unit read through
     * SharedPreferencesUtils under the key temperatureUnit, and draws each as a 300-pixel-wide
     * StaticLayout. Blocks sit 320 pixels apart along the rotated layout axis, each moving one
     * slot for every non-empty block before it: at 0 degrees with all three present they start at
     * x 10, 330 and 650. A unit value other than 1, 2 or 3 draws no text but still zeroes the
     * counts.
     */
    private void drawTemperatureResult(Canvas canvas, List<TemperatureResult> mTemperatureResult, Context context) {
        String temperatureUnit = SharedPreferencesUtils.getString(context, "temperatureUnit", "1");

        // One decimal place: 36.56 shows as 36.6.
        DecimalFormat df = new DecimalFormat("0.0");

        TextPaint paintTxt = null;
        // Counts restart at zero on each pass and rise only for the entries written below.
        lineCou = 0;
        pointCou = 0;
        rectCou = 0;
        StaticLayout lineStaticLayoutLeftTop, pointStaticLayoutLeftTop, rectStaticLayoutLeftTop;
        String lineStr = new String();
        String pointStr = new String();
        String rectStr = new String();
        //从顶部开始排列
        float locTopX = 10;
        // Panel anchor per screen angle: 90 puts it at the top right, 270 at the bottom left, 180
        // at the bottom right, and any other value at the top left. Each block is rotated about
        // its anchor by the same angle.
        float locTopY = 10;
        if (mainActivity.getScreenDegree() == 90) {
            locTopX = viewWidth - TEXT_SIZE + 30;
            locTopY = 10;
        } else if (mainActivity.getScreenDegree() == 270) {
            locTopX = 10;
            locTopY = viewHeight - TEXT_SIZE + 30;
        } else if (mainActivity.getScreenDegree() == 180) {
            locTopX = viewWidth - TEXT_SIZE + 30;
            locTopY = viewHeight - TEXT_SIZE + 30;
        }
        // The unit defaults to 1 when unset, which shows readings as they are with the Celsius
        // suffix; the other units convert those readings for display only.
        if (temperatureUnit.equals("1")) {
            //1， 区域每个单独字符串太长，拼接成最长三个 L1 L2 L3
            for (TemperatureResult temperatureResult : mTemperatureResult) {
                // Each result is classified by the letter in its label, tested in the order P, L,
                // R; points show a single reading because their min, max and average are equal.
                if (temperatureResult.getLable().contains("P")) {
                    pointStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_label) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().contains("L")) {
                    lineStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().contains("R")) {
                    rectStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature()) + context.getString(R.string.Celsius) + "\n"
                            + context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature()) + context.getString(R.string.Celsius) + "\n";
                    rectCou++;
                }
            }
            paintTxt = new TextPaint();
            paintTxt.setColor(Color.WHITE);
            paintTxt.setStyle(Paint.Style.FILL);
            paintTxt.setTextSize(TEXT_SIZE);
            //2. 绘制文字
            lineStaticLayoutLeftTop = new StaticLayout(lineStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);//StaticLayout会帮助文字进行换行
            // Translate then rotate, so the block turns about its own top-left corner placed at
            // the anchor.
            canvas.save();
            canvas.translate(locTopX, locTopY);
            canvas.rotate(mainActivity.getScreenDegree());
            lineStaticLayoutLeftTop.draw(canvas);
            canvas.restore();

            pointStaticLayoutLeftTop = new StaticLayout(pointStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);//StaticLayout会帮助文字进行换行
            canvas.save();


            // The point block takes the second slot only when a line block exists; otherwise it
            // starts at the anchor. The offset direction follows the angle: +x at 0, +y at 90, -y
            // at 270 and -x at 180.
            if (lineStr.length() > 0) {

                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }


            } else {
                canvas.translate(locTopX, locTopY);
            }

            canvas.rotate(mainActivity.getScreenDegree());
            pointStaticLayoutLeftTop.draw(canvas);
            canvas.restore();

            rectStaticLayoutLeftTop = new StaticLayout(rectStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);//StaticLayout会帮助文字进行换行
            canvas.save();

            // The rectangle block moves two slots when both earlier blocks exist and one slot when
            // exactly one does.
            if (lineStr.length() > 0 && pointStr.length() > 0) {
                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 640, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 640);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 640);
                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 640, locTopY);
                }

            } else if (lineStr.length() > 0 && pointStr.length() == 0) {

                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }

            } else if (lineStr.length() == 0 && pointStr.length() > 0) {

                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }
            } else {
                canvas.translate(locTopX, locTopY);
            }
            canvas.rotate(mainActivity.getScreenDegree());
            rectStaticLayoutLeftTop.draw(canvas);
            canvas.restore();
        } else if (temperatureUnit.equals("2")) {
            for (TemperatureResult temperatureResult : mTemperatureResult) {
                if (temperatureResult.getLable().contains("P")) {
                    // Fahrenheit is C * 1.8 + 32, so 25 shows as 77.0.
                    pointStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_label) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().contains("L")) {
                    lineStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().contains("R")) {
                    rectStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n"
                            + context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature() * 1.8 + 32) + context.getString(R.string.Felsius) + "\n";
                    rectCou++;
                }
            }
            // From here the blocks are laid out as in the Celsius case, except that the
            // StaticLayouts pass includepad true, which adds the font's extra top and bottom
            // padding to each block.
            paintTxt = new TextPaint();
            paintTxt.setColor(Color.WHITE);
            paintTxt.setStyle(Paint.Style.FILL);
            paintTxt.setTextSize(TEXT_SIZE);

            //2. 绘制文字
            lineStaticLayoutLeftTop = new StaticLayout(lineStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//StaticLayout会帮助文字进行换行
            canvas.save();
            canvas.translate(locTopX, locTopY);
            canvas.rotate(mainActivity.getScreenDegree());
            lineStaticLayoutLeftTop.draw(canvas);
            canvas.restore();

            pointStaticLayoutLeftTop = new StaticLayout(pointStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//StaticLayout会帮助文字进行换行
            canvas.save();


            // Equivalent to lineStr.length() > 0, the test the Celsius case uses.
            if (!lineStr.equals("") && lineStr != null) {
                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }


            } else {
                canvas.translate(locTopX, locTopY);
            }

            canvas.rotate(mainActivity.getScreenDegree());
            pointStaticLayoutLeftTop.draw(canvas);
            canvas.restore();

            rectStaticLayoutLeftTop = new StaticLayout(rectStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//StaticLayout会帮助文字进行换行
            canvas.save();

            if (lineStr.length() > 0 && pointStr.length() > 0) {
                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 640, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 640);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 640);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 640, locTopY);
                }

            } else if (lineStr.length() > 0 && pointStr.length() == 0) {

                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }

            } else if (lineStr.length() == 0 && pointStr.length() > 0) {

                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }
            } else {
                canvas.translate(locTopX, locTopY);
            }
            canvas.rotate(mainActivity.getScreenDegree());
            rectStaticLayoutLeftTop.draw(canvas);
            canvas.restore();
        } else if (temperatureUnit.equals("3")) {
            for (TemperatureResult temperatureResult : mTemperatureResult) {
                if (temperatureResult.getLable().contains("P")) {
                    // Kelvin is C + 273.15, so 100 becomes 373.15 before formatting to one
                    // decimal.
                    pointStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_label) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    pointCou++;
                } else if (temperatureResult.getLable().contains("L")) {
                    lineStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    lineCou++;
                } else if (temperatureResult.getLable().contains("R")) {
                    rectStr += temperatureResult.getLable() + "\n"
                            + context.getString(R.string.temp_max) + df.format(temperatureResult.getMaxTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_avg) + df.format(temperatureResult.getAverageTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n"
                            + context.getString(R.string.temp_min) + df.format(temperatureResult.getMinTemperature() + 273.15) + context.getString(R.string.Kelsius) + "\n";
                    rectCou++;
                }
            }
            paintTxt = new TextPaint();
            paintTxt.setColor(Color.WHITE);
            paintTxt.setStyle(Paint.Style.FILL);
            paintTxt.setTextSize(TEXT_SIZE);

            //2. 绘制文字
            lineStaticLayoutLeftTop = new StaticLayout(lineStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//StaticLayout会帮助文字进行换行
            canvas.save();
            canvas.translate(locTopX, locTopY);
            canvas.rotate(mainActivity.getScreenDegree());
            lineStaticLayoutLeftTop.draw(canvas);
            canvas.restore();

            pointStaticLayoutLeftTop = new StaticLayout(pointStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//StaticLayout会帮助文字进行换行
            canvas.save();


            if (lineStr.length() > 0) {
                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }


            } else {
                canvas.translate(locTopX, locTopY);
            }

            canvas.rotate(mainActivity.getScreenDegree());
            pointStaticLayoutLeftTop.draw(canvas);
            canvas.restore();

            rectStaticLayoutLeftTop = new StaticLayout(rectStr, paintTxt, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);//StaticLayout会帮助文字进行换行
            canvas.save();

            if (lineStr.length() > 0 && pointStr.length() > 0) {
                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 640, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 640);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 640);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 640, locTopY);
                }

            } else if (lineStr.length() > 0 && pointStr.length() == 0) {

                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }

            } else if (lineStr.length() == 0 && pointStr.length() > 0) {

                if (mainActivity.getScreenDegree() == 0) {
                    canvas.translate(locTopX + 320, locTopY);
                } else if (mainActivity.getScreenDegree() == 90) {
                    canvas.translate(locTopX, locTopY + 320);
                } else if (mainActivity.getScreenDegree() == 270) {
                    canvas.translate(locTopX, locTopY - 320);

                } else if (mainActivity.getScreenDegree() == 180) {
                    canvas.translate(locTopX - 320, locTopY);
                }
            } else {
                canvas.translate(locTopX, locTopY);
            }
            canvas.rotate(mainActivity.getScreenDegree());
            rectStaticLayoutLeftTop.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Maps a long-press position to a slot in the result panel for the current screen angle and
     * opens the label dialog for that slot, using fixed pixel bands that mirror the panel layout.
     * The first band holds lines, or points when there are no lines, or rectangles when there are
     * neither; the second holds rectangles when there are no lines, otherwise points or
     * rectangles; the third holds rectangles. A slot opens only when its count says that entry was
     * drawn, and with mainActivity null nothing happens.
     */
    private void dealLongClickAction(float x, float y) {
        if (mainActivity != null) {
            // At 90 degrees the panel runs down the right side, so slots are counted leftwards
            // from screenWidth: line and rectangle slots are 185 pixels after a first slot of 195,
            // point slots 95 after a first of 105. With screenWidth 1080, a press at (900, 100)
            // with one line lies past 885 and opens L1.
            if (mainActivity.getScreenDegree() == 90) {
                if (y < 220) {//当前在L线上
                    if (lineCou > 0) {// 当前在L1
                        if (x > screenWidth - 195 && lineCou > 0) {
                            showEditTemp(mainActivity, "L1");
                        } else if (x > screenWidth - 195 - 185 && x < screenWidth - 195 && lineCou > 1) {// 当前在L2
                            showEditTemp(mainActivity, "L2");
                        } else if (x > screenWidth - 195 - 185 - 185 && x < screenWidth - 195 - 185 && lineCou > 2) {// 当前在L3
                            showEditTemp(mainActivity, "L3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (x > screenWidth - 105 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (x > screenWidth - 105 - 95 && x < screenWidth - 105 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (x > screenWidth - 105 - 95 - 95 && x < screenWidth - 105 - 95 && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {
                            if (x > screenWidth - 195 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (x > screenWidth - 195 - 185 && x < screenWidth - 195 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (x > screenWidth - 195 - 185 - 185 && x < screenWidth - 195 - 185 && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (y > 330 && y < 540) {//当前在R第一行
                    if (lineCou == 0) {
                        if (x > screenWidth - 195 && rectCou > 0) {
                            showEditTemp(mainActivity, "R1");
                        } else if (x > screenWidth - 195 - 185 && x < screenWidth - 195 && rectCou > 1) {// 当前在R2
                            showEditTemp(mainActivity, "R2");
                        } else if (x > screenWidth - 195 - 185 - 185 && x < screenWidth - 195 - 185 && rectCou > 2) {// 当前在R3
                            showEditTemp(mainActivity, "R3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (x > screenWidth - 105 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (x > screenWidth - 105 - 95 && x < screenWidth - 105 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (x > screenWidth - 105 - 95 - 95 && x < screenWidth - 105 - 95 && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {
                            if (x > screenWidth - 195 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (x > screenWidth - 195 - 185 && x < screenWidth - 195 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (x > screenWidth - 195 - 185 - 185 && x < screenWidth - 195 - 185 && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (y > 650 && y < 860) {//当前在R第2行，第一排X坐标对齐
                    if (x > screenWidth - 195 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (x > screenWidth - 195 - 185 && x < screenWidth - 195 && rectCou > 1) {// 当前在R2
                        showEditTemp(mainActivity, "R2");
                    } else if (x > screenWidth - 195 - 185 - 185 && x < screenWidth - 195 - 185 && rectCou > 2) {// 当前在R3
                        showEditTemp(mainActivity, "R3");
                    }
                }
            } else if (mainActivity.getScreenDegree() == 270) {//N270
                if (y >= viewHeight - 220) {//当前在L线上
                    if (lineCou > 0) {// 当前在L1
                        if (x < 195 && lineCou > 0) {
                            showEditTemp(mainActivity, "L1");
                        } else if (x >= 195 && x < 195 + 185 && lineCou > 1) {// 当前在L2
                            showEditTemp(mainActivity, "L2");
                        } else if (x >= 195 + 185 && x < 195 + 185 + 185 && lineCou > 2) {// 当前在L3
                            showEditTemp(mainActivity, "L3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (x <= 105 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (x > 105 && x < 105 + 95 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (x >= 105 + 95 && x < 105 + 95 + 95 && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {

                            if (x <= 195 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (x > 195 && x < 195 + 185 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (x >= 195 + 185 && x < 195 + 185 + 185 && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (y >= viewHeight - 540 && y <= viewHeight - 330) {//当前在R第一行
                    if (lineCou == 0) {
                        if (x <= 195 && rectCou > 0) {
                            showEditTemp(mainActivity, "R1");
                        } else if (x > 195 && x <= 195 + 185 && rectCou > 1) {// 当前在R2
                            showEditTemp(mainActivity, "R2");
                        } else if (x > 195 + 185 && x <= 195 + 185 + 185 && rectCou > 2) {// 当前在R3
                            showEditTemp(mainActivity, "R3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (x <= 105 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (x > 105 && x <= 105 + 95 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (x > 105 + 95 && x <= 105 + 95 + 95 && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {

                            if (x <= 195 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (x > 195 && x <= 195 + 185 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (x > 195 + 185 && x <= 195 + 185 + 185 && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (y >= viewHeight - 860) {//当前在R第2行，第一排X坐标对齐
                    if (y <= viewHeight - 650) {
                        if (x <= 195 && rectCou > 0) {
                            showEditTemp(mainActivity, "R1");
                        } else if (x > 195 && x <= 195 + 185 && rectCou > 1) {// 当前在R2
                            showEditTemp(mainActivity, "R2");
                        } else if (x > 195 + 185 && x <= 195 + 185 + 185 && rectCou > 2) {// 当前在R3
                            showEditTemp(mainActivity, "R3");
                        }
                    }
                }
            } else if (mainActivity.getScreenDegree() == 180) {//N180 当前的X坐标对应的是原屏幕的Y坐标
                if (x >= viewWidth - 220) {//当前在L线上
                    if (lineCou > 0) {// 当前在L1
                        if (y >= viewHeight - 210 && lineCou > 0) {
                            showEditTemp(mainActivity, "L1");
                        } else if (y >= viewHeight - (210 + 185) && y < viewHeight - 210 && lineCou > 1) {// 当前在L2
                            showEditTemp(mainActivity, "L2");
                        } else if (y >= viewHeight - (210 + 185 + 185) && y < viewHeight - (210 + 185) && lineCou > 2) {// 当前在L3
                            showEditTemp(mainActivity, "L3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (y >= viewHeight - 110 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (y >= viewHeight - (110 + 95) && y < viewHeight - 110 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (y >= viewHeight - (110 + 95 + 95) && y < viewHeight - (110 + 95) && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {

                            if (y >= viewHeight - 210 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (y >= viewHeight - (210 + 185) && y < viewHeight - 210 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (y >= viewHeight - (210 + 185 + 185) && y < viewHeight - (210 + 185) && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (x >= viewWidth - 540 && x <= viewWidth - 330) {//当前在R第一行
                    if (lineCou == 0) {
                        if (y >= viewHeight - 210 && rectCou > 0) {
                            showEditTemp(mainActivity, "R1");
                        } else if (y >= viewHeight - (210 + 185) && y < viewHeight - 210 && rectCou > 1) {// 当前在R2
                            showEditTemp(mainActivity, "R2");
                        } else if (y >= viewHeight - (210 + 185 + 185) && y < viewHeight - (210 + 185) && rectCou > 2) {// 当前在R3
                            showEditTemp(mainActivity, "R3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (y >= viewHeight - 110 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (y >= viewHeight - (110 + 95) && y < viewHeight - 110 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (y >= viewHeight - (110 + 95 + 95) && y < viewHeight - (110 + 95) && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {

                            if (y >= viewHeight - 210 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (y >= viewHeight - (210 + 185) && y < viewHeight - 210 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (y >= viewHeight - (210 + 185 + 185) && y < viewHeight - (210 + 185) && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (x >= viewWidth - 860) {//当前在R第2行，第一排X坐标对齐
                    if (x < viewWidth - 650) {
                        if (y >= viewHeight - 210 && rectCou > 0) {
                            showEditTemp(mainActivity, "R1");
                        } else if (y >= viewHeight - (210 + 185) && y < viewHeight - 210 && rectCou > 1) {// 当前在R2
                            showEditTemp(mainActivity, "R2");
                        } else if (y >= viewHeight - (210 + 185 + 185) && y < viewHeight - (210 + 185) && rectCou > 2) {// 当前在R3
                            showEditTemp(mainActivity, "R3");
                        }
                    }
                }
            } else {//N0 当前的X坐标对应的是原屏幕的Y坐标
                if (x < 220) {//当前在L线上
                    if (lineCou > 0) {// 当前在L1
                        if (y < 210 && lineCou > 0) {
                            showEditTemp(mainActivity, "L1");
                        } else if (y >= 210 && y < 210 + 185 && lineCou > 1) {// 当前在L2
                            showEditTemp(mainActivity, "L2");
                        } else if (y >= 210 + 185 && y < 210 + 185 + 185 && lineCou > 2) {// 当前在L3
                            showEditTemp(mainActivity, "L3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (y < 110 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (y >= 110 && y < 110 + 95 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (y >= 110 + 95 && y < 110 + 95 + 95 && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {

                            if (y < 210 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (y >= 210 && y < 210 + 185 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (y >= 210 + 185 && y < 210 + 185 + 185 && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (x > 330 && x < 540) {//当前在R第一行
                    if (lineCou == 0) {
                        if (y < 210 && rectCou > 0) {
                            showEditTemp(mainActivity, "R1");
                        } else if (y >= 210 && y < 210 + 185 && rectCou > 1) {// 当前在R2
                            showEditTemp(mainActivity, "R2");
                        } else if (y >= 210 + 185 && y < 210 + 185 + 185 && rectCou > 2) {// 当前在R3
                            showEditTemp(mainActivity, "R3");
                        }
                    } else {
                        if (pointCou > 0) {
                            if (y < 110 && pointCou > 0) {
                                showEditTemp(mainActivity, "P1");
                            } else if (y >= 110 && y < 110 + 95 && pointCou > 1) {
                                showEditTemp(mainActivity, "P2");
                            } else if (y >= 110 + 95 && y < 110 + 95 + 95 && pointCou > 2) {
                                showEditTemp(mainActivity, "P3");
                            }
                        } else {

                            if (y < 210 && rectCou > 0) {
                                showEditTemp(mainActivity, "R1");
                            } else if (y >= 210 && y < 210 + 185 && rectCou > 1) {// 当前在R2
                                showEditTemp(mainActivity, "R2");
                            } else if (y >= 210 + 185 && y < 210 + 185 + 185 && rectCou > 2) {// 当前在R3
                                showEditTemp(mainActivity, "R3");
                            }
                        }
                    }
                } else if (x >= 650 && x < 860) {//当前在R第2行，第一排X坐标对齐
                    if (y < 210 && rectCou > 0) {
                        showEditTemp(mainActivity, "R1");
                    } else if (y >= 210 && y < 210 + 185 && rectCou > 1) {// 当前在R2
                        showEditTemp(mainActivity, "R2");
                    } else if (y >= 210 + 185 && y < 210 + 185 + 185 && rectCou > 2) {// 当前在R3
                        showEditTemp(mainActivity, "R3");
                    }
                }
            }
        }
    }


    /**
     * Shows a centred, cancelable dialog titled with the slot label. OK with blank text shows a
     * toast and keeps the dialog open; otherwise the label becomes title, colon, text, for example
     * R1:Pump, stored on the list entry at index 0, 1 or 2 for suffix 1, 2 or 3. The canvas still
     * draws only the first two characters of it, while the panel shows it whole.
     */
    private void showEditTemp(final Context context, final String title) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_edit_temp, null);

        TextView tv_title = inflate.findViewById(R.id.tv_title);
        final EditText tv_content = inflate.findViewById(R.id.tv_content);
        TextView tv_ok = inflate.findViewById(R.id.tv_ok);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);

        tv_title.setText(title);

        // Focus goes to the input with the cursor after any text already in it.
        tv_content.requestFocus();
        tv_content.setSelection(tv_content.getText().length());
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true); // 外部点击消失
        dialog.setCancelable(true);
        dialog.show();


        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = tv_content.getText().toString().trim();
                if (StringUtils.isEmpty(trim)) {
                    ToastUtils.showLong(getResources().getString(R.string.radiation_message));
                    return;
                }
                String concat = title + ":" + trim;
                if (title.contains("L1")) {
                    mLinesList.get(0).setmLabel(concat);
                } else if (title.contains("L2")) {
                    mLinesList.get(1).setmLabel(concat);
                } else if (title.contains("L3")) {
                    mLinesList.get(2).setmLabel(concat);
                } else if (title.contains("P1")) {
                    mPontsList.get(0).setmLabel(concat);
                } else if (title.contains("P2")) {
                    mPontsList.get(1).setmLabel(concat);
                } else if (title.contains("P3")) {
                    mPontsList.get(2).setmLabel(concat);
                } else if (title.contains("R1")) {
                    mRectangleList.get(0).setmLable(concat);
                } else if (title.contains("R2")) {
                    mRectangleList.get(1).setmLable(concat);
                } else if (title.contains("R3")) {
                    mRectangleList.get(2).setmLable(concat);
                }
                dialog.dismiss();
            }
        });

        // Cancel closes the dialog without touching any label.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    private void updateLineView() {
    }

    private void updatePointView() {
    }

    private void updateRectangleView() {
    }

    /**
     * Collects the first character of each line label and returns the first of L1 and L2 absent
     * from that list, else L3; addLine parses the returned digit as its index.
     */
    private String getLineLabel() {
        List<String> strList = new ArrayList<>();
        for (LineView lineView : mLinesList) {
            String label = lineView.getmLabel().substring(0, 1);
            strList.add(label);
        }
        if (!strList.contains("L1")) {
            return "L1";
        } else if (!strList.contains("L2")) {
            return "L2";
        } else {
            return "L3";
        }
    }

    /**
     * Same rule as getLineLabel over rectangle labels, choosing among R1, R2 and R3 for
     * addRectangle.
     */
    private String getRectLabel() {
        List<String> strList = new ArrayList<>();
        for (RectView rectView : mRectangleList) {
            String label = rectView.getmLable().substring(0, 1);
            strList.add(label);
        }
        if (!strList.contains("R1")) {
            return "R1";
        } else if (!strList.contains("R2")) {
            return "R2";
        } else {
            return "R3";
        }
    }

    /**
     * Same rule as getLineLabel over point labels, choosing among P1, P2 and P3 for addPoint.
     */
    private String getPointLabel() {
        List<String> strList = new ArrayList<>();
        for (PointView pointView : mPontsList) {
            String label = pointView.getmLabel().substring(0, 1);
            strList.add(label);
        }
        if (!strList.contains("P1")) {
            return "P1";
        } else if (!strList.contains("P2")) {
            return "P2";
        } else {
            return "P3";
        }
    }

}
