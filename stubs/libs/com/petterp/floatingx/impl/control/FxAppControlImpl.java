/*
 * Stand-in for FloatingX's control (com.petterp.floatingx.impl.control.FxAppControlImpl): show() inflates the helper's
 * layout once and puts it over the content of the top activity (tracked by FxLifecycleCallbackImpl, which carries it
 * along to each resumed activity); hide() takes it away.
 */
package com.petterp.floatingx.impl.control;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.petterp.floatingx.assist.helper.AppHelper;
import com.petterp.floatingx.impl.lifecycle.FxLifecycleCallbackImpl;
import com.petterp.floatingx.listener.control.IFxAppControl;
import com.petterp.floatingx.listener.control.IFxConfigControl;

public class FxAppControlImpl implements IFxAppControl, IFxConfigControl {
    private final AppHelper helper;
    private View view;
    private boolean showing;

    public FxAppControlImpl(AppHelper helper) {
        this.helper = helper;
        FxLifecycleCallbackImpl.CONTROLS.add(this);
    }

    @Override
    public void show() {
        if (!helper.enableFx) return;
        showing = true;
        Activity top = FxLifecycleCallbackImpl.getTopActivity();
        if (top != null) attachTo(top);
    }

    @Override
    public void hide() {
        showing = false;
        detach();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public IFxConfigControl getConfigControl() {
        return this;
    }

    /** Called by FxLifecycleCallbackImpl when an activity comes to the top. */
    public void attachTo(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (!showing || content == null) return;
        if (view == null) view = LayoutInflater.from(activity.getApplicationContext()).inflate(helper.layoutId, content, false);
        if (view.getParent() == content) return;
        detach();
        content.addView(view);
    }

    /** Takes the view off the activity that goes away. */
    public void detachFrom(Activity activity) {
        if (view != null && view.getParent() == activity.findViewById(android.R.id.content)) detach();
    }

    private void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
