/* Stand-in for FloatingX's activity tracker (com.petterp.floatingx.impl.lifecycle.FxLifecycleCallbackImpl): keeps the top activity and moves shown floating views onto it. */
package com.petterp.floatingx.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.petterp.floatingx.impl.control.FxAppControlImpl;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FxLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks {
    public static final List<FxAppControlImpl> CONTROLS = new CopyOnWriteArrayList<>();
    private static WeakReference<Activity> top = new WeakReference<>(null);

    public static Activity getTopActivity() {
        return top.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
        for (FxAppControlImpl c : CONTROLS) c.attachTo(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (top.get() == activity) top.clear();
        for (FxAppControlImpl c : CONTROLS) c.detachFrom(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
