// Stand-in for SuperAdapter's org.byteam.superadapter.SuperViewHolder (not served here): a
// RecyclerView holder that finds a row's views by id and sets their text and images.
package org.byteam.superadapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        this.<TextView>findViewById(id).setText(text);
    }

    public void setImageResource(int id, int resId) {
        this.<ImageView>findViewById(id).setImageResource(resId);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        this.<ImageView>findViewById(id).setImageDrawable(drawable);
    }
}
