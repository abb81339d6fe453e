/*
 * Binds Device items to rows showing a name and two Glide-loaded, centre-cropped images, one of
 * them in jiantou1. Row taps go to one optional listener by position. MyFunctionAdapter reuses
 * this class's listener interface.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.Device;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 设备界面adapter
 */
public class DeviceAdapter extends SuperAdapter<Device> {
    private Context mContext;
    private OnItemClickListener listener;

    public DeviceAdapter(Context context, List<Device> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, Device item) {
        holder.setText(R.id.dev_name, item.getDeviceName());
        ImageView imageView = holder.findViewById(R.id.dev_img);
        // load takes whatever model type getDeviceImg returns; into() cancels any earlier request
        // on the same ImageView, so a reused row does not receive an old image.
        Glide.with(mContext).load(item.getDeviceImg())
                .centerCrop()
                .into(imageView);

        ImageView jb = holder.findViewById(R.id.jiantou1);
        Glide.with(mContext).load(item.getJbImg())
                .centerCrop()
                .into(jb);

        // A new listener is set on each bind so the captured position matches the row's current
        // item.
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

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
