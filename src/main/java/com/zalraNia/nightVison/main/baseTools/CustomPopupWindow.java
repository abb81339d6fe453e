/*
 * Shows a full-width popup with share and delete icons and passes taps on them to an OnclikBack
 * supplied by the caller. The constructor inflates the layout and wires both icons to this
 * window's onClick. It then sets the size, animation and a half-transparent grey background. The
 * callback must be registered with setOnclikBack before the user can tap an icon, because onClick
 * calls it without a null check.
 */
package com.zalraNia.nightVison.main.baseTools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalraNia.nightVison.R;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener{
    private View mPopView;
    private ImageView ivShare,ivDelete;
    private Context mContext;
    private OnclikBack onclikBack;
    /**
     * Receives one call per tap: ivShare for the share icon and ivDelete for the delete icon.
     */
    public interface OnclikBack {
        void ivShare();
        void ivDelete();
    }

    public CustomPopupWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        init(mContext);
        setPopupWindow();

    }

    private void init(final Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so the root's layout params are ignored and the size comes
        // from setWidth and setHeight below.
        mPopView = inflater.inflate(R.layout.pop_editor_share_delete, null);//主要为了得到布局对象
        ivShare = mPopView.findViewById(R.id.ivShare);
        ivDelete = mPopView.findViewById(R.id.ivDelete);
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    private void setPopupWindow(){
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take key focus from the window beneath it.
        this.setFocusable(false);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // ARGB 0x80808080 is grey at alpha 0x80 out of 0xFF, about half opaque.
        ColorDrawable dw = new ColorDrawable(0x80808080);
        this.setBackgroundDrawable(dw);
        // Returning true consumes touches that reach the content view outside the icons; here they
        // are only logged.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("Wx669933","11112222");
                return true;
            }
        });
    }
    public void setOnclikBack(OnclikBack onclikBack){
        this.onclikBack=onclikBack;

    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id, and any other id is ignored.
        switch (view.getId()){
            case R.id.ivShare:
               onclikBack.ivShare();
                break;
            case R.id.ivDelete:
               onclikBack.ivDelete();
                break;
        }

    }
}
