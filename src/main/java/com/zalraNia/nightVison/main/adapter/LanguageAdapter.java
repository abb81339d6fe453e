/*
 * Lists LanguageBean entries by language name and shows the duihao check mark only on items whose
 * isCheck is true. Taps are reported by position. Because the check state lives in the beans,
 * moving the mark means updating the beans and rebinding the rows.
 */
package com.zalraNia.nightVison.main.adapter;

import android.content.Context;
import android.view.View;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.main.bean.LanguageBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 语言选择界面列表
 */
public class LanguageAdapter extends SuperAdapter<LanguageBean> {

    /**
     * Typed with DevMsgListAdapter's listener interface, so callers of setOnItemClickListener must
     * pass that type.
     */
    private DevMsgListAdapter.OnItemClickListener listener;
    private int mPosition = 0;

    public LanguageAdapter(Context context, List<LanguageBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, LanguageBean item) {

        // Visibility is set in both branches so that a reused row never keeps a stale check mark.
        if (item.isCheck()) {
            holder.findViewById(R.id.duihao).setVisibility(View.VISIBLE);
        } else {
            holder.findViewById(R.id.duihao).setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.devName, item.getLanType());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(layoutPosition);
                }
            }
        });
    }

    public void setOnItemClickListener(DevMsgListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
