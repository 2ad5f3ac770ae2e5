/*
 * Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator, not served here): a horizontally
 * scrolling row of the adapter's title views with its indicator drawn over the row. It tells the titles which one is
 * selected, blends them while the pager scrolls, and scrolls the selected title to scrollPivotX of its width.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private float scrollPivotX = 0.5f;
    private boolean reselectWhenLayout = true, laidOut;
    private int leftPadding, rightPadding, current, scrollState;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private Boolean[] selected = new Boolean[0];
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * The stub builds the title row here and on each adapter change, not on attaching to a
     * MagicIndicator, which the library also uses as a trigger.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public float getScrollPivotX() { return scrollPivotX; }
    public void setScrollPivotX(float scrollPivotX) { this.scrollPivotX = scrollPivotX; }
    public boolean isReselectWhenLayout() { return reselectWhenLayout; }
    public boolean getReselectWhenLayout() { return reselectWhenLayout; }
    public void setReselectWhenLayout(boolean reselectWhenLayout) { this.reselectWhenLayout = reselectWhenLayout; }
    public int getLeftPadding() { return leftPadding; }
    public void setLeftPadding(int leftPadding) { this.leftPadding = leftPadding; }
    public int getRightPadding() { return rightPadding; }
    public void setRightPadding(int rightPadding) { this.rightPadding = rightPadding; }

    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        titles.clear();
        titleContainer = null;
        laidOut = false;
        if (adapter == null) return;
        Context c = getContext();
        int n = adapter.getCount();
        titleContainer = new LinearLayout(c);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = adapter.getTitleView(c, i);
            titles.add(title);
            if (title instanceof View) titleContainer.addView((View) title, new LinearLayout.LayoutParams(-2, -1));
        }
        FrameLayout row = new FrameLayout(c);
        row.addView(titleContainer, new LayoutParams(-2, -1));
        indicator = adapter.getIndicator(c);
        if (indicator instanceof View) row.addView((View) indicator, new LayoutParams(-1, -1));
        scrollView = new HorizontalScrollView(c);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(row, new LayoutParams(-2, -1));
        addView(scrollView, new LayoutParams(-1, -1));
        selected = new Boolean[n];
        if (current >= n) current = Math.max(0, n - 1);
        if (n > 0) dispatchSelected(current);
    }

    private void dispatchSelected(int index) {
        int n = titles.size();
        for (int j = 0; j < n; j++) {
            boolean s = j == index;
            if (selected[j] != null && selected[j] == s) continue;
            selected[j] = s;
            if (s) titles.get(j).onSelected(j, n);
            else titles.get(j).onDeselected(j, n);
        }
    }

    private void scrollToTitle(int index, boolean smooth) {
        if (scrollView == null || index < 0 || index >= positions.size()) return;
        PositionData d = positions.get(index);
        int x = (int) ((d.left + d.right) / 2f - scrollView.getWidth() * scrollPivotX);
        if (smooth) scrollView.smoothScrollTo(x, 0);
        else scrollView.scrollTo(x, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) return;
        List<PositionData> list = new ArrayList<>();
        for (IPagerTitleView title : titles) {
            PositionData d = new PositionData();
            if (title instanceof View) {
                View v = (View) title;
                d.left = titleContainer.getLeft() + v.getLeft();
                d.right = d.left + v.getWidth();
                d.top = v.getTop();
                d.bottom = v.getBottom();
                d.contentLeft = d.left;
                d.contentRight = d.right;
                if (v instanceof TextView) {
                    int inner = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
                    float w = Math.min(inner, ((TextView) v).getPaint().measureText(String.valueOf(((TextView) v).getText())));
                    d.contentLeft = (int) (d.left + v.getPaddingLeft() + (inner - w) / 2f);
                    d.contentRight = (int) (d.contentLeft + w);
                }
            }
            list.add(d);
        }
        positions = list;
        if (indicator != null) indicator.onPositionDataProvide(list);
        // On the first layout this reselects even with reselectWhenLayout false, where the library
        // reselects only when it is true, and here only the indicator hears it, not the titles.
        if ((reselectWhenLayout || !laidOut) && scrollState == 0) {
            if (indicator != null) indicator.onPageSelected(current);
            scrollToTitle(current, false);
        }
        laidOut = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int n = titles.size();
        if (position >= 0 && position + 1 < n && positionOffset > 0f) {
            // The leftToRight flag is always true here, whatever way the pager moves, unlike the
            // library, which passes the real direction.
            titles.get(position).onLeave(position, n, positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, n, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        if (position < 0 || position >= titles.size()) return;
        dispatchSelected(position);
        if (indicator != null) indicator.onPageSelected(position);
        scrollToTitle(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
