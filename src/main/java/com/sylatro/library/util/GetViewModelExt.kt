/*
 * Extension helpers that return a BaseViewModel subtype from a ViewModelProvider, using the
 * reified type to pass VM::class.java. The chosen provider sets the scope: the activity, the
 * fragment, the fragment's host activity, or BaseApp.getAppViewModelProvider().
 */
package com.sylatro.library.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.viewmodel.BaseViewModel
import obfuse.NPStringFog
import java.lang.reflect.ParameterizedType

@Deprecated("已过时的方法，现在可以直接使用Ktx函数 viewmodels()获取")
inline fun <reified VM : BaseViewModel> AppCompatActivity.getViewModel(): VM {
    return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(VM::class.java)
}

inline fun <reified VM : BaseViewModel> AppCompatActivity.getAppViewModel(): VM {
    // If the application is not a BaseApp, the call fails with a NullPointerException that carries
    // the decoded message.
    val application = this.application as? BaseApp
        ?: throw NullPointerException(NPStringFog.decode(""))
    return application.getAppViewModelProvider().get(VM::class.java)
}

@Deprecated("已过时的方法，现在可以直接使用Ktx函数 viewmodels()获取")
inline fun <reified VM : BaseViewModel> Fragment.getViewModel(): VM {
    val viewModelProvider =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.requireActivity().application))
    return viewModelProvider.get(VM::class.java)
}

/**
 * 获得以Activity为范围的ViewModel
 */
@Deprecated("已过时的方法，现在可以直接使用Ktx函数 activityViewModels()获取")
inline fun <reified VM : BaseViewModel> Fragment.getActivityViewModel(): VM {
    // requireActivity() throws when the fragment is not attached, so call this only after
    // attachment.
    return ViewModelProvider(
        this.requireActivity(),
        ViewModelProvider.AndroidViewModelFactory(this.requireActivity().application)
    ).get(VM::class.java)
}

/**
 * 获得App内全局ViewModel
 */
inline fun <reified VM : BaseViewModel> Fragment.getAppViewModel(): VM {
    val application = requireActivity().application as? BaseApp
        ?: throw NullPointerException(NPStringFog.decode(""))
    return application.getAppViewModelProvider().get(VM::class.java)
}

@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM {
    // Reads the first type argument of the direct superclass, so a class extending Base<MyVm>
    // yields MyVm's class. A superclass without type arguments makes the cast throw.
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
}
