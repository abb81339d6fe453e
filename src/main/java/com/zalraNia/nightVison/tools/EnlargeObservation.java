/*
 * Draws a vertical zoom slider: a dotted track, labelled marks chosen by mTab, and a blue ring
 * cursor whose y position is mProgress times the length of a line path. onSizeChanged builds that
 * path from h-30 up to 30, and onMeasure records the width and height that drawing uses. onDraw
 * paints the marks first and the cursor on top. Dragging a finger shifts mProgress by the distance
 * moved, reports it through BackProgressValue and redraws, while setType swaps the mark layout.
 */
package com.zalraNia.nightVison.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalraNia.nightVison.R;

public class EnlargeObservation extends View {

    /**
     * Set in onMeasure from the spec sizes; the track's x is width/5*3 with integer division, e.g.
     * width 101 gives 60.
     */
    private int width;
    private int height;
    private Paint paint;
    private Paint yxPaint;
    private Paint dhPaint;
    private Paint bluePaint;
    private Paint bjdPaint;
    private Paint bsPaint;
    //  高亮部分路径
    private Path mPathProgressFg;
    //      背景部分路径
    private Path mPathProgressBg;
    //      路径管理类
    private PathMeasure mPathMeasure;
    //    变量：手指按下的y坐标  判断：当前移动是否在指定区域  进度条的画笔
    private float mStartTouchY;
    private boolean mIsTouchSeek;
    private Paint mPaintProgress;
    //     滑块游标的画笔
    private Paint mPaintRoundRect;
    //   游标的进度（百分比）
    public float mProgress = 1.0769f;
    //    进度条的高度
    private float mProgressHeight = 30.0f;
    //    滑块的颜色
    private int mColorSeekGg = 0xFFFF0000;
    /**
     * Called on every drag step without a null check, so it must be set before the user can drag.
     */
    private BackProgressValue backProgressValue;
    /**
     * Selects the mark set in drawSX: 1 and 3 draw the same three marks, 2 draws two, and any
     * other value draws only the dotted track.
     */
    private int mTab = 1;


    public EnlargeObservation(Context context) {
        super(context);
        init();
    }

    public EnlargeObservation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnlargeObservation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE); //画笔样式设置，可以是描边也可以是填充
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(3.0f);
        yxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yxPaint.setStyle(Paint.Style.FILL); //画笔样式设置，可以是描边也可以是填充
        yxPaint.setColor(getResources().getColor(R.color.fd_blue));
        yxPaint.setStrokeWidth(5.0f);
        dhPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dhPaint.setStyle(Paint.Style.STROKE); //画笔样式设置，可以是描边也可以是填充
        dhPaint.setColor(getResources().getColor(R.color.fd_blue));
        dhPaint.setStrokeWidth(3.0f);
        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setStyle(Paint.Style.STROKE); //画笔样式设置，可以是描边也可以是填充
        bluePaint.setColor(0xff00ff00);
        bluePaint.setStrokeWidth(1.0f);
//          画白色圆点
        bjdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bjdPaint.setStyle(Paint.Style.FILL); //画笔样式设置，可以是描边也可以是填充
        bjdPaint.setColor(0xffFFFFFF);
        bjdPaint.setStrokeWidth(5.0f);
        bsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bsPaint.setStyle(Paint.Style.FILL); //画笔样式设置，可以是描边也可以是填充
        bsPaint.setColor(0xffFFFFFF);
        bsPaint.setStrokeWidth(5.0f);
        bsPaint.setTextSize(35.0f);


         /*   处理滑块进度的画笔    */
        mPaintRoundRect = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintRoundRect.setStyle(Paint.Style.FILL);
        mPaintRoundRect.setColor(0xFFFF0000);

//          处理进度条的画笔
        mPaintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置线段顶端顶端的形状
        mPaintProgress.setStrokeCap(Paint.Cap.ROUND);
        //画笔样式，描边
        mPaintProgress.setStyle(Paint.Style.STROKE);
        //画笔的结合处为圆弧
        mPaintProgress.setStrokeJoin(Paint.Join.ROUND);
        //画笔的宽度
        mPaintProgress.setStrokeWidth(mProgressHeight);
        mPaintRoundRect = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintRoundRect.setStyle(Paint.Style.FILL);
        mPaintRoundRect.setColor(mColorSeekGg);

        mPathProgressBg = new Path();
        mPathProgressFg = new Path();
        //        有关path的测量
        mPathMeasure = new PathMeasure();
    }

    //在view尺寸确定后回调
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
//        获取路径的中点位置
        mPathProgressBg.moveTo(w / 2.0f, h - 30);
        // The line runs from y=h-30 up to y=30, so its measured length is h-60, e.g. 360 for a 420
        // px tall view; only this length is used, never points sampled along the path.
        mPathProgressBg.lineTo(w / 2.0f, 30);
//        创建带有测量性质的path
        mPathMeasure.setPath(mPathProgressBg, false);
        invalidate();
    }

    //指定改自定义view的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

    }

    //正式开始绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制刻度
        drawSX(canvas);

        //绘制游标
        drawCKD(canvas);
    }

    //  绘制游标
    private void drawCKD(Canvas canvas) {
        // Example: length 360 and mProgress 0.5 give y=180; a larger mProgress moves the cursor
        // down toward the 1x mark at height-30.
        float top = mPathMeasure.getLength() * mProgress;
        // The lower clamp keeps the cursor at or below the top end of the track at y=30.
        if (top < 30) {
            top = 30;
        } else if (top > getHeight() + 30) {
            top = getHeight() + 30;
        }
        //绘制游标
        canvas.drawCircle(width/5*3,top,5f,yxPaint);
        canvas.drawCircle(width/5*3,top,28f,dhPaint);
    }

    //  绘制刻度
    private void drawSX(Canvas canvas){
            mPathProgressFg.reset();
        // The step between marks is a third of the track in integer pixels: height 420 gives 120,
        // putting 1x at y=390, 2x at 270 and 4x at 30.
        int jbx = (height-60)/3;
        switch (mTab){
            case 1:
                // Labels sit at x=0 with the baseline 10 px below the mark's y.
                canvas.drawText("1x",0,height-30+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30,5f,bjdPaint);
                canvas.drawText("2x",0,height-30-jbx+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30-jbx,5f,bjdPaint);
                canvas.drawText("4x",0,height-30-jbx*3+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30-jbx*3,5f,bjdPaint);
                break;
            case 2:
                canvas.drawText("1x",0,height-30+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30,5f,bjdPaint);
                // With two marks the 2x label takes the top position, three steps up instead of
                // one.
                canvas.drawText("2x",0,height-30-jbx*3+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30-jbx*3,5f,bjdPaint);
                break;
            case 3:
                canvas.drawText("1x",0,height-30+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30,5f,bjdPaint);
                canvas.drawText("2x",0,height-30-jbx+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30-jbx,5f,bjdPaint);
                canvas.drawText("4x",0,height-30-jbx*3+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30-jbx*3,5f,bjdPaint);
                break;
        }
        // Dotted track: a 1 px radius dot every 10 px, from y=30 up to but not including
        // height-30.
        for (int i=30;i<(height-30);i++){
            if (i%10==0){
                canvas.drawCircle(width/5*3,i,1f,paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的位置
                mStartTouchY = event.getY();
                // Setting this makes the method return true, which keeps the MOVE and UP events of
                // the gesture coming to this view.
                mIsTouchSeek = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsTouchSeek) {
                    //实时更新开始的位置
                    float moveY = event.getY() - mStartTouchY;
                    // The result is clamped to 0..length+30 first. Example: length 360, mProgress
                    // 0.5 and a finger moved 20 px down give top 200 and mProgress about 0.556.
                    float top = mPathMeasure.getLength() * mProgress + moveY;
                    if(top < 0) {
                        top = 0;
                    } else if(top > mPathMeasure.getLength()+ 30) {
                        top = mPathMeasure.getLength() + 30;
                    }
                    mProgress = top / mPathMeasure.getLength();

                    backProgressValue.getPValue(mProgress);
                    ////更新当前的状态
                    invalidate();
                    // Resetting the start point makes each MOVE add only the distance since the
                    // previous event rather than since the press.
                    mStartTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Cleared so that later MOVE events are ignored until the next DOWN.
                mIsTouchSeek = false;
                break;
        }
        return mIsTouchSeek;
    }

    public void setBackProgressValue(BackProgressValue backProgressValue){
        this.backProgressValue = backProgressValue;
    }

    public interface BackProgressValue{
        void getPValue( float p);
    }

    /**
     * Changes the mark layout, logs the new value and redraws; mProgress is left as it was.
     */
    public void setType(int tab) {
        mTab = tab;
        Log.i("wx777",tab+"=================tab");
        invalidate();
    }
}
