/*
 * Debounces clicks: a click runs onClickLimit and disables further handling until a background
 * thread has slept delayMillis, or 500 ms when that value is zero or negative, then re-enables it.
 */
package com.mivenia.app.utils;

import android.view.View;

public abstract class OnClickLimitListener implements View.OnClickListener {
	boolean clickEnabled = true;
	int delayMillis;

	@Override
	public void onClick(View v) {
		if (clickEnabled) {
			// The flag is cleared before the callback runs, so clicks made during or soon after it
			// are ignored.
			clickEnabled = false;
			onClickLimit(v);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if(delayMillis <= 0){
							Thread.sleep(500);
						}else{
							Thread.sleep(delayMillis);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						clickEnabled = true;
					}
					clickEnabled = true;
				}
			}).start();
		}
	}

	public abstract void onClickLimit(View v);
	// 设置点击间隔（毫秒），未设置时默认500ms
	public void setTime(int mydelayMillis){
		this.delayMillis=mydelayMillis;
	}
}
