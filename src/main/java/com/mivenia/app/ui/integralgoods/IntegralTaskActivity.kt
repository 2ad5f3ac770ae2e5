/*
 * Shows the user's points total, its changes over several periods and a daily task list, all fed
 * by UserViewModel. Each onResume requests the flow count and the daily tasks; the observers in
 * createObserver fill the score widgets, hide the loading view, stop the refresh spinner, and load
 * the task list plus an advert image from AppConfigModel. Pull-to-refresh asks only for the flow
 * count again, and refreshCount limits how often, with onPause resetting it. On destroy the shown
 * total is parsed back from its text view and set as the activity result.
 */
package com.mivenia.app.ui.integralgoods

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.mivenia.app.R
import com.mivenia.app.adapter.IntegralTaskAdapter
import com.mivenia.app.databinding.ActivityIntegralTaskBinding
import com.mivenia.app.router.Router
import com.mivenia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import obfuse.NPStringFog

class IntegralTaskActivity :
    BaseVMActivity<UserViewModel, ActivityIntegralTaskBinding>() {
    companion object {
        fun start(context: Context) {
            // The intent carries no extras; a caller using a non-Activity context would need
            // FLAG_ACTIVITY_NEW_TASK, which is not added here.
            val intent = Intent(context, IntegralTaskActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Starts empty; each dailyTaskData emission replaces its contents through setNewInstance.
     */
    private val taskAdapter by lazy {
        IntegralTaskAdapter(arrayListOf(),supportFragmentManager )
    }

    /**
     * Pull-to-refresh requests made since the last onPause; values 0, 1 and 2 let a request
     * through, so three are allowed per visit.
     */
    private var refreshCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarColor(R.color.color_303033).init()
        mRootView.titleBar?.setBackgroundColor(-13619149)
        mRootView.hideLine()
    }


    override fun initData() {
        super.initData()
        mRootView.showTitle(NPStringFog.decode(""))
        mRootView.setRightTxtColor(ContextCompat.getColor(this,R.color.white))
        mRootView.showRightTxt(NPStringFog.decode("")) {
            // The help center opens when HELP_URL is empty or the user is logged in; only a
            // non-empty HELP_URL with no login shows the login sheet instead.
            if (TextUtils.isEmpty(HELP_URL) || MMKVUtil.isLogin()) {
                Router.openToHelpCenter(this, NPStringFog.decode(""), "", true)
            } else {
                showLoginSheet()
            }
        }
        //本页需要有个这么一个loading
        mBinding.loadingView.visibility = View.VISIBLE
        // Tints the spinner of the pull-to-refresh control.
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
    }

    override fun getRootLayout(): View {
        mBinding = ActivityIntegralTaskBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun setView() {
        super.setView()
        mBinding.mRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.mRecyclerView.adapter = taskAdapter

        // Posting queues the scroll until the view has been attached and laid out, so it acts on
        // the adapter's first layout.
        mBinding.mRecyclerView.post {
            mBinding.mRecyclerView.scrollToPosition(0)
        }
    }


    override fun setListener() {
        super.setListener()
        mBinding.mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

        })

        mBinding.swipeRefreshLayout.setOnRefreshListener {
            // Trace: pulls one to three run with refreshCount 0, 1, 2 and leave it at 3; the
            // fourth pull falls to the else branch.
            if (refreshCount <= 2) { //请求3次
                mViewModel.requestFlowCount()
                refreshCount++
            } else {
                showTooManyRequestsDialog()
                // No request is made on this path, so the userFlowCount observer will never clear
                // the spinner; it must be stopped here.
                mBinding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * 自定义弹框
     */
    private fun showTooManyRequestsDialog() {
        val alertDialog = AlertDialog.Builder(this, R.style.dialog).create()
        val dialogView = View.inflate(this, R.layout.custom_alert_too_many_request_dialog, null)
        val dlBtn: TextView = dialogView.findViewById(R.id.btnB)
        dlBtn.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
        // The custom layout is set after show(), replacing the dialog's default content in its
        // window.
        alertDialog.window?.setContentView(dialogView)

        // Clearing this flag allows input views inside the dialog to bring up the soft keyboard.
        alertDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setDimAmount(0f)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after the help center or login sheet
        // closes, so both panels reload.
        mViewModel.requestFlowCount()
        mViewModel.requestUserDailyTasks()
    }

    override fun onPause() {
        super.onPause()
        // Each new visit to the screen gets a fresh allowance of three refreshes.
        refreshCount = 0
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userFlowCount.observe(this) {
            // Runs for every emission, including null, so the spinner and loading view are cleared
            // even when no data arrives.
            mBinding.swipeRefreshLayout.isRefreshing = false
            mBinding.loadingView.visibility = View.GONE

            it?.let {
                mBinding.tvMyScore.text = "${it.total}"
                // Today, yesterday and this week all follow the same three-way choice: the first
                // symbol value shows the difference in the up color, the second shows it in the
                // down color, and any other symbol blanks the text and uses the flat color.
                if (it.today.symbol == NPStringFog.decode("")) {
                    mBinding.todayScore.text = "" + it.today.difference
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(this, R.color.points_up))
                } else if (it.today.symbol == NPStringFog.decode("")) {
                    mBinding.todayScore.text = "" + it.today.difference
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(this, R.color.points_down))
                } else {
                    mBinding.todayScore.text = ""
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(this, R.color.points_flat))
                }

                if (it.yesterday.symbol == NPStringFog.decode("")) {
                    mBinding.yestdayScore.text = "" + it.yesterday.difference
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(this, R.color.points_up))
                } else if (it.yesterday.symbol == NPStringFog.decode("")) {
                    mBinding.yestdayScore.text = "" + it.yesterday.difference
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(this, R.color.points_down))
                } else {
                    mBinding.yestdayScore.text = ""
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(this, R.color.points_flat))
                }

                if (it.thisweek.symbol == NPStringFog.decode("")) {
                    mBinding.weekScore.text = "" + it.thisweek.difference
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(this, R.color.points_up))
                } else if (it.thisweek.symbol == NPStringFog.decode("")) {
                    mBinding.weekScore.text = "" + it.thisweek.difference
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(this, R.color.points_down))
                } else {
                    mBinding.weekScore.text = ""
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(this, R.color.points_flat))
                }

                // The same two symbol values choose the up or down icon and one of two background
                // drawables for the badge; any other symbol hides the badge entirely.
                if (it.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    mBinding.rlWeekCompare.visibility = View.VISIBLE
                    mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_up)
                    mBinding.rlWeekCompare.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_r28_00bf6f)
                    // The percentage goes through a format string and has a percent sign appended
                    // after it.
                    mBinding.tvWeekCompare.text = "" +
                            String.format(NPStringFog.decode(""), it.compare_lastweek_percent.percentage) + "%"
                } else if (it.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    mBinding.ivSymbol.setImageResource(R.drawable.icon_flow_down)
                    mBinding.rlWeekCompare.visibility = View.VISIBLE
                    mBinding.rlWeekCompare.background =
                        ContextCompat.getDrawable(this, R.drawable.shape_r28_ef5252)
                    mBinding.tvWeekCompare.text = "" +
                            String.format(NPStringFog.decode(""), it.compare_lastweek_percent.percentage) + "%"
                } else {
                    mBinding.rlWeekCompare.visibility = View.GONE
                }

            }
        }

        mViewModel.dailyTaskData.observe(this) {
            // A null list becomes an empty one, so the adapter always receives a list.
            taskAdapter.setNewInstance(it?.toMutableList() ?: arrayListOf())
            mBinding.llTask.visibility=View.VISIBLE
           // The empty placeholder depends on the adapter's count after the replacement, so zero
           // tasks shows it and one or more hides it.
           if(taskAdapter.itemCount==0){
               mBinding.emptyCl.visibility=View.VISIBLE
           }else{
               mBinding.emptyCl.visibility=View.GONE
           }


            // Only the first entry of task_count_under is used; an empty image hides the advert
            // and gives the list a 16dp bottom margin, otherwise the margin is 4dp to sit above
            // the shown advert.
            if(TextUtils.isEmpty(AppConfigModel.advertData.task_count_under[0].data.image)){
                mBinding.ivAd.visibility=View.GONE
                // The cast requires the RecyclerView's parent to be a LinearLayoutCompat.
                val linearLayoutParams =mBinding.mRecyclerView.layoutParams as LinearLayoutCompat.LayoutParams
                linearLayoutParams.bottomMargin=DensityUtils.dip2px(this, 16f)
            }else{
                val linearLayoutParams =mBinding.mRecyclerView.layoutParams as LinearLayoutCompat.LayoutParams
                linearLayoutParams.bottomMargin=DensityUtils.dip2px(this, 4f)
                // The signature ties Glide's cached entry to the image string; a failed load shows
                // ic_default_big.
                Glide.with(this).load(AppConfigModel.advertData.task_count_under[0]?.data?.image?:"")
                    .apply(
                            RequestOptions()
                                .error(R.drawable.ic_default_big)
                                .priority(Priority.HIGH)
                                .signature(ObjectKey(AppConfigModel.advertData.task_count_under[0]?.data?.image?:""))
                        ).into(mBinding.ivAd)
                mBinding.ivAd.visibility=View.VISIBLE
                mBinding.ivAd.setOnClickListener {
                    // A tap opens the advert's url from the same first entry.
                    Router.openBrowser(this,AppConfigModel.advertData.task_count_under[0].data.url)
                }
            }
        }
    }

    private fun showLoginSheet(){

        // One tag serves both as the fragment's argument and as its tag in the fragment manager.
        val TAG = NPStringFog.decode("")

        val loginSh = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment(TAG)
        loginSh.onDismissListener = DialogInterface.OnDismissListener {

        }
        loginSh.show(supportFragmentManager, TAG)
    }


    override fun onDestroy() {
        super.onDestroy()
        var bundle=Bundle();
        // The total comes from tvMyScore, which the flow count observer fills with it.total; the
        // text must parse as an int, so "120" gives 120.
        val total=mBinding.tvMyScore.text.toString().trim().toInt()
        bundle.putInt(NPStringFog.decode(""),total)
        setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
    }
}
