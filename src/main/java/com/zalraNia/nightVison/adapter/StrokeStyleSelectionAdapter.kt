/*
 * Binds LanguageSetBean items as stroke style choices: imageTab is shown as an image resource in
 * imgTab, and check_statue shows the checked or unchecked mipmap according to the check flag. Row
 * taps pass the bound position to a single SetItemOnClick callback set through
 * setItemOnClickListener. With none set, taps are ignored.
 */
package com.zalraNia.nightVison.adapter

import android.content.Context
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.bean.LanguageSetBean
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class StrokeStyleSelectionAdapter<T>(
    context: Context?,
    items: MutableList<T>?,
    layoutResId: Int
) : SuperAdapter<T>(context, items, layoutResId){

    private var setItemOnClick: SetItemOnClick? = null

    override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: T) {
        // Items must be LanguageSetBean, or this cast throws ClassCastException.
        var strokeStyle = item as LanguageSetBean
        holder?.setImageResource(R.id.imgTab,strokeStyle.imageTab)
        if (strokeStyle.check){
            holder!!.setImageDrawable(R.id.check_statue,context.resources.getDrawable(R.mipmap.checked))
        }else{
            holder!!.setImageDrawable(R.id.check_statue,context.resources.getDrawable(R.mipmap.unchecked))
        }
        // Uses the layoutPosition from this bind, and a rebind replaces this listener.
        holder.itemView.setOnClickListener {
            setItemOnClick?.click(layoutPosition)
        }
    }
    /**
     * Replaces any earlier callback, since only one is held.
     */
    fun setItemOnClickListener(sc: SetItemOnClick) {
        setItemOnClick = sc
    }

    interface SetItemOnClick{
        fun click(position: Int)
    }
}
