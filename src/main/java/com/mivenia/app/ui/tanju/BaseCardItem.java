package com.mivenia.app.ui.tanju;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract card whose subclasses build its view in getView; it holds the context, a string tag and
 * dismissal and stacking settings.
 */
public abstract class BaseCardItem  {

    public boolean fastDismissAllowed = true;

    /**
     * Both dismissal values start at 0xF, the low four bits set.
     */
    int defaultDismissDir = 0xF;
    public int dismissDir = 0xF;

    int stackOffset= 8;
    private String tag;
    protected Context context;

    public BaseCardItem(Context context) {
        this.context = context;
    }

    public abstract View getView(View contentView, ViewGroup parent);

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
