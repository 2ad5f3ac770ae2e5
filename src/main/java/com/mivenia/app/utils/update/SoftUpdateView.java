/*
 * Draws a text label centred over the progress bar. The label is recomputed on each setProgress
 * call as progress divided by the maximum times 100, or set to a fixed string when text is turned
 * off. All three constructors set up the same antialiased red paint with a text size of 25.
 */
package com.mivenia.app.utils.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import obfuse.NPStringFog;

public class SoftUpdateView extends ProgressBar{

	private String text;
	private Paint paint;
	private boolean textVisible = true; // 默认显示百分比


	public SoftUpdateView(Context context) {
		super(context);
		initPaint();

	}

	public SoftUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();

	}

	public SoftUpdateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();

	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(25);
		paint.setColor(Color.RED);
	}

	private void setText(int progresss) {
		if (textVisible) {
			// For example, a progress of 30 with a maximum of 120 passes 25.0 to the format.
			text = String
					.format(NPStringFog.decode(""), progresss * 1.0f / getMax() * 100);
		} else {
			text = NPStringFog.decode("");
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// Subtracting the text bounds' centre from the view's centre places the middle of the text
		// at the middle of the view.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void setProgress(int progress) {
		// The text is updated before super so that the redraw it triggers draws the new label.
		setText(progress);
		super.setProgress(progress);
	}

	/**
	 * 设置显示提示文字
	 * 
	 * @param visible
	 *            true-显示，false-不显示，默认为显示百分比
	 */
	public void setTextVisibility(boolean visible) {
		textVisible = visible;
	}



}
