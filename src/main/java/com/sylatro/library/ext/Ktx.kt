/*
 * A ContentProvider used as an initialization hook rather than a data source. When the system
 * creates it, onCreate stores the Application in the companion's app field and registers a
 * NetworkStateReceive receiver on it. Every data operation returns null or zero, so the provider
 * serves no content.
 */
package com.sylatro.library.ext

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import me.hgj.jetpackmvvm.network.manager.NetworkStateReceive
import obfuse.NPStringFog

class Ktx : ContentProvider() {
    companion object {
        /**
         * Kept in the companion so the registered receiver stays referenced.
         */
        private var networkReceiver: NetworkStateReceive? = null
        lateinit var app: Application
        var watchAppLife = true
        //是否监听Activity生命周期
        var watchActivityLife = true

    }

    override fun onCreate(): Boolean {
        // context!! assumes the provider is attached; app is lateinit, so reading Ktx.app before
        // this runs throws.
        registerNetworkReceiver(context!!.applicationContext as Application)
        // Returning true reports that initialization succeeded.
        return true
    }

    private fun registerNetworkReceiver(application: Application) {
        app=application
        networkReceiver = NetworkStateReceive()
        app.apply {
            registerReceiver(networkReceiver,
                IntentFilter(NPStringFog.decode("")))
        }

    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
