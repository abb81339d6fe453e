/*
 * Binds product entries through SuperAdapter. Each row shows the product name and its first image,
 * which Glide loads with rounded corners of radius 20 px and keeps in its disk cache as the
 * decoded, transformed resource. A tap on a row reports its bind-time position and item to the
 * listener, if one is set.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.ProductIntroduction;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ProductIntroductionAdapter extends SuperAdapter<ProductIntroduction> {
    private OnItemClickListener listener;
    private Context mContext;

    public ProductIntroductionAdapter(Context context, List<ProductIntroduction> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
    }


    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final ProductIntroduction item) {
        holder.setText(R.id.proName, item.getPiName());
        ImageView imageView = holder.findViewById(R.id.proImg);
        Glide.with(mContext)
                .load(item.getPiFirstImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new RoundedCorners(20))
                .into(imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnItemClickListener is called are ignored.
                if (listener != null) {
                    listener.onClick(layoutPosition, item);

                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position, ProductIntroduction data);
    }
}
