/*
 * Shows short videos in a two-column grid under a collapsible filter panel with four radio-button
 * rows (sort, class, area, year) filled from the app config. initData reads the option lists and
 * builds the adapter. setView measures one shared button width, builds the rows and requests the
 * list. createObserver copies each delivered list into the adapter's backing list. Tapping the
 * summary bar slides the panel down; picking a new option stores it, rewrites the summary and
 * slides the panel up, after which the summary bar fades back in.
 */
package com.mivenia.app.ui.shortvideo

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mivenia.app.R
import com.mivenia.app.adapter.ShortVideoAdapter
import com.mivenia.app.databinding.FgShortVideoFindBinding
import com.mivenia.app.model.ShortVideoBean
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.ShortVideoViewModel
import com.sylatro.library.base.fragment.BaseFragment
import obfuse.NPStringFog

/**
 * Describe : 找短剧
 */
class ShortVideoFindFragment : BaseFragment<ShortVideoViewModel, FgShortVideoFindBinding>() {

    /**
     * Created in initData, so setListener and setView rely on initData having run first.
     */
    private lateinit var adapter: ShortVideoAdapter
    /**
     * Button ids are this base plus the index within one row; for example, the third button gets
     * 990000002. Every row restarts from the base, so ids are unique only within one RadioGroup.
     */
    private val idBase = 990000000

    var sortlist = mutableListOf<String>()

    var classlist2: List<String> = ArrayList()

    var arealist3: List<String> = ArrayList()

    var yearlist4: List<String> = ArrayList()

    var sortText = NPStringFog.decode("")

    var sort = NPStringFog.decode("")

    var classname = NPStringFog.decode("")

    var area = NPStringFog.decode("")

    var year = NPStringFog.decode("")

    /**
     * Maps each sort option's display name to the value stored in sort when that option is picked;
     * a repeated name keeps the last value, while sortlist keeps both entries.
     */
    var sortRuleMap = mutableMapOf<String, String>()
    var typeRuleMap = mutableMapOf<String, Int>()

    var searchRuleMap = mutableMapOf<String, String>()

    var page = 1

    var pageSize = 21

    /**
     * Backing list handed to the adapter; createObserver clears and refills this same instance
     * instead of reassigning the field.
     */
    private var videos: MutableList<ShortVideoBean> = ArrayList()

    /**
     * Largest width found over all option lists, in pixels; it only grows, so every button in
     * every row gets the same width.
     */
    private var maxButtonWidth = 0

    companion object {
        fun newInstance(): ShortVideoFindFragment {
            return ShortVideoFindFragment()
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FgShortVideoFindBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // Without a loaded config every option list stays empty, sortText stays empty and the rows
        // get no buttons.
        if (AppConfigModel.isAppConfigInitSuccess()) {
            // Only the first filter entry with id 1 supplies the class, area and year options; the
            // loop stops there.
            for (bean in AppConfigModel.appConfig.movie_screen.filter) {
                when (bean.id) {
                    1 -> {
                        classlist2 = bean.classname
                        arealist3 = bean.area
                        yearlist4 = bean.year
                        break
                    }
                    else -> {}

                }
            }
            AppConfigModel.appConfig.movie_screen.sort.forEach {
                sortRuleMap[it.name] = it.value
                sortlist.add(it.name)
                // Puts the first sort option in the summary, matching the first button that
                // addRadioButtons checks.
                if(sortText.isEmpty()) {
                    sortText = it.name
                }
            }
        }
        updateFilterText()
        mRootView.hideTitleBar()
        adapter = ShortVideoAdapter(videos)
    }
    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun setListener() {
        super.setListener()
        adapter.setOnItemClickListener { quickAdapter, view, position ->

        }
        /**
         * 刷新数据
         */
        mBinding.refreshLayout.setOnRefreshListener {
            // Same request as setView; the observer ends the refresh indicator once data arrives.
            mViewModel.requestShortVideoList(10, false)
        }
        //显示筛选区
        mBinding.searchResultLy.setOnClickListener { v: View? ->
            mBinding.searchResultLy.visibility = View.GONE
            // The panel is slid back up by hideFilter after an option is picked.
            slideDown(mBinding.filterLy, 400)
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recycleView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mBinding.recycleView.adapter = adapter
        // All four lists are measured before any row is built, because each button reads
        // maxButtonWidth when it is created.
        measureMaxWidth(sortlist)
        measureMaxWidth(classlist2)
        measureMaxWidth(arealist3)
        measureMaxWidth(yearlist4)
        addRadioButtons(sortlist, false, mBinding.expendedSelectionHeader.sortradiogroup)
        addRadioButtons(classlist2, false, mBinding.expendedSelectionHeader.typeradiogroup)
        addRadioButtons(arealist3, false, mBinding.expendedSelectionHeader.arearadiogroup)
        addRadioButtons(yearlist4, false, mBinding.expendedSelectionHeader.yearradiogroup)
        mViewModel.requestShortVideoList(10, false)
    }
    override fun createObserver() {
        super.createObserver()
        // Each delivery stops the pull-to-refresh indicator and replaces the whole list, so
        // results are never appended.
        mViewModel.shortVideoData.observe(this) {
            mBinding.refreshLayout.finishRefresh()
            videos.clear()
            videos.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    private fun addRadioButtons(
        datas: List<String>,
        isTwoLine: Boolean,
        radioGroup: RadioGroup
    ) {
        // Row height of 32dp converted to pixels; the width comes from maxButtonWidth.
        val itemHeight = UIUtil.dip2px(requireContext(), 32)
        val len = datas.size
        for (i in 0 until len) {
            val r = RadioButton(requireContext())
            val rprms = LinearLayout.LayoutParams(
                maxButtonWidth,
                itemHeight
            )
            // Weight 1 lets equal-width buttons share any extra row space evenly.
            rprms.weight = 1f
            r.id = idBase + i
            r.setButtonDrawable(resources.getDrawable(android.R.color.transparent))
            r.gravity = Gravity.CENTER
            r.setBackgroundResource(R.drawable.short_radio_bg)
            val text: String = datas[i]
            r.text = text
            r.setTextColor(resources.getColorStateList(R.color.white))
            // These padding values are raw pixels, not dp.
            r.setPadding(15, 5, 15, 5)
            // Checks the first option so each row opens with a default selection.
            if (i == 0) {
                r.isChecked = true
            }
            r.setOnClickListener { v: View? ->
                val text = r.text as String
                // The row is identified by its RadioGroup's id; any other id leaves the click
                // without effect.
                when (radioGroup.getId()) {
                    R.id.arearadiogroup -> {
                        if (text == area) {
                            return@setOnClickListener
                        }
                        area = text
                    }
                    R.id.sortradiogroup -> {
                        // Picking the value that is already stored returns early, so the summary
                        // is not rewritten and the panel stays open.
                        if (text == sort) {
                            return@setOnClickListener
                        }
                        // Stores the mapped sort value rather than the label; a label missing from
                        // the map would be stored as the text null.
                        sort = sortRuleMap[text].toString()
                    }
                    R.id.typeradiogroup -> {
                        if (text == classname) {
                            return@setOnClickListener
                        }
                        classname = text
                    }
                    R.id.yearradiogroup -> {
                        if (text == year) {
                            return@setOnClickListener
                        }
                        year = text
                    }
                    else -> return@setOnClickListener
                }
                // The summary is rewritten before the panel starts sliding up, so it is already
                // current when the summary bar fades back in.
                updateFilterText()
                hideFilter()
            }
            radioGroup.addView(r, rprms)
        }
    }

    //更新已选择
    private fun updateFilterText() {
        // Each part is HTML-escaped so that characters such as < or & in option names show
        // literally after Html.fromHtml parses the joined string.
        val sb = StringBuilder(
            Html.escapeHtml(sortText)
        )
            .append(NPStringFog.decode(""))
            .append(Html.escapeHtml(classname))
            .append(NPStringFog.decode(""))
            .append(Html.escapeHtml(area))
            .append(NPStringFog.decode(""))
            .append(Html.escapeHtml(year))
        mBinding.fileterTxt.text = Html.fromHtml(sb.toString(), 0)
    }

    private fun measureMaxWidth(datas: List<String>) {
        // Width per option is its trimmed text width at 14sp plus 16dp, never below 50dp. For
        // example, at density 3, text measuring 120px gives 168px, which beats the 150px minimum.
        val basePadding = UIUtil.dip2px(context, 16f)
        var maxLength = UIUtil.dip2px(context, 50f) //buttonWidth
        val textPaint = Paint()
        textPaint.textSize = UIUtil.dip2px(context, 14f).toFloat()
        for (text in datas) {
            val length = textPaint.measureText(text.trim()).toInt() + basePadding
            if (length > maxLength) {
                maxLength = length
            }
        }
        // Keeps the widest result across calls, so the call order over the four lists does not
        // matter.
        if (maxLength > maxButtonWidth) {
            maxButtonWidth = maxLength
        }
    }

    /**
     * The view is set VISIBLE right after the alpha animation starts, so it draws fading in from
     * fully transparent over 500ms.
     */
    fun fadeIn(view: View) {
        view.visibility = View.INVISIBLE
        val anim: Animation = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 500
        view.startAnimation(anim)
        view.visibility = View.VISIBLE
    }

    //隐藏筛选区
    private fun hideFilter() {
        // Slides the panel by its full current height; this is 0 if it has not been laid out yet.
        slideUp(mBinding.filterLy, mBinding.filterLy.height, 400)
    }

    fun slideDown(view:View, duration:Long = 300) {
        view.visibility = View.VISIBLE
        // Starts the view one full height above its resting place, then animates to 0 over the
        // given duration.
        view.translationY = -view.height.toFloat()
        val animator = ObjectAnimator.ofFloat(view, NPStringFog.decode(""), 0f)
        animator.duration = duration
        animator.start()
    }

    fun slideUp(view:View, layoutHeight:Int, duration: Long = 300) {
        // Animates from 0 to minus the given height, moving the view up out of sight.
        val animator = ObjectAnimator.ofFloat(view, NPStringFog.decode(""), 0f, -layoutHeight.toFloat())
        animator.duration = duration
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Hides the panel and brings back the summary bar, completing the swap that the
            // searchResultLy click listener started.
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                fadeIn(mBinding.searchResultLy)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
