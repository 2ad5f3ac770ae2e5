/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): a rounded line under the selected
 * title that slides to the next one as the pager scrolls. Its width is the title's (MODE_MATCH_EDGE), the title text's
 * (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY); its left edge moves by startInterpolator, its colour blends over colors.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import java.util.Arrays;
import java.util.List;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, lineWidth, roundRadius, yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private List<Integer> colors = Arrays.asList(Color.BLACK);
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int position, scrollState;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3.0);
        lineWidth = UIUtil.dip2px(context, 10.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) return;
        int i = Math.max(0, Math.min(position, positions.size() - 1)), j = Math.min(i + 1, positions.size() - 1);
        // No xOffset shifts these edges, as the library's indicator allows.
        float l0 = edge(positions.get(i), false), l1 = edge(positions.get(j), false);
        float r0 = edge(positions.get(i), true), r1 = edge(positions.get(j), true);
        rect.left = l0 + (l1 - l0) * startInterpolator.getInterpolation(offset);
        // The right edge moves linearly with offset, since this stub has no endInterpolator as the
        // library does, so only the left edge can be eased.
        rect.right = r0 + (r1 - r0) * offset;
        rect.bottom = getHeight() - yOffset;
        rect.top = rect.bottom - lineHeight;
        int n = colors.size();
        paint.setColor((Integer) EVALUATOR.evaluate(offset, colors.get(i % n), colors.get(j % n)));
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    private float edge(PositionData d, boolean right) {
        if (mode == MODE_WRAP_CONTENT) return right ? d.contentRight : d.contentLeft;
        if (mode == MODE_EXACTLY) return (d.left + d.right + (right ? lineWidth : -lineWidth)) / 2f;
        return right ? d.right : d.left;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (scrollState != 0) return;
        this.position = position;
        offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; invalidate(); }
    public float getLineHeight() { return lineHeight; }
    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; invalidate(); }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; invalidate(); }
    public float getRoundRadius() { return roundRadius; }
    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; invalidate(); }
    public float getYOffset() { return yOffset; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; invalidate(); }
    public Interpolator getStartInterpolator() { return startInterpolator; }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator != null ? startInterpolator : new LinearInterpolator();
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) this.colors = Arrays.asList(colors);
        invalidate();
    }
}
