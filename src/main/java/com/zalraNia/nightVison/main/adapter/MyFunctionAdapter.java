/*
 * Binds MyFunction items to rows with a name and a drawable, and gives the last row a solid
 * kefu_item background. Once setYCJT(true) has been called, the jiantou1 arrow is hidden on every
 * row bound afterwards. Row taps go to a listener of DeviceAdapter's interface type.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.MyFunction;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 我的界面adapter
 */
public class MyFunctionAdapter extends SuperAdapter<MyFunction> {
    private Context mContext;
    private DeviceAdapter.OnItemClickListener listener;
    /**
     * Taken from the list size in the constructor and not updated afterwards, so the last-row
     * check uses the count given at construction.
     */
    public int dataLength = 0;
    public boolean isShow = false;//判断是否隐藏指向箭头

    public MyFunctionAdapter(Context context, List<MyFunction> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
        dataLength = items.size();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, MyFunction item) {
        // Matches the last row only when the list has more than one item: with 5 items, position 4
        // gives 5 == 4 + 1. In a one-item list the only row is at position 0, which the first
        // condition excludes.
        if (layoutPosition != 0 && dataLength == layoutPosition + 1) {
            RelativeLayout rl = holder.findViewById(R.id.itemView);
            // A new drawable with only a fill colour, so the last row gets a plain rectangle with
            // no corners or stroke.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);//矩形

            d.setColor(mContext.getColor(R.color.kefu_item));//设置背景颜色
            rl.setBackground(d);

        }

        // Applied at bind time, so setYCJT affects only rows bound after the call; call it before
        // the list is shown, or refresh the adapter afterwards.
        if (isShow) {
            holder.findViewById(R.id.jiantou1).setVisibility(View.INVISIBLE);
        }

        holder.setText(R.id.dev_name, item.getFunName());
        holder.setImageResource(R.id.dev_img, item.getFunImg());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(layoutPosition);
                }
            }
        });
    }

    public void setOnItemClickListener(DeviceAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setYCJT(boolean isShow) {
        this.isShow = isShow;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
