/* Stand-in for SectorProgressView (com.timqi.sectorprogressview:library), which no registry here serves: a grey disc with a pie sector, from 12 o'clock clockwise, for the percent the layout gives as android:progress (the app sets none in code). */
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SectorProgressView extends View {
    private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float percent;

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bg.setColor(Color.LTGRAY);
        fg.setColor(Color.rgb(0x3F, 0x8C, 0xFF));
        percent = attrs == null ? 0 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "progress", 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float l = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - d) / 2;
        float t = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - d) / 2;
        oval.set(l, t, l + d, t + d);
        canvas.drawOval(oval, bg);
        canvas.drawArc(oval, -90, 360 * percent / 100, true, fg);
    }
}
