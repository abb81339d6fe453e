/*
 * Gives grid cells equal gaps and paints them. getItemOffsets splits each row's horizontal gap
 * across the cells so every cell loses the same width. It puts the vertical gap under each cell,
 * and full-row items get only the gap below. onDraw fills those gaps with the builder's colour.
 * Offsets are set only under a GridLayoutManager; other layouts get none.
 */
package com.zalraNia.nightVison.main.baseTools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid, painted in one colour. Items that span the whole row (the
 * album's date headers) get no side gaps.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan, verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        horizontalSpan = builder.horizontalSpan;
        verticalSpan = builder.verticalSpan;
        showLastLine = builder.showLastLine;
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) comes for a view whose item is being removed; such a view keeps zero
        // offsets.
        if (position < 0 || !(parent.getLayoutManager() instanceof GridLayoutManager)) return;
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        boolean last = position == state.getItemCount() - 1;
        // With showLastLine off, the final item gets no bottom gap.
        int bottom = last && !showLastLine ? 0 : verticalSpan;
        if (lookup.getSpanSize(position) == spanCount) {
            outRect.set(0, 0, 0, bottom);
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        // Left grows and right shrinks with the column, so each cell's left+right stays the same:
        // 3 columns with horizontalSpan 30 give (0,20), (10,10), (20,0), and neighbours meet at
        // 20+10 = 30 or 10+20 = 30.
        outRect.set(column * horizontalSpan / spanCount, 0,
                horizontalSpan - (column + 1) * horizontalSpan / spanCount, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // A strip under the child, reaching horizontalSpan past both sides so the corners
            // between cells are covered too; the next rectangle fills the gap on its right.
            c.drawRect(child.getLeft() - horizontalSpan, child.getBottom() + lp.bottomMargin,
                    child.getRight() + horizontalSpan, child.getBottom() + lp.bottomMargin + verticalSpan, paint);
            c.drawRect(child.getRight() + lp.rightMargin, child.getTop(),
                    child.getRight() + lp.rightMargin + horizontalSpan, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults: no gaps, transparent paint, and a gap under the last line.
         */
        private int horizontalSpan, verticalSpan, colorRes = android.R.color.transparent;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpan(int horizontalSpan) {
            this.horizontalSpan = horizontalSpan;
            return this;
        }

        public Builder setVerticalSpan(int verticalSpan) {
            this.verticalSpan = verticalSpan;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
