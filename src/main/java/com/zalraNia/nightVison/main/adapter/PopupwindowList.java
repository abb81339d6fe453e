/*
 * Binds each menu row's name and forwards a tap on the row to one listener, with the row's
 * position and item.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.view.View;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.PopupwindowBean;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

/**
 * The rows of a popup menu (CCSPopupWindow): each shows its name and reports its tap.
 */
public class PopupwindowList extends SuperAdapter<PopupwindowBean> {
    private OnItemClickListener listener;

    public PopupwindowList(Context context, List<PopupwindowBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final PopupwindowBean item) {
        holder.setText(R.id.popName, item.getName());
        // The listener field is read at tap time, not at bind time, so one set after the rows are
        // shown still hears taps; until one is set, taps are dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when the row was bound.
                    listener.onClick(layoutPosition, item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position, PopupwindowBean bean);
    }
}
