// Stand-in for BannerViewPager (com.zhpan.bannerview, not served here): a ViewPager2 in a
// FrameLayout that shows a page per item through a BaseBannerAdapter, turns to the next page on the
// interval it is given while its lifecycle is resumed, and draws a dot per page (the current one in
// the checked colour and radius). Pages keep the margin, reveal width and side-page scale given;
// the slide mode of the dots and the scroll duration are not reproduced (pages turn at ViewPager2's
// speed, dots change at once).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {
    private final ViewPager2 pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> adapter;
    private int interval = 3000;
    private int normalColor = 0x88FFFFFF, checkedColor = 0xFFFFFFFF, normalRadius = 6, checkedRadius = 6;
    private int pageMargin, revealLeft, revealRight;
    private float pageScale = 1f;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int page = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(page, page != 0);
            }
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    /** Turns pages only while the owner is resumed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
            removeCallbacks(next);
        }
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        this.normalRadius = normalRadius;
        this.checkedRadius = checkedRadius;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int left, int right) {
        revealLeft = left;
        revealRight = right;
        return this;
    }

    /** Pages beside the current one are shown at {@code scale}. */
    public BannerViewPager<T> setPageStyle(int pageStyle, float scale) {
        pageScale = scale;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Shows the items from the first page on and starts turning pages. */
    public void create(List<T> data) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        list.setPadding(revealLeft + pageMargin, 0, revealRight + pageMargin, 0);
        list.setClipToPadding(false);
        pager.setOffscreenPageLimit(1);
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(pageMargin));
        transformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1 - (1 - pageScale) * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        pager.setPageTransformer(transformer);
        adapter.setData(data);
        pager.setAdapter(adapter);
        startLoop();
    }

    private void startLoop() {
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemCount();
        int step = 2 * Math.max(normalRadius, checkedRadius) + normalRadius;
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() - 2 * Math.max(normalRadius, checkedRadius);
        for (int i = 0; i < count; i++, x += step) {
            boolean current = i == pager.getCurrentItem();
            paint.setColor(current ? checkedColor : normalColor);
            canvas.drawCircle(x, y, current ? checkedRadius : normalRadius, paint);
        }
    }
}
