/*
 * Wraps common Glide loads into ImageViews. The imageUrl overloads cross-fade over 500 ms and show
 * ic_local_empty both while loading and on error, while imageUrlNoHolder only cross-fades. loadImg
 * records the loaded source in the view's tag so that the same string is not requested twice.
 */
package com.zalraNia.nightVison.main.baseTools

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalraNia.nightVison.R
import kotlin.jvm.JvmStatic

/**
 * description：加载图片
 */
object GlideUtil {
    @JvmStatic
    fun imageUrlNoHolder(view: ImageView, url: String) {
        // With no placeholder, the view keeps its previous content until the new image arrives.
        Glide.with(view.context).load(url).transition(
            DrawableTransitionOptions
                .withCrossFade(500))
            .into(view)
    }


    @JvmStatic
    fun imageUrl(context: Context, view: ImageView, url: String) {
        Glide.with(context).load(url)
            .transition(
                DrawableTransitionOptions.withCrossFade(500)
            )
            .placeholder(R.mipmap.ic_local_empty)
            .error(R.mipmap.ic_local_empty)
            .into(view)
    }
    @JvmStatic
    fun imageUrl(view: ImageView, url: String) {
        // Using the application context ties the request to the app's lifetime instead of an
        // activity's.
        Glide.with(view.context.applicationContext).load(url).transition(
            DrawableTransitionOptions
                .withCrossFade(500)
        ).placeholder(R.mipmap.ic_local_empty).error(R.mipmap.ic_local_empty).into(view)
    }



    @JvmStatic
    fun roundCornImageUrl(mContext: Context?, view: ImageView, url: String, dp: Int) {
    }

    @JvmStatic
    fun roundCornRightImageUrl(mContext: Context?, view: ImageView, url: String, tl: Int, tr: Int, br: Int, bl: Int) {
    }


    @JvmStatic
    fun roundCornImageUrlNoHolder(mContext: Context?, view: ImageView, url: String, dp: Int) {
    }

    //加载图片，tag 相同时不重复加载
    fun loadImg(mContext: Context?, imgObj: String?, mImageView: ImageView?, errorResId: Int=0) {
        // A null source or null view does nothing. A source equal to the view's current tag is
        // skipped as already loaded.
        if (imgObj != null && mImageView != null && imgObj != mImageView.tag) {
            // The memory cache is skipped, but DiskCacheStrategy.ALL lets repeat loads come from
            // disk, and dontAnimate removes any fade.
            val options = RequestOptions()
                .error(errorResId)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // mContext must be non-null here. frame(100000) asks for the video frame at 100000
            // microseconds, so a video source shows a still image.
            Glide.with(mContext!!).load(imgObj).apply(options).frame(100000).into(mImageView)
            mImageView.tag = imgObj
        }
    }


    @JvmStatic
    fun circleImageUrl(view: ImageView, url: String) {
    }

}
