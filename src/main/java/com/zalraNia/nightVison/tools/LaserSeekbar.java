/*
 * Draws a vertical distance selector with 10m, 20m and 50m marks on a dotted track and a ring
 * cursor placed at mProgress times the length of a line path built in onSizeChanged. Unlike a drag
 * slider, it only reacts when a touch ends. The y of the initial press picks one of three fixed
 * progress values, then the view redraws and the value goes to BackProgressValue.getLaserPValue.
 * onMeasure records the width and height that drawing uses for mark and track positions.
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

public class LaserSeekbar extends View {

    /**
     * Drawing uses these; the track's x is width/5*3 in integer math.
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
    private float mProgress = 1.0769f;
    //    进度条的高度
    private float mProgressHeight = 30;
    //    滑块的颜色
    private int mColorSeekGg = 0xFFFF0000;
    /**
     * Called on every ACTION_UP without a null check, so it must be set before the first touch
     * ends.
     */
    private BackProgressValue backProgressValue;


    public LaserSeekbar(Context context) {
        super(context);
        init();
    }

    public LaserSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LaserSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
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
        bsPaint.setTextSize(30);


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
        // The path runs from y=h-30 up to y=30, so its length is h-60, e.g. 360 for a 420 px view.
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
        // Example: length 360 and mProgress 0.5 put the cursor at y=180; results above y=30 are
        // held at 30 and results past getHeight()+30 are held there.
        float top = mPathMeasure.getLength() * mProgress;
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
        // The step is a quarter of the track in integer pixels: height 420 gives 90, so 10m sits
        // at y=390, 20m one step up at 300 and 50m four steps up at 30.
        int jbx = (height-60)/4;
                canvas.drawText("10m",0,height-30+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30,5f,bjdPaint);
                canvas.drawText("20m",0,height-30-jbx+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30-jbx,5f,bjdPaint);
                canvas.drawText("50m",0,height-30-jbx*4+10,bsPaint);
                canvas.drawCircle(width/5*3,height-30-jbx*4,5f,bjdPaint);
        // A 1 px radius dot at every y divisible by 10, from 30 up to height-31, forms the track.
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
                Log.i("wx87987895615641",mStartTouchY+"======================================1");
                // Returning true from DOWN keeps this view receiving the rest of the gesture,
                // including the UP that does the work.
                mIsTouchSeek = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is ignored; only the press position matters.
                break;
            case MotionEvent.ACTION_UP:
                Log.i("wx87987895615641",mStartTouchY+"======================================");
                // 按下位置落在某个刻度附近时，游标吸附到该刻度
                if (mStartTouchY<=45.0f){
                    mProgress = 0.0820513f;
                }else if (mStartTouchY>=310.0f&&mStartTouchY<=340.0f){
                    mProgress = 0.8282053f;
                }else if (mStartTouchY>=400.0f&&mStartTouchY<=440.0f){
                    mProgress = 1.074359f;
                }
                ////更新当前的状态
                invalidate();
                // The listener is told on every UP, including when no range matched and the value
                // is the old one.
                backProgressValue.getLaserPValue(mProgress);
                mIsTouchSeek = false;
                break;
        }
        return mIsTouchSeek;
    }

    /**
     * Replaces any earlier listener, so only one receives values.
     */
    public void setBackProgressValue(BackProgressValue backProgressValue){
        this.backProgressValue = backProgressValue;
    }

    public interface BackProgressValue{
        void getLaserPValue( float p);
    }
}
