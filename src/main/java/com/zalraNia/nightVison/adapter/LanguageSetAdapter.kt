/*
 * Binds each LanguageSetBean row in a SuperAdapter list: the langTab text goes into the imgTab
 * view, and check_statue shows the checked or unchecked mipmap according to the check flag. Row
 * taps are passed as the row position to a single SetItemOnClick callback set through
 * setItemOnClickListener. Until one is set, taps do nothing.
 */
package com.zalraNia.nightVison.adapter

import android.content.Context
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.bean.LanguageSetBean
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class LanguageSetAdapter<T>(context: Context?, items: MutableList<T>?, layoutResId: Int) : SuperAdapter<T>(context, items, layoutResId) {
    private var setItemOnClick: SetItemOnClick? = null
    override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: T) {
        // This is an unchecked cast, so an item of any other type throws ClassCastException here.
        val setBean = item as LanguageSetBean
        holder?.setText(R.id.imgTab,setBean.langTab)
        if (setBean.check){
            holder!!.setImageDrawable(R.id.check_statue,context.resources.getDrawable(R.mipmap.checked))
        }else{
            holder!!.setImageDrawable(R.id.check_statue,context.resources.getDrawable(R.mipmap.unchecked))
        }
        // Captures layoutPosition from this bind, and every rebind installs a fresh listener in
        // place of the old one.
        holder.itemView.setOnClickListener {
            setItemOnClick?.click(layoutPosition)
        }
    }
    fun setItemOnClickListener(sc: SetItemOnClick) {
        setItemOnClick = sc
    }

    interface SetItemOnClick{
        fun click(position: Int)
    }
}
