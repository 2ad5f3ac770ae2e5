/*
 * Holds the cards of a StackCardsView in a list whose index 0 is the top card, and calls
 * notifyDataSetChanged after each change so the stack redraws. The view, dismiss direction and
 * fast-dismiss flag for a position all come from the BaseCardItem stored there.
 */
package com.mivenia.app.ui.tanju;

import android.view.View;
import android.view.ViewGroup;

import com.beyondsw.lib.widget.StackCardsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片堆的适配器：第一张在最上面，划走后由调用方 remove(0)
 */
public class CardAdapter extends StackCardsView.Adapter {

    private final List<BaseCardItem> items = new ArrayList<>();

    public void appendItems(List<BaseCardItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions are ignored, so remove(0) on an empty stack does nothing and
        // sends no notification.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the stack is empty.
     */
    public BaseCardItem getTopItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(convertView, parent);
    }

    @Override
    public int getDismissDirection(int position) {
        return items.get(position).dismissDir;
    }

    @Override
    public boolean isFastDismissAllowed(int position) {
        return items.get(position).fastDismissAllowed;
    }
}
