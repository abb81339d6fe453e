/*
 * Shows DevMsg entries as rows, each with a name and a drawable resource, and passes row taps to
 * one optional listener by position. setData also keeps the new list in mList before handing it to
 * the SuperAdapter base.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.view.View;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.DevMsg;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 夜视功能列表adapter
 */
public class DevListAdapter extends SuperAdapter<DevMsg> {

    private List<DevMsg> mList;
    private Context mContext;
    private OnItemClickListener listener;

    public DevListAdapter(Context context, List<DevMsg> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, DevMsg item) {

        holder.setText(R.id.dev_name, item.getFunName());
        // getFunImg must return a drawable resource id, because setImageResource takes an id
        // rather than a URL.
        holder.setImageResource(R.id.dev_img, item.getFunImg());

        // The position is the one captured at bind time, while the listener is looked up at click
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(layoutPosition);
                }
            }
        });

    }

    @Override
    public void setData(List<DevMsg> ysList) {
        mList = ysList;
        super.setData(ysList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
