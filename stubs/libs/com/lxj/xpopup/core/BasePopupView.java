/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served here). A full-screen layer that inflates
 * getImplLayoutId() into itself, placed by the subclass' gravity, shown over the activity's content (view mode) or in a
 * translucent full-screen Dialog; dimmed when hasShadowBg; a touch outside the content or Back dismisses it.
 * onCreate() runs once before the first show, then onShow()/onDismiss(), and onDestroy() on dismiss when isDestroyOnDismiss.
 * It is a LifecycleOwner (created, resumed while shown, destroyed) for observers registered in onCreate().
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Shows and hides the popup, but dismiss() detaches it at once with no exit animation, where the
 * library first plays an out-animation and removes the view afterwards. The entry animation here
 * knows only TranslateFromBottom and TranslateFromRight; any other PopupAnimation, or none, gets a
 * 250 ms fade of the content, where the library has its own animator for each PopupAnimation
 * value. No blurred background is ever drawn, since the Builder does not store hasBlurBg.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    protected View contentView;
    private boolean created, showing;
    private Dialog dialog;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    protected PopupAnimation getDefaultAnimation() {
        return null;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public boolean isShow() {
        return showing;
    }

    public void toggle() {
        if (showing) dismiss();
        else show();
    }

    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            created = true;
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) lifecycle = new LifecycleRegistry(this);
            contentView = createContentView();
            LayoutParams lp = contentView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) contentView.getLayoutParams() : new LayoutParams(-2, -2);
            lp.gravity = getContentGravity();
            if (popupInfo.popupWidth > 0) lp.width = popupInfo.popupWidth;
            lp.leftMargin += popupInfo.offsetX;
            lp.topMargin += popupInfo.offsetY;
            addView(contentView, lp);
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        Activity activity = findActivity(getContext());
        if (popupInfo.isViewMode && activity != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(-1, -1));
            if (popupInfo.isRequestFocus) {
                setFocusableInTouchMode(true);
                requestFocus();
            }
        } else {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this, new LayoutParams(-1, -1));
            dialog.setOnCancelListener(d -> dismiss());
            dialog.show();
        }
        showing = true;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        animateIn();
        if (popupInfo.autoOpenSoftInput) post(this::openSoftInput);
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        onDismiss();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (dialog != null) dialog.dismiss();
        dialog = null;
        if (popupInfo.isDestroyOnDismiss) {
            created = false;
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            onDestroy();
            removeAllViews();
        }
    }

    private void animateIn() {
        PopupAnimation a = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
        DisplayMetrics m = getResources().getDisplayMetrics();
        ViewPropertyAnimator an = contentView.animate().setDuration(250);
        if (a == PopupAnimation.TranslateFromBottom) {
            contentView.setTranslationY(m.heightPixels);
            an.translationY(0);
        } else if (a == PopupAnimation.TranslateFromRight) {
            contentView.setTranslationX(m.widthPixels);
            an.translationX(0);
        } else {
            contentView.setAlpha(0f);
            an.alpha(1f);
        }
        an.start();
    }

    private void openSoftInput() {
        EditText editText = findEditText(contentView);
        if (editText == null) return;
        editText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) return true;
        Rect r = new Rect();
        if (contentView != null) contentView.getHitRect(r);
        if (r.contains((int) e.getX(), (int) e.getY())) return true;
        if (popupInfo.dismissOnTouchOutside) dismiss();
        return !popupInfo.isTouchThrough;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(e);
        if (e.getAction() == KeyEvent.ACTION_UP) dismiss();
        return true;
    }
}
