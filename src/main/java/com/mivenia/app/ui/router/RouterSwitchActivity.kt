/*
 * Shows a vertical list of routes: the standby config URLs first, then any routes read from the
 * cache, and lets the user choose one. The chosen index is kept in MMKV and given to RouterAdapter
 * to mark the selected row. Picking a row opens a dialog whose button saves that route's name and
 * URL as a JSON pair, then restarts the app at SplashActivity2 in a cleared task. The list is
 * rebuilt in onResume, so routes added through CreateRouteActivity show up on return. position is
 * an index into domainList, so the two must stay in step.
 */
package com.mivenia.app.ui.router

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.adapter.RouterAdapter
import com.mivenia.app.databinding.ActivityRouterSwitchBinding
import com.mivenia.app.model.Check
import com.mivenia.app.model.DomainBean
import com.mivenia.app.ui.SplashActivity2
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.STANDBY_CONFIGURL
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog

@SuppressLint("NotifyDataSetChanged")
class RouterSwitchActivity : BaseVMActivity<BaseViewModel, ActivityRouterSwitchBinding>() {
    companion object {
        fun startActivity(context: Context?, position: Int) {
            val intent =
                Intent(context, RouterSwitchActivity::class.java).apply {
                    putExtra(NPStringFog.decode(""), position)
                }
            // With a null context the safe call starts nothing.
            context?.startActivity(intent)
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityRouterSwitchBinding.inflate(layoutInflater)
        return mBinding.root
    }

    var position = 0
    var domainList = arrayListOf<DomainBean>()
    lateinit var routerAdapter: RouterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the last selection; if nothing is stored, position stays 0, which is the first
        // standby URL.
        MMKVUtil.getInt(NPStringFog.decode(""))?.let {
            position = it.toInt()
        }
        loadDomains()
        // The click callback first updates position and redraws the selection, then saves it, and
        // only then asks for confirmation.
        routerAdapter = RouterAdapter(domainList, position) { pos, bean ->
            position = pos
            routerAdapter.refreshAdapter(position)
            MMKVUtil.putInt(NPStringFog.decode(""), position)
            showRouteDialog()
        }

        mBinding.routerRv.adapter = routerAdapter
        mBinding.routerRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun onResume() {
        super.onResume()
        // loadDomains only appends, so the list is cleared first to avoid duplicate entries.
        domainList.clear()
        loadDomains()
        routerAdapter.notifyDataSetChanged()
    }

    override fun setView() {
        super.setView()
        with(mRootView) {
            showTitle(NPStringFog.decode(""))
            setRightTxtColor(ContextCompat.getColor(this@RouterSwitchActivity, R.color.white))
            showRightTxt(NPStringFog.decode("")) { v ->
                CreateRouteActivity.startActivity(this@RouterSwitchActivity)
            }
        }
    }

    /**
     * Each standby entry gets a name made of a prefix plus a 1-based number, so the second URL
     * gets 2. It starts with 0L and Check.LOADING. Cached routes come after these, so their
     * indices start at STANDBY_CONFIGURL.size.
     */
    private fun loadDomains() {
        // Standby config URLs first, numbered from 1
        STANDBY_CONFIGURL.forEachIndexed { id, url ->
            domainList.add(DomainBean(NPStringFog.decode("") + (id + 1), url, 0L, Check.LOADING))
        }
        // Then the routes kept in the cache
        try {
            CacheUtil.getRoute()?.let {
                if (it.isNotEmpty()) {
                    domainList.addAll(it)
                }
            }
            Log.d(NPStringFog.decode(""), NPStringFog.decode(""))
        } catch (e: Exception) {
            // If reading the cache fails, the error is logged and the standby entries already
            // added are kept.
            Log.d(NPStringFog.decode(""), e.toJson())
        }
    }

    private fun showRouteDialog() {
        val dialog = AlertDialog.Builder(this, R.style.dialog).create()
        val view: View = View.inflate(this, R.layout.route_select_dialog, null)
        view.findViewById<TextView>(R.id.btnB).setOnClickListener {
            // Saves the route at position, which must be a valid index into the current
            // domainList.
            CacheUtil.setRoutePair(
                Pair(domainList[position].urlName, domainList[position].url).toJson()
            )
            dialog.dismiss()
            // These flags clear the existing task, so the splash screen starts fresh with the
            // newly saved route.
            startActivity(Intent(this, SplashActivity2::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
            finish()
        }
        dialog.show()
        // Back presses and outside touches no longer close the dialog, so it is left through its
        // own view.
        dialog.setCancelable(false)

        val window: Window? = dialog.window
        // The content is set on the window after show(), which replaces the dialog's default
        // layout.
        window?.setContentView(view)
        // Clearing this flag lets the soft keyboard open for input fields inside the dialog.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        this.window.setDimAmount(0f)
    }
}
