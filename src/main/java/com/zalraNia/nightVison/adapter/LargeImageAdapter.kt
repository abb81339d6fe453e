/*
 * Binds each AlbumData item by having Glide load its imgUrl into the row's large_image ImageView
 * on every bind.
 */
package com.zalraNia.nightVison.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.bean.AlbumData
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class LargeImageAdapter<T>(context: Context?, items: MutableList<T>?, layoutResId: Int) : SuperAdapter<T>(context, items, layoutResId){
    override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: T) {
        // Items must be AlbumData, or this cast throws ClassCastException.
        var albumData=item as AlbumData
        var view= holder!!.findViewById<ImageView>(R.id.large_image)
        // Glide cancels any earlier request aimed at the same view, so a recycled row shows only
        // the latest item's image.
        Glide.with(context).load(albumData.imgUrl).into(view)
    }
}
