/*
 * Renders DevMsg names as a single-selection tab list. The row whose position equals mPosition
 * shows its line and white text, and every other row hides the line and turns grey. A tap is only
 * reported to the listener, so the caller must call setNotItem to move the highlight.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.DevMsg;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 设置界面listview
 */
public class DevMsgListAdapter extends SuperAdapter<DevMsg> {

    private OnItemClickListener listener;
    /**
     * Index of the selected row; it starts at 0, so the first row is highlighted, and a value
     * outside the list highlights no row.
     */
    private int mPosition = 0;

    public DevMsgListAdapter(Context context, List<DevMsg> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, DevMsg item) {

        // Both branches set visibility and colour explicitly, because a reused row keeps the state
        // left by its previous position.
        if (mPosition == layoutPosition) {
            holder.findViewById(R.id.line).setVisibility(View.VISIBLE);
            ((TextView) holder.findViewById(R.id.devName)).setTextColor(Color.WHITE);
        } else {
            // INVISIBLE rather than GONE keeps the row height the same whether or not the row is
            // selected.
            holder.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            ((TextView) holder.findViewById(R.id.devName)).setTextColor(Color.GRAY);
        }
        holder.setText(R.id.devName, item.getFunName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(layoutPosition);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setNotItem(int position) {
        mPosition = position;
        // Rebinds every row, because both the old and the new selected rows must change their
        // look.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
