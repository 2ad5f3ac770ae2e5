/*
 * Keeps one process-wide floating-window control, built lazily from a stored AppHelper. The init
 * overloads store the helper and return the control, while control() and configControl() create
 * the FxAppControlImpl on first use, so init must run before either or requireHelper throws
 * NullPointerException. Once a control exists, a later init keeps the old control until reset()
 * clears it. initAppLifecycle records the application context and registers one shared activity
 * lifecycle callback.
 */
package com.mivenia.app.ui.player.floating

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.petterp.floatingx.assist.helper.AppHelper
import com.petterp.floatingx.impl.control.FxAppControlImpl
import com.petterp.floatingx.impl.lifecycle.FxLifecycleCallbackImpl
import com.petterp.floatingx.listener.control.IFxAppControl
import com.petterp.floatingx.listener.control.IFxConfigControl
import kotlin.jvm.JvmStatic
import obfuse.NPStringFog

@SuppressLint("StaticFieldLeak")
internal object CastFloatingX {
    private var appHelper: AppHelper? = null
    private var appControl: FxAppControlImpl? = null
    private var lifecycleCallback: FxLifecycleCallbackImpl? = null
    /**
     * Reading this through getContext before initAppLifecycle runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    @JvmStatic
    fun control(): IFxAppControl {
        return obtainControl()
    }

    @JvmStatic
    fun configControl(): IFxConfigControl {
        return obtainControl().configControl
    }

    @JvmStatic
    fun init(helper: AppHelper): IFxAppControl {
        appHelper = helper
        return obtainControl()
    }

    fun init(block: AppHelper.Builder.() -> Unit): IFxAppControl {
        val builder = AppHelper.builder()
        block.invoke(builder)
        return init(builder.build())
    }

    internal fun getContext(): Context = appContext

    internal fun getControl(): FxAppControlImpl? = appControl

    internal fun getHelper(): AppHelper? = appHelper

    internal fun initAppLifecycle(context: Context) {
        appContext = context
        if (lifecycleCallback == null) {
            lifecycleCallback = FxLifecycleCallbackImpl()
        }
        (context as Application).unregisterActivityLifecycleCallbacks(lifecycleCallback)
        context.registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    private fun requireHelper(): AppHelper {
        return appHelper ?: throw NullPointerException(NPStringFog.decode(""))
    }

    private fun obtainControl(): IFxAppControl {
        // Built only once; later calls return the same instance until reset().
        if (appControl == null) appControl = FxAppControlImpl(requireHelper())
        return appControl!!
    }

    internal fun reset() {
        appControl = null
    }
}
