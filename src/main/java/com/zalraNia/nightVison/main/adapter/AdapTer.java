/*
 * Binds BannerBean items into banner pages. Each page uses item_banner and loads the bean's image
 * URL with Glide through a 16-pixel rounded centre crop. Taps are passed to one optional listener
 * along with the page position.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.BannerBean;
import com.zalraNia.nightVison.main.baseTools.RoundedCornerCenterCrop;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

    /**
     * 主页面的banner图片适配器
     */
    public class AdapTer extends BaseBannerAdapter<BannerBean> {

        private Context mContext;
        private OnItemClickListener listener;


        public AdapTer(Context context) {
            mContext = context;
        }

        @Override
        protected void bindData(BaseViewHolder<BannerBean> holder, BannerBean data, final int position, int pageSize) {
            ImageView imageView = holder.itemView.findViewById(R.id.banner_image);

            // fallback shows the p1 placeholder only when getImgUrl returns null; it does not
            // cover a failed load of a non-null URL.
            Glide.with(mContext)
                    .load(data.getImgUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornerCenterCrop(16)))
                    .fallback(R.mipmap.p1)
                    .into(imageView);

            // A new click listener is set on every bind, so a reused view reports its current
            // position. The listener field is read at click time, so setting it later still takes
            // effect.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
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

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    }
