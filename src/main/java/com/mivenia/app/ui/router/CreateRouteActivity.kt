/*
 * Adds a user-entered route (a name plus a URL) to the cached route list and hands the new entry
 * back to the caller as the activity result. A tap on the create button validates both fields,
 * shows a non-cancelable progress dialog and, on the IO dispatcher, asks the view model to check
 * the URL. If the check passes and no cached route has the same URL, the list is saved and the
 * activity finishes with RESULT_OK. Otherwise the user sees a toast or the failure dialog. The
 * routeName and routeUrl fields are set on each tap and then read by the coroutine.
 */
package com.mivenia.app.ui.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityCreateRouteBinding
import com.mivenia.app.model.Check
import com.mivenia.app.model.DomainBean
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.UserViewModel
import com.mivenia.app.widget.dialog.CustomProgressDialog
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obfuse.NPStringFog

class CreateRouteActivity : BaseVMActivity<UserViewModel, ActivityCreateRouteBinding>() {
    private var routeName = NPStringFog.decode("")
    private var routeUrl = NPStringFog.decode("")
    private var domainList: ArrayList<DomainBean> = arrayListOf()
    private lateinit var progressDialog: CustomProgressDialog
    /**
     * Stores the inflated binding in mBinding, which every other method here reads.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityCreateRouteBinding.inflate(layoutInflater)
        return mBinding.root
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.showTitle(NPStringFog.decode(""))
        // Because it is non-cancelable, the dialog stays up until one of the coroutine's branches
        // dismisses it.
        progressDialog = CustomProgressDialog(this).apply { setCancelable(false) }
    }
    companion object{
        /**
         * With a null context, no activity is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, CreateRouteActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.btnCreate.setOnClickListener {
            this.submitRoute(it)
        }
    }

    private fun submitRoute(view: View) {
        routeName = mBinding.routeName.text.toString()
        routeUrl = mBinding.routeURL.text.toString()

        // Only empty input is rejected, so a name made of spaces is accepted.
        if (routeName.isEmpty()) {
            mBinding.routeName.error = NPStringFog.decode("")
            return
        }
        if (routeUrl.isEmpty()) {
            mBinding.routeURL.error = NPStringFog.decode("")
            return
        }
        progressDialog.show()
        progressDialog.updateText(NPStringFog.decode(""))
        // The work runs on the IO dispatcher, and each view or dialog call inside is switched back
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val getData = mViewModel.doGetAddRoute(routeUrl)
                LogUtil.d(NPStringFog.decode("") + getData)
                // If the returned text contains this marker, the URL counts as not added. A null
                // result makes the !! throw, which leads to the same failure dialog in the outer
                // catch.
                if (getData!!.contains(NPStringFog.decode("")) ) {
                    LogUtil.d(NPStringFog.decode(""), getData)
                    withContext(Dispatchers.Main){
                        progressDialog.dismiss()
                        // Handled by the outer catch, which shows the failure dialog
                        throw Exception(UnknownHostException())
                    }
                }else{
                    try {
                        val routeReal = CacheUtil.getRoute()
                        val routeMutableList = routeReal.toMutableList()

                        // Routes are matched by URL alone. For example, entering a cached URL
                        // under a new name only shows the toast.
                        if (routeMutableList.all { it.url != routeUrl }) {
                            routeMutableList.add(DomainBean(routeName, routeUrl, 0, Check.LOADING))

                            // The list is saved before the result is set, so the cache already
                            // holds the new route when the caller reads it.
                            CacheUtil.setRoute(routeMutableList.toJson())
                            withContext(Dispatchers.Main) {
                                val returnIntent = Intent()
                                val extras =
                                    DomainBean(routeName, routeUrl, 0, Check.LOADING).toJson()
                                // The extra carries the JSON of a DomainBean with the same values
                                // as the one just saved.
                                returnIntent.putExtra(NPStringFog.decode(""), extras)
                                this@CreateRouteActivity.setResult(RESULT_OK, returnIntent);
                                this@CreateRouteActivity.finish();
                                progressDialog.dismiss()
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                NPStringFog.decode("").showToast()
                                progressDialog.dismiss()
                            }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            progressDialog.dismiss()
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.d(NPStringFog.decode(""), e.localizedMessage)
                withContext(Dispatchers.Main){
                    showFailDialog()
                    progressDialog.dismiss()
                }

            }
        }
    }
    /**
     * After a failed check, btnB closes this dialog and empties both fields so the user can start
     * over.
     */
    private fun showFailDialog() {
        val builder = AlertDialog.Builder(this, R.style.dialog).create()
        val dialogView = View.inflate(this, R.layout.route_create_fail_dialog, null)



        dialogView.findViewById<TextView>(R.id.btnB).setOnClickListener {
            builder.dismiss()
            mBinding.routeName.text.clear()
            mBinding.routeURL.text.clear()
            progressDialog.dismiss()
        }
        builder.show()
        // The custom layout is set on the dialog window after show(), replacing the default alert
        // content.
        builder.window?.setContentView(dialogView)
        builder.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // This dims the activity's own window, not the dialog's.
        window.setDimAmount(0.0f)
    }

    override fun onDestroy() {
        // Any exception here, such as one from a progressDialog that was never initialized, is
        // swallowed so that super.onDestroy still runs.
        try {
            progressDialog.isShowing
        } catch (e: Exception) {
        }
        super.onDestroy()
    }
}
