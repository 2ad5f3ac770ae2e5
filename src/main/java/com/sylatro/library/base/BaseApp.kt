/*
 * Application base that installs MultiDex and publishes the application context through a static
 * property. It is also its own ViewModelStoreOwner, so ViewModels from getAppViewModelProvider
 * live as long as the process.
 */
package com.sylatro.library.base

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import kotlin.properties.Delegates

open class BaseApp : MultiDexApplication(), ViewModelStoreOwner {
    companion object {
        @JvmStatic
        var context: Context by Delegates.notNull()

        @JvmStatic
        var screenWidth: Int = -1

    }

    /**
     * Created in onCreate, so viewModelStore must not be read before then.
     */
    private lateinit var appViewModelStore: ViewModelStore

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    private var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * Builds the AndroidViewModelFactory on first use and reuses it afterwards.
     */
    private val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            if (viewModelFactory == null) {
                viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this@BaseApp)
            }
            return viewModelFactory!!
        }

    /**
     * 获取一个全局的ViewModel
     */
    fun getAppViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, defaultViewModelProviderFactory)
    }

    override fun attachBaseContext(base: Context) {
        // MultiDex.install runs here, before onCreate, so classes from secondary dex files can be
        // loaded early.
        MultiDex.install(this)
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        appViewModelStore = ViewModelStore()
        context = applicationContext
    }

}
