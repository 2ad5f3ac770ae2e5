/*
 * Shows the daily task list and an optional advert under it on a swipe-to-refresh page backed by
 * UserViewModel. onResume requests both the point count and the task list. The two LiveData
 * observers then fill the page: one ends the spinner and loading view, and the other fills the
 * adapter and lays out the advert. Pull-to-refresh reloads only the point count, and the counter
 * allows three refreshes per resume before a warning dialog is shown. Leaving the screen resets
 * that counter.
 */
package com.mivenia.app.ui.point

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.mivenia.app.R
import com.mivenia.app.adapter.IntegralTaskAdapter
import com.mivenia.app.databinding.FragmentIntegralTaskBinding
import com.mivenia.app.model.DailyTaskBean
import com.mivenia.app.videolist.DensityUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.UserViewModel
import com.sylatro.library.base.fragment.BaseFragment
import obfuse.NPStringFog

class IntegralTaskFragment : BaseFragment<UserViewModel,FragmentIntegralTaskBinding>(){

    /**
     * Counts pull-to-refresh reloads since the last onPause; the refresh listener reads it and
     * onPause sets it back to zero.
     */
    private var requestAttempts = 0 // 请求次数计数器

    /**
     * Built on first use with an empty list; setView attaches it and the task observer replaces
     * its data.
     */
    private val taskAdapter by lazy {
        IntegralTaskAdapter(ArrayList(), parentFragmentManager)
    }

    companion object {
        fun newFragment(): Fragment {
            return IntegralTaskFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        // Resetting here gives each visit a new allowance of three refreshes.
        requestAttempts = 0
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so returning to the screen always reloads the count
        // and the tasks.
        mViewModel.requestFlowCount()
        mViewModel.requestUserDailyTasks()
    }

    override fun createObserver() {
        super.createObserver()

        // Any emission, null included, ends the refresh spinner and hides the loading view that
        // initData showed.
        mViewModel.userFlowCount.observe(this){
            mBinding.swipeRefreshLayout.isRefreshing = false
            mBinding.loadingView.visibility=View.GONE
        }

        mViewModel.dailyTaskData.observe(this) { dailyTaskList ->

            val taskList = (dailyTaskList ?: ArrayList<DailyTaskBean>())
            // A null list becomes empty, and a new mutable copy is handed to the adapter.
            taskAdapter.setNewInstance(taskList.toMutableList())
            mBinding.llTask.visibility = View.VISIBLE
            // The empty view is shown when the adapter reports zero items after the new data is
            // set.
            if (taskAdapter.itemCount == 0) {
                mBinding.emptyCl.visibility = View.VISIBLE
            } else {
                mBinding.emptyCl.visibility = View.GONE
            }
            // Reads the first entry of task_count_under, so that list must hold at least one
            // element when tasks arrive.
            if (TextUtils.isEmpty(AppConfigModel.advertData.task_count_under[0].data.image)) {
                mBinding.ivAd.visibility = View.GONE
                // The cast holds only while the RecyclerView's parent is a LinearLayoutCompat;
                // without an advert, a 16dp bottom margin replaces it.
                val layoutParams = mBinding.mRecyclerView.layoutParams
                (layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin =
                    DensityUtils.dip2px(requireContext(), 16f)
            } else {
                // With an advert below, the margin shrinks to 4dp.
                val layoutParams = mBinding.mRecyclerView.layoutParams

                (layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin =
                    DensityUtils.dip2px(requireContext(), 4f)
                // The signature is keyed on the image URL, so Glide caches by that URL, and failed
                // loads show ic_default_big.
                Glide.with(this).load(
                    AppConfigModel.advertData.task_count_under[0]?.data?.image ?: NPStringFog.decode("")
                )
                    .apply(
                        RequestOptions().error(R.drawable.ic_default_big)
                            .priority(Priority.HIGH)
                            .signature(
                                ObjectKey(
                                    AppConfigModel.advertData.task_count_under[0]?.data?.image
                                        ?: NPStringFog.decode("")
                                )
                            )
                    )
                    .into(mBinding.ivAd)
            }
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentIntegralTaskBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Stays visible until the first userFlowCount emission hides it.
        mBinding.loadingView.visibility = View.VISIBLE
        mBinding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
    }

    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListener() {
        super.setListener()
        val binding = mBinding
        binding.mRecyclerView.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

        })
        // Each pull reloads only the point count; the task list is reloaded only on resume.
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Allows attempts 0, 1 and 2, so the counter goes 0→1→2→3 and the fourth pull in a
            // visit opens the dialog.
            if (requestAttempts <= 2) { // 检查是否已超过2次请求
                mViewModel.requestFlowCount()
                requestAttempts++
            } else {
                showTooManyRequestsDialog()
                // The spinner must be stopped here because no request runs to end it through the
                // observer.
                binding.swipeRefreshLayout.isRefreshing = false // 结束刷新
            }
        }
    }

    override fun setView() {
        super.setView()

        mBinding.mRecyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        mBinding.mRecyclerView.adapter=taskAdapter
        // The scroll is posted so that it runs after the adapter's first layout pass.
        mBinding.mRecyclerView.post {
            mBinding.mRecyclerView.scrollToPosition(0)
        }
    }

    // 显示请求次数过多的弹窗
    private fun showTooManyRequestsDialog() {
        // A new dialog is built on every call, using the dialog style.
        val dialog = AlertDialog.Builder(requireContext(), R.style.dialog).create()

        val alertView =
            View.inflate(requireContext(), R.layout.custom_alert_too_many_request_dialog, null)
        alertView.findViewById<TextView>(R.id.btnB)
            .setOnClickListener { dismissDialog(dialog, it) }
        dialog.show()
        // AlertDialog sets up its own layout during show(), so the custom view is applied
        // afterwards to replace it.
        dialog.window?.setContentView(alertView)

        // Clearing this flag lets the dialog window interact with the soft keyboard.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // This sets the dim amount on the activity's window, not on the dialog's.
        requireActivity().window.setDimAmount(0f)
    }

    // 关闭弹窗
    private fun dismissDialog(dialog: AlertDialog, view: View) {
        // Only the dialog is used, and the clicked view is ignored.
        dialog.dismiss()
    }
}
