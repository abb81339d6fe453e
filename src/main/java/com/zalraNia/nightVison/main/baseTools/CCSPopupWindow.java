/*
 * A full-width popup whose content is a list of menu rows; the list's adapter is public so the
 * host can set the row listener before showing the popup.
 */
package com.zalraNia.nightVison.main.baseTools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.adapter.PopupwindowList;
import com.zalraNia.nightVison.main.bean.PopupwindowBean;

import java.util.List;

/**
 * Menu popup from the bottom, one row per PopupwindowBean; the host listens to the rows through
 * popupwindowList.
 */
public class CCSPopupWindow extends PopupWindow {
    public PopupwindowList popupwindowList;

    public CCSPopupWindow(Context context, List<PopupwindowBean> data) {
        super(context);
        // Inflated with no parent: the layout's root is itself the RecyclerView used as the
        // content.
        RecyclerView list = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.pop_ccs, null);
        popupwindowList = new PopupwindowList(context, data, R.layout.item_popupwindow_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(popupwindowList);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input and the back key closes it.
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // Grey with alpha 0x80, about half transparent.
        setBackgroundDrawable(new ColorDrawable(0x80808080));
    }
}
