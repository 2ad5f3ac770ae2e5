/*
 * Generic RecyclerView adapter that inflates one layout for every row, wraps it in a
 * CommonViewHolder and hands each position's item to the subclass's bindData. Click and long-click
 * listeners are attached to a holder only when it is created. A listener must therefore be set
 * before the RecyclerView builds its holders, because holders built earlier never get it.
 */
package com.mivenia.app.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Null when the layout-only constructor is used, until setData is called; getItemCount treats
     * null as zero rows.
     */
    protected List<T> items;
    private final int layoutId;

    public CommonAdapter(List<T> list, int layoutId) {
        this.items = list;
        this.layoutId = layoutId;
    }

    public CommonAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Stores the caller's list, not a copy, and redraws every row.
     */
    public void setData(List<T> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        CommonViewHolder viewHolder = new CommonViewHolder(view);

        // Checked once per holder, so a listener set later does not reach holders that already
        // exist.
        if (this.itemClickListener != null) {// 设置点击监听器
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it takes account of removals made
                    // since the row was bound.
                    itemClickListener.onItemClick(viewHolder, viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            });
        }

        if (this.itemLongClickListener != null) {//设置长按监听器
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onItemLongClickListener(viewHolder, viewHolder.itemView, viewHolder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        return viewHolder;
    }

    public abstract void bindData(@NonNull CommonViewHolder holder, int position, T item);

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        bindData(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Removes by index and animates only that row. For example, remove(2) on five items leaves
     * four, and the item that was at 3 moves to 2. Throws if items is null.
     */
    public void remove(int i) {
        items.remove(i);
        notifyItemRemoved(i);
    }

    public interface OnItemClickListener {//监听点击
        void onItemClick(CommonViewHolder holder, View view, int i);
    }

    public interface OnItemLongClickListener {//监听长按
        void onItemLongClickListener(CommonViewHolder holder, View view, int i);
    }

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public void setItemClick(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClick(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }


}
