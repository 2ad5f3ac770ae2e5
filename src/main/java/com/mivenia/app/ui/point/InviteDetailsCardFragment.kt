/*
 * Shows the user's invite totals (all-time, today, yesterday and this week) in four text views. It
 * fills them from the userInviteCount LiveData and sends no request of its own. The title bar is
 * hidden in initData, and the status bar is made transparent in onCreate.
 */
package com.mivenia.app.ui.point

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mivenia.app.R
import com.mivenia.app.databinding.InviteDetailCardFragmentBinding
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment

class InviteDetailsCardFragment : BaseFragment<UserViewModel, InviteDetailCardFragmentBinding>() {

    companion object {
        fun newFragment(): Fragment {
            return InviteDetailsCardFragment()
        }
    }


    override fun createObserver() {
        super.createObserver()

        mViewModel.userInviteCount.observe(this) { count ->

            if (count != null) {
                // Example: a total of 5 is shown as "5 " followed by the invited_users string; the
                // other three fields show only the number.
                mBinding.tvInviteUserCount.setText("" + count.total.toString() + " " +getString(R.string.invited_users))
                mBinding.tvTodayInviteCount.setText(""+count.today.toString())
                mBinding.tvYesterdayInviteCount.setText(""+count.yesterday.toString())
                mBinding.tvWeeklyInviteCount.setText(""+count.thisweek.toString())
            }

        }
    }


    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = InviteDetailCardFragmentBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }

    override fun lazyLoadData() {

    }

    override fun setListener() {
        super.setListener()
    }

    override fun setView() {
        super.setView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so the status bar colour is set before the fragment's view is created.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }
}
