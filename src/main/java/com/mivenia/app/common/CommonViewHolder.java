/*
 * Row holder that looks up child views by id once and keeps them in a SparseArray for later binds.
 * Each setter fetches a view through getView, casts it to the widget type it needs, applies one
 * property and returns this so that calls can be chained. A setter throws ClassCastException when
 * the id belongs to another widget type, and NullPointerException when the id is not in the row.
 */
package com.mivenia.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by view id. The holder is reused across binds, so each lookup
     * usually runs once per row view.
     */
    private final SparseArray<View> views;

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * On a miss it calls findViewById and stores the result. A null result is stored too, but it
     * reads back as a miss, so the search runs again on every call for that id.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public CommonViewHolder setText(int id, String content) {
        TextView textView = (TextView) getView(id);
        textView.setText(content);
        return this;
    }

    public CommonViewHolder setTextColor(int id, int colorValue) {
        TextView textView = (TextView) getView(id);
        textView.setTextColor(colorValue);
        return this;
    }

    public CommonViewHolder setShow(int id) {
        View view = getView(id);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonViewHolder setGone(int id) {
        View view = getView(id);
        view.setVisibility(View.GONE);
        return this;
    }

    /**
     * Installs a new vertical LinearLayoutManager on each call, then attaches the nested adapter.
     */
    public CommonViewHolder setRvAdapter(int id, CommonAdapter adapter, Context context) {
        RecyclerView rv = (RecyclerView) getView(id);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        return this;
    }

    /**
     * Needs a CardView, because it sets the card background rather than the view background.
     */
    public CommonViewHolder setViewBg(int id, int colorValue) {
        CardView view = (CardView) getView(id);
        view.setCardBackgroundColor(colorValue);
        return this;
    }

    public CommonViewHolder setOnClick(int id, View.OnClickListener listener) {
        View view = getView(id);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setLongClick(int id, View.OnLongClickListener listener) {
        View view = getView(id);
        view.setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnCheckedChange(int id, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox cb = (CheckBox) getView(id);
        cb.setOnCheckedChangeListener(listener);
        return this;
    }

    public CommonViewHolder setImgResource(int id, int resId) {
        ImageView iv = (ImageView) getView(id);
        iv.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageBitmap(int id, Bitmap bitmap) {
        ImageView iv = (ImageView) getView(id);
        iv.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageBackgroundColor(int id, int colorValue) {
        ImageView iv = (ImageView) getView(id);
        iv.setBackgroundColor(colorValue);
        return this;
    }

    /**
     * Clears the check and sizes the left compound drawable to 80 by 80 pixels. The CheckBox must
     * have a left drawable, or this throws.
     */
    public CommonViewHolder setCheckbox(int id) {
        CheckBox cb = (CheckBox) getView(id);
        // Unchecking runs any listener added through setOnCheckedChange, so the order of the two
        // calls matters.
        if (cb.isChecked()) {
            cb.setChecked(false);
        }
        Drawable[] drawables = cb.getCompoundDrawables();
        drawables[0].setBounds(0, 0, 80, 80);
        // setCompoundDrawables uses the bounds already set on each drawable, so the 80-pixel size
        // takes effect and the other three keep their own bounds.
        cb.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        return this;
    }
}
