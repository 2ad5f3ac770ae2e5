/*
 * Shows the user's point totals on a card, filling the card entirely from the view model's
 * userFlowCount LiveData. Each emission sets the total, then styles the today, yesterday and
 * this-week values in turn, and finally the week-over-week comparison row. Each part checks its
 * symbol against two decoded constants: the first match colours the value up, the second colours
 * it down, and anything else blanks it in the flat colour. The fragment issues no requests of its
 * own, so the card only changes when another component loads userFlowCount.
 */
package com.mivenia.app.ui.point

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mivenia.app.R
import com.mivenia.app.databinding.IntegralTaskCardFragmentBinding
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

/**
 * Takes the user view model and generated binding types from BaseFragment, which provides
 * mViewModel, mBinding and mRootView.
 */
class IntegralTaskCardFragment :  BaseFragment<UserViewModel, IntegralTaskCardFragmentBinding>(){

    companion object {
        fun newFragment(): Fragment {
            return IntegralTaskCardFragment()
        }
    }

    override fun createObserver() {
        super.createObserver()
        // A null emission is skipped, so the card keeps whatever it last showed.
        mViewModel.userFlowCount.observe(this){
            if (it!=null){
                mBinding.pointLb.text=it.total.toString()
                // The first match wins, so a symbol equal to the first constant never reaches the
                // "down" branch.
                if (it.today.symbol == NPStringFog.decode("")){
                    // Prefixing "" turns the difference into its string form, so a difference of
                    // 12 shows as "12".
                    mBinding.todayScore.text="" +it.today.difference
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_up))
                }else if (it.today.symbol == NPStringFog.decode("")){
                    mBinding.todayScore.text=""+ it.today.difference
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_down))
                }else{
                    // An unrecognised symbol clears the text rather than leaving a stale number
                    // from an earlier emission.
                    mBinding.todayScore.text=""
                    mBinding.todayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_flat))
                }

                // Yesterday's value follows the same three-way rule as today's.
                if (it.yesterday.symbol == NPStringFog.decode("")){
                    mBinding.yestdayScore.text="" +it.yesterday.difference
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_up))
                }else if (it.yesterday.symbol == NPStringFog.decode("")){
                    mBinding.yestdayScore.text=""+ it.yesterday.difference
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_down))
                }else{
                    mBinding.yestdayScore.text=""
                    mBinding.yestdayScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_flat))
                }

                // The weekly total follows the same three-way rule.
                if (it.thisweek.symbol == NPStringFog.decode("")){
                    mBinding.weekScore.text="" +it.thisweek.difference
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_up))
                }else if (it.thisweek.symbol == NPStringFog.decode("")){
                    mBinding.weekScore.text=""+ it.thisweek.difference
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_down))
                }else{
                    mBinding.weekScore.text=""
                    mBinding.weekScore.setTextColor(ContextCompat.getColor(requireContext(), R.color.points_flat))
                }

                // Only this branch and the next one make the comparison row visible again, so it
                // reappears once a later emission carries a known symbol.
                if (it.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    mBinding.rlWeekCompare.visibility = View.VISIBLE
                    mBinding.ivSymbol.setImageResource(R.drawable.increase_analysis)
                    // The percentage is formatted with a decoded pattern, and a literal "%" is
                    // added after it.
                    mBinding.tvWeekCompare.text =
                        NPStringFog.decode("") + String.format(
                            NPStringFog.decode(""),
                            it.compare_lastweek_percent.percentage
                        ) + "%"
                } else if (it.compare_lastweek_percent.symbol == NPStringFog.decode("")) {
                    // The "reduce" icon is paired with the same text layout as the increase case.
                    mBinding.ivSymbol.setImageResource(R.drawable.reduce_analysis)
                    mBinding.rlWeekCompare.visibility = View.VISIBLE
                    mBinding.tvWeekCompare.text =
                        NPStringFog.decode("") + String.format(
                            NPStringFog.decode(""),
                            it.compare_lastweek_percent.percentage
                        ) + "%"
                } else {
                    // INVISIBLE rather than GONE keeps the row's space, so the surrounding card
                    // does not shift.
                    mBinding.rlWeekCompare.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without a parent, and the base class takes the returned root as the fragment's
        // view.
        mBinding = IntegralTaskCardFragmentBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun lazyLoadData() {

    }

    override fun initData() {
        super.initData()
        // The card sits inside another screen, so the base layout's title bar is hidden.
        mRootView.hideTitleBar()
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setView() {
        super.setView()
        // The status bar is made transparent each time the view is set up.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

}
