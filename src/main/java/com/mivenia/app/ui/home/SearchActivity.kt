/*
 * Runs the search screen. Text typed into searchEt is debounced through a Handler into suggestion
 * requests on SearchViewModel. A submitted keyword goes to the result fragment on the current
 * pager page, with filters taken from three rows of generated radio buttons. initData reads the
 * cached configuration, fills the label lists, lookup maps and adapters, and must run before
 * setView and setListener, because both read them. setView builds the pager and filter rows,
 * setListener wires the clicks and text changes, and createObserver copies LiveData from the view
 * model into the lists behind the adapters. The one-shot autoSearchEnabled flag stops programmatic
 * text changes from scheduling suggestion requests.
 */
package com.mivenia.app.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivenia.app.adapter.AdsAdapter
import com.mivenia.app.adapter.FragmentAdapter
import com.mivenia.app.adapter.SearchHistoryAdapter
import com.mivenia.app.adapter.SearchHotKeyAdapter
import com.mivenia.app.adapter.SearchRecAdapter
import com.mivenia.app.adapter.SearchRecItemAdapter
import com.mivenia.app.adapter.SearchTextAdapter
import com.mivenia.app.databinding.ActivitySearchBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.RankingItemBean
import com.mivenia.app.model.SearchCompleteBean
import com.mivenia.app.model.SearchRankingBean
import com.mivenia.app.router.Router
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.SearchViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.KeyBoard
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.NetworkUtil
import com.sylatro.library.util.showToast

import kotlinx.coroutines.Job

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil as IndicatorUIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import obfuse.NPStringFog
import androidx.core.content.ContextCompat
import com.mivenia.app.R

/**
 * Most click handlers below take the activity and binding as parameters and change shared fields
 * such as autoSearchEnabled, currentPageIndex and the filter values directly.
 */
class SearchActivity : BaseVMActivity<SearchViewModel, ActivitySearchBinding>() {
    /**
     * These four adapters are created in initData. Touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var historyAdapter: SearchHistoryAdapter
    private lateinit var hotKeyAdapter: SearchHotKeyAdapter
    private lateinit var suggestAdapter: SearchTextAdapter
    private lateinit var recAdapter: SearchRecAdapter
    /**
     * Holds the job returned by requestSearchText, so a newer keyword, a cleared field or a
     * submitted search can cancel the pending suggestion request.
     */
    private var searchJob: Job? = null
    /**
     * Pixel width given to every radio button created afterwards. Only measureButtonWidths raises
     * it, and setView resets it to 0 between the first row and the other two.
     */
    private var maxButtonWidth = 0
    /**
     * Assigned only inside setListener when search_input_under ads exist, so any other use must
     * check the same condition.
     */
    private lateinit var adsAdapter: AdsAdapter
    /**
     * Read from the launching intent in initData. Any non-null value, even an empty one, switches
     * off the next auto-search.
     */
    private var intentKeyword: String? = null
    /**
     * The five lists below are the live backing data of their adapters. They are cleared and
     * refilled in place and followed by notifyDataSetChanged, never replaced.
     */
    private val historyKeywords = mutableListOf<String>()
    private val hotKeywords = mutableListOf<RankingItemBean>()
    private val suggestions = mutableListOf<SearchCompleteBean>()
    private val recommendList = mutableListOf<SearchRankingBean>()
    private val adsList = mutableListOf<AdsBean>()
    /**
     * One-shot flag. When false, the next non-empty text change skips the debounced suggestion
     * request and sets it back to true. Example: a hot keyword click sets it to false, writing
     * that keyword into searchEt fires onTextChanged once, and that call restores true.
     */
    private var autoSearchEnabled = true
    /**
     * Selects the fragment that receives searches. Index 0 is cast to SearchResultFragment and any
     * other index to SearchNameResultFragment.
     */
    private var currentPageIndex = 0
    /**
     * Pager pages, filled by bindSearrchResult. The casts elsewhere depend on the order in which
     * fragments are added here.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    var nameResultFragment: SearchResultFragment = SearchResultFragment()
    var memberResultFragment: SearchNameResultFragment = SearchNameResultFragment()
    private var pagerAdapter: FragmentAdapter? = null
    /**
     * Debounce target for suggestion requests. onTextChanged posts what = 0 messages 1000 ms
     * ahead, and the same handler also runs the delayed history saves.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // msg.obj is the text at the moment it was typed. When it is empty, the current field
            // text, trimmed, is used instead.
            var keyword = msg.obj.toString()
            if (keyword.isEmpty()) {
                keyword = findViewById<EditText>(com.mivenia.app.R.id.searchEt).text.toString().trim()
            }
            // The previous suggestion request is cancelled before a new one starts, so only one
            // stays active.
            searchJob?.cancel()
            searchJob = mViewModel.requestSearchText(keyword)
            suggestAdapter.searchData = keyword
            // Results are hidden while suggestions for the new keyword load.
            findViewById<LinearLayout>(com.mivenia.app.R.id.rlSearchResult).visibility = View.GONE
        }
    }

    /**
     * Map displayed labels to request values. searchRuleMap serves the first row (res_type),
     * typeRuleMap the second (type to id) and sortRuleMap the third. initData fills all three.
     */
    var searchRuleMap = mutableMapOf<String, String>()
    var typeRuleMap = mutableMapOf<String, Int>()
    var sortRuleMap = mutableMapOf<String, String>()
    /**
     * Button ids are radioIdBase plus the index inside a row. Each row starts at index 0, so the
     * three groups reuse the same ids, and an id is unique only inside its own group.
     */
    private val radioIdBase = 990000000

    /**
     * For the first row, searchResultText holds the chosen label and firstFilter holds its mapped
     * value. For the second and third rows, secondFilter and thirdFilter hold the labels, while
     * category and sort hold the mapped values.
     */
    var searchResultText = NPStringFog.decode("")
    var firstFilter = NPStringFog.decode("")
    var secondFilter = NPStringFog.decode("")
    var thirdFilter = NPStringFog.decode("")
    var sort = NPStringFog.decode("")
    /**
     * Used when a second-row label has no entry in typeRuleMap.
     */
    var category = 1
    private var fromUserSearch = false
    /**
     * Labels in configuration order. Index 0 is the default, so initData, updateFilterSummary and
     * onClearClick all require each list to be non-empty.
     */
    var searchType = mutableListOf<String>()
    var sortlist = mutableListOf<String>()
    var typeList = mutableListOf<String>()

    /**
     * Creates and adds RadioButtons to a RadioGroup based on provided data.
     *
     * @param buttonValues The list of strings representing the values.
     * @param radioGroup The RadioGroup to add the RadioButtons to.
     */
    private fun addRadioButtons(
        buttonValues: List<String>,
        isTwoLine: Boolean,
        radioGroup: RadioGroup
    ) {
        // Buttons are 32 dp high. The width is whatever maxButtonWidth holds at the time of the
        // call, so measuring must happen first.
        val buttonHeight = UIUtil.dip2px(this, 32)

        // All buttons get weight 1, so they share the row's spare space on top of the common
        // width.
        for (index in buttonValues.indices) {
            val radioButton = RadioButton(this)
            val params = LinearLayout.LayoutParams(maxButtonWidth, buttonHeight)
            params.weight = 1f
            radioButton.id = radioIdBase + index
            // A transparent button drawable hides the radio circle. The radio_bg background alone
            // shows the state.
            radioButton.buttonDrawable = resources.getDrawable(android.R.color.transparent)
            radioButton.gravity = Gravity.CENTER
            radioButton.setBackgroundResource(com.mivenia.app.R.drawable.radio_bg)
            radioButton.text = buttonValues[index]
            radioButton.setTextColor(resources.getColorStateList(com.mivenia.app.R.color.white))
            radioButton.setPadding(15, 5, 15, 5)

            // The first button starts checked, matching the index-0 defaults that initData sets
            // for each filter.
            if (index == 0) {
                radioButton.isChecked = true
            }

            // A plain click listener fires even when the already-checked button is tapped again.
            // onRadioOptionClick filters that case by comparing labels.
            radioButton.setOnClickListener { view ->
                onRadioOptionClick(
                    radioButton,
                    radioGroup,
                    this,
                    view
                )
            }
            radioGroup.addView(radioButton, params)
        }
    }

    /**
     * Routes by group id, updates the matching filter pair and reruns the search through
     * applySearch. Tapping the label that is already stored returns early. Example: second row,
     * secondFilter equals the tapped label, so nothing happens. With a different label, category
     * is taken from typeRuleMap, or is 1 when the label is missing.
     */
    private fun onRadioOptionClick(
        button: RadioButton,
        group: RadioGroup,
        activity: SearchActivity,
        view: View
    ) {
        val selectedValue = button.text as String

        when (group.id) {
            com.mivenia.app.R.id.fristRow_ly -> {
                if (selectedValue == activity.searchResultText) return
                activity.firstFilter = activity.searchRuleMap[selectedValue].toString()
                activity.searchResultText = selectedValue
                LogUtil.d(NPStringFog.decode("") + activity.firstFilter)
            }

            com.mivenia.app.R.id.secondRow_ly -> {
                if (selectedValue == activity.secondFilter) return
                activity.category = activity.typeRuleMap[selectedValue] ?: 1
                activity.secondFilter = selectedValue
                LogUtil.d(NPStringFog.decode("") + activity.category)
            }

            com.mivenia.app.R.id.thirdRow_ly -> {
                if (selectedValue == activity.thirdFilter) return
                activity.sort = activity.sortRuleMap[selectedValue].toString()
                activity.thirdFilter = selectedValue
                LogUtil.d(NPStringFog.decode("") + activity.sort)
            }

            else -> return
        }

        // Reached only when a filter actually changed.
        activity.applySearch()
    }

    /**
     * Opened by tapping searchResultLy. It shows the panel and the overlay and fades out the
     * summary row.
     */
    private fun showSearchFilter() {
        showFilterPanel()
        mBinding.blurview.visibility = View.VISIBLE
        fadeIn(mBinding.blurview)
        fadeOut(mBinding.searchResultLy)
    }

    /**
     * Measures the text width of a list of strings and sets the maximum button width.
     *
     * @param textList The list of strings to measure.
     * @param minWidth Minimum button width in dp.
     */
    private fun measureButtonWidths(textList: List<String>, minWidth: Float = 70F) {
        // Starts from the minimum width in dp (70 by default, 120 for the first row in setView).
        // Each label's width is its measured text at 14 dp plus 16 dp of padding, and the widest
        // wins.
        val padding = UIUtil.dip2px(this, 16F)
        var buttonWidth = UIUtil.dip2px(this, minWidth)

        val paint = Paint()
        val textSize = (UIUtil.dip2px(this, 14F)).toFloat()
        paint.textSize = textSize

        for (text in textList) {
            val currentWidth = (paint.measureText(text.trim())).toInt() + padding
            if (currentWidth > buttonWidth) {
                buttonWidth = currentWidth
            }
        }

        // maxButtonWidth only grows. setView measures sortlist and typeList without a reset
        // between them, so rows two and three share one width. Example: 200 px for the widest sort
        // label and 150 px for type labels gives both rows 200 px.
        if (buttonWidth > maxButtonWidth) {
            maxButtonWidth = buttonWidth
        }
    }

    /**
     * The reverse of hideFilterPanel. It restores the background, visibility and WRAP_CONTENT
     * height that the hide animation removed, then animates the named property of the panel from 0
     * to its height over 400 ms.
     */
    private fun showFilterPanel() {
        mBinding.clTop.setBackgroundResource(com.mivenia.app.R.drawable.search_filter_bg)
        mBinding.searchFilterLy.visibility = View.VISIBLE
        val layoutParams = mBinding.searchFilterLy.layoutParams
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        mBinding.searchFilterLy.layoutParams = layoutParams
        // Full opacity is needed because updateFilterPanelHeight lowers the alpha of this
        // background while hiding.
        mBinding.clTop.background.alpha = 255
        // height comes from the last layout pass. The WRAP_CONTENT params set just above take
        // effect only at the next layout.
        ObjectAnimator.ofFloat(
            mBinding.searchFilterLy, NPStringFog.decode(""), 0f, mBinding.searchFilterLy.height.toFloat()
        ).apply {
            duration = 400
            start()
        }
    }

    /**
     * Shrinks the panel from its current height to 0 over 400 ms. When it ends, the panel is GONE
     * with height 0, clTop returns to WRAP_CONTENT and its background is removed, and
     * showFilterPanel must undo all of this.
     */
    private fun hideFilterPanel() {
        // Captured once so that every frame measures progress against the starting height.
        val initialHeight = mBinding.searchFilterLy.height.toFloat()
        ValueAnimator.ofFloat(initialHeight, 0f).apply {
            duration = 400
            addUpdateListener { animation ->
                updateFilterPanelHeight(initialHeight, animation)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mBinding.searchFilterLy.visibility = View.GONE
                    val layoutParams = mBinding.searchFilterLy.layoutParams
                    layoutParams.height = 0
                    mBinding.searchFilterLy.layoutParams = layoutParams

                    val params = mBinding.clTop.layoutParams
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    mBinding.clTop.layoutParams = params
                    mBinding.clTop.background = null
                }
            })
            start()
        }
    }

    /**
     * One animation frame. The panel height becomes the animated value, clTop's current height
     * parameter is reduced by the distance travelled so far, and the background alpha scales with
     * the remaining fraction. Example: initial 300, value 150 gives alpha 150 / 300 × 255 = 127.
     */
    private fun updateFilterPanelHeight(initialHeight: Float, animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        val layoutParams = mBinding.searchFilterLy.layoutParams
        layoutParams.height = animatedValue.toInt()
        mBinding.searchFilterLy.layoutParams = layoutParams

        val params = mBinding.clTop.layoutParams
        params.height = (params.height - (initialHeight - animatedValue)).toInt()
        mBinding.clTop.layoutParams = params
        mBinding.clTop.requestLayout()

        // After the animation has ended, the background is null, so a transparent color is set
        // instead. With an initial height of 0, the ratio is NaN and toInt() gives alpha 0.
        if (mBinding.clTop.background != null) {
            mBinding.clTop.background.alpha = (animatedValue / initialHeight * 255).toInt()
        } else {
            mBinding.clTop.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * The view starts INVISIBLE and the 0 to 1 alpha animation runs over 500 ms. Visibility is
     * then set to VISIBLE at once, so the animation plays on a shown view.
     */
    private fun fadeIn(view: View) {
        view.visibility = View.INVISIBLE
        val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
        fadeIn.duration = 500
        view.startAnimation(fadeIn)
        view.visibility = View.VISIBLE
    }

    /**
     * Visibility turns INVISIBLE at once, but the 400 ms fade still draws, because a ViewGroup
     * keeps drawing a child that has an animation attached. The view keeps its layout space.
     */
    private fun fadeOut(view: View) {
        val fadeOut: Animation = AlphaAnimation(1.0f, 0.0f)
        fadeOut.duration = 400
        view.startAnimation(fadeOut)
        view.visibility = View.INVISIBLE
    }

    /**
     * Closes the panel and overlay, rebuilds the summary text and reruns the current keyword with
     * every filter. The search always goes to fragments[0], whatever the current page.
     */
    private fun applySearch() {
        hideFilterPanel()
        fadeOut(mBinding.blurview)
        updateFilterSummary()
        LogUtil.d(NPStringFog.decode("") + sort + " " + firstFilter + " " + category)
        // Requires the first page to be a SearchResultFragment. bindSearrchResult adds
        // nameResultFragment first.
        val nameResult = fragments[0] as SearchResultFragment
        nameResult.requestSearch(mBinding.searchEt.text.toString(), firstFilter, sort, category)
        fadeIn(mBinding.searchResultLy)
    }

    /**
     * Copies cached adverts and configuration into AppConfigModel. Without a cached configuration,
     * it requests ranking data instead. initData reads appConfig right after this call either way.
     */
    private fun loadCachedConfig() {
        val adsCache = CacheUtil.getAdvertCache()
        val configCache = CacheUtil.getAppConfigCache()

        if (adsCache != null) {
            AppConfigModel.advertData = adsCache!!.data
        }

        if (configCache != null) {
            AppConfigModel.appConfig = configCache!!.data
        } else {
            mViewModel.requestSearchRankingData()
        }
    }


    /**
     * Builds the HTML-escaped filter summary. The first-row label always starts it. The second and
     * third labels are appended only when they differ from their defaults (typeList[0],
     * sortlist[0]). Otherwise, any occurrence of that default text is removed from what has been
     * built so far.
     */
    private fun updateFilterSummary() {
        val resultSummary = StringBuilder(Html.escapeHtml(searchResultText))

        if (secondFilter != typeList[0]) {
            resultSummary.append("").append(Html.escapeHtml(secondFilter))
        } else {
            val newSummary = resultSummary.toString().replace("" + typeList[0], NPStringFog.decode(""))
            resultSummary.clear().append(newSummary)
        }

        if (thirdFilter != sortlist[0]) {
            resultSummary.append("").append(Html.escapeHtml(thirdFilter))
        } else {
            val newSummary = resultSummary.toString().replace("" + sortlist[0], NPStringFog.decode(""))
            resultSummary.clear().append(newSummary)
        }

        // A flag of 0 passed to Html.fromHtml is the legacy parsing mode. This overload needs API
        // 24.
        mBinding.fileterTxt.text = Html.fromHtml(resultSummary.toString(), 0)
    }

    /**
     * A chosen suggestion is written into the field and searched. autoSearchEnabled is cleared
     * first because setting the text calls onTextChanged synchronously, which would otherwise
     * schedule another suggestion request.
     */
    private fun onSuggestClick(
        activity: SearchActivity,
        binding: ActivitySearchBinding,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        activity.autoSearchEnabled = false
        activity.mBinding.searchEt.text =
            Editable.Factory.getInstance().newEditable(activity.suggestions[position].name)
        binding.searchEt.setSelection(binding.searchEt.text.length)
        // startSearch hides searchResultLy, and the last line of this method shows it again.
        activity.startSearch(activity.mBinding.searchEt.text.toString())
        activity.suggestAdapter.searchData = activity.mBinding.searchEt.text.toString()
        activity.mBinding.searchResultLy.visibility = View.VISIBLE
    }

    /**
     * Opens the req_content URL of the tapped ad. The list passed in is the one the adapter was
     * built from, so positions line up.
     */
    private fun onAdClick(
        ads: MutableList<AdsBean>,
        activity: SearchActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val adUrl = ads[position].req_content
        Router.openBrowser(activity, adUrl)
    }

    /**
     * The refreshed keywords arrive through the hotData observer.
     */
    private fun onHotRefreshClick(activity: SearchActivity, view: View) {
        activity.mViewModel.requestTipListData()
    }

    private fun onResultLayoutClick(activity: SearchActivity, view: View) {
        activity.showSearchFilter()
    }

    private fun onBackClick(activity: SearchActivity, view: View) {
        activity.finish()
    }

    /**
     * An empty field makes the button act as a close button. Otherwise, it closes an open filter
     * panel, clears the text and resets the label fields to their defaults.
     */
    private fun onClearClick(
        binding: ActivitySearchBinding,
        activity: SearchActivity,
        view: View
    ) {
        if (TextUtils.isEmpty(binding.searchEt.text)) {
            activity.finish()
        } else {
            if (binding.searchFilterLy.visibility == View.VISIBLE) {
                activity.hideFilterPanel()
                activity.fadeOut(activity.mBinding.blurview)
            }
            // Clearing fires onTextChanged with empty text, which brings back the history, hot and
            // recommendation sections and cancels pending suggestion work.
            binding.searchEt.text.clear()
            binding.rlSearchResult.visibility = View.GONE
            activity.searchResultText = NPStringFog.decode("")
            activity.firstFilter = NPStringFog.decode("")
            activity.secondFilter = activity.typeList[0]
            activity.thirdFilter = activity.sortlist[0]
        }
    }

    /**
     * Searches the tapped hot keyword on the current page. Page 0 gets the one-argument
     * requestSearch, without filters. The keyword is then written into the field and saved to
     * history after 200 ms.
     */
    private fun onHotItemClick(
        activity: SearchActivity,
        binding: ActivitySearchBinding,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Set before the text is written, so that write does not schedule a suggestion request.
        activity.autoSearchEnabled = false
        activity.fromUserSearch = true
        KeyBoard.dismissKeyBoard(activity)
        activity.mBinding.rlSearchResult.visibility = View.VISIBLE
        if (activity.currentPageIndex == 0) {
            (activity.fragments[activity.currentPageIndex] as SearchResultFragment).requestSearch(
                activity.hotKeywords[position].word
            )
            activity.mBinding.searchResultLy.visibility = View.VISIBLE
        } else {
            (activity.fragments[activity.currentPageIndex] as SearchNameResultFragment).requestSearch(
                activity.hotKeywords[position].word
            )
        }
        activity.mBinding.searchEt.text =
            Editable.Factory.getInstance().newEditable(activity.hotKeywords[position].word)
        binding.searchEt.setSelection(binding.searchEt.text.length)
        activity.saveHistoryDelayed(activity.hotKeywords[position].word)
        activity.mBinding.hotCl.visibility = View.GONE
        activity.mBinding.historyCl.visibility = View.GONE
        activity.mBinding.adImagesRV.visibility = View.GONE
    }

    /**
     * Dismisses the keyboard and then runs the history search 50 ms later on a Handler bound to
     * the main thread.
     */
    private fun onHistoryItemClick(
        activity: SearchActivity,
        binding: ActivitySearchBinding,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        activity.autoSearchEnabled = false
        activity.fromUserSearch = true
        KeyBoard.dismissKeyBoard(activity)
        Handler().postDelayed({
            runHistorySearch(activity, position, binding)
        }, 50)
    }

    /**
     * Reads historyKeywords[position] when it runs, 50 ms after the tap. If the list has changed
     * in between, the position refers to the new contents.
     */
    private fun runHistorySearch(
        activity: SearchActivity,
        position: Int,
        binding: ActivitySearchBinding
    ) {
        activity.mBinding.rlSearchResult.visibility = View.VISIBLE
        if (activity.currentPageIndex == 0) {
            (activity.fragments[activity.currentPageIndex] as SearchResultFragment).requestSearch(
                activity.historyKeywords[position]
            )
            activity.mBinding.searchResultLy.visibility = View.VISIBLE
        } else {
            (activity.fragments[activity.currentPageIndex] as SearchNameResultFragment).requestSearch(
                activity.historyKeywords[position]
            )
        }
        activity.mBinding.hotCl.visibility = View.GONE
        activity.mBinding.historyCl.visibility = View.GONE
        activity.mBinding.adImagesRV.visibility = View.GONE
        activity.mBinding.searchEt.text =
            Editable.Factory.getInstance().newEditable(activity.historyKeywords[position])
        binding.searchEt.setSelection(binding.searchEt.text.length)
        activity.saveHistoryDelayed(activity.historyKeywords[position])
        activity.suggestAdapter.searchData = activity.mBinding.searchEt.text.toString()
    }

    /**
     * Setting an empty list makes the history observer clear the adapter, hide the section and
     * cache the empty list.
     */
    private fun onClearHistoryClick(activity: SearchActivity, view: View) {
        activity.mViewModel.historyData.value = ArrayList()
    }

    /**
     * The !! holds because setView posts this only when intentKeyword is neither null nor empty.
     */
    private fun runPendingSearch(activity: SearchActivity) {
        activity.startSearch(activity.intentKeyword!!)
    }

    /**
     * Runnables posted here carry what = 0, so a handler.removeMessages(0) call made within the
     * 200 ms also drops the pending save. startSearch calls removeMessages before this method, so
     * its own save survives.
     */
    private fun saveHistoryDelayed(searchData: String) {
        handler.postDelayed({
            saveHistory(this, searchData)
        }, 200)
    }

    /**
     * Moves an existing keyword to the front. A new keyword first drops the last entry once there
     * are 10 or more. Example: ten entries a to j plus k gives k, a to i. A repeated c gives c, a,
     * b, d to j. A null list saves nothing.
     */
    private fun saveHistory(activity: SearchActivity, keyword: String) {
        val historyList = activity.mViewModel.historyData.value
        if (historyList != null) {
            if (historyList.contains(keyword)) {
                historyList.remove(keyword)
            } else if (historyList.size >= 10) {
                historyList.removeAt(historyList.size - 1)
            }
            historyList.add(0, keyword)
            // The same list instance is assigned back, which makes LiveData notify the history
            // observer.
            activity.mViewModel.historyData.value = historyList
        }
    }

    /**
     * Builds a one-page pager holding only nameResultFragment, with a MagicIndicator navigator
     * whose adapter reports one title. Selecting a different title reruns the field text on that
     * page.
     */
    fun bindSearrchResult() {
        fragments.add(nameResultFragment)
        pagerAdapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return 1
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                // A line height of 0 dp means the indicator draws no visible line.
                indicator.lineHeight = IndicatorUIUtil.dip2px(context, 0.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title: SimplePagerTitleView = object : SimplePagerTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        // Both states use bold, so only the normal and selected colors tell the
                        // titles apart.
                        this.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        this.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        // Searches only when the page actually changes. The initial
                        // onPageSelected(0) below therefore sends no request, because
                        // currentPageIndex already starts at 0.
                        if (currentPageIndex != index) {
                            when (index) {
                                0 -> {
                                    (fragments[index] as SearchResultFragment).requestSearch(
                                        mBinding.searchEt.text.toString()
                                    )
                                    mBinding.searchResultLy.visibility = View.VISIBLE
                                }

                                1 -> {
                                    (fragments[index] as SearchNameResultFragment).requestSearch(mBinding.searchEt.text.toString())
                                }

                                else -> {}
                            }
                        }
                        currentPageIndex = index
                    }
                }

                val padding = IndicatorUIUtil.dip2px(context, 10.0)
                title.setPadding(padding, 0, padding, 0)
                if (index == 0) {
                    title.text = NPStringFog.decode("")
                    title.setPadding(padding, 0, padding, 0)
                } else {
                    title.text = NPStringFog.decode("")
                    title.setPadding(0, 0, padding, 0)
                }
                title.textSize = 14f
                title.normalColor = ContextCompat.getColor(context, R.color.tab_text)
                title.selectedColor = ContextCompat.getColor(context, R.color.tab_text_selected)
                // A title tap moves the ViewPager. ViewPagerHelper.bind passes the page change
                // back to the navigator, which calls onSelected.
                title.setOnClickListener { mBinding.viewPager.setCurrentItem(index) }
                return title
            }
        }

        mBinding.magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.viewPager.currentItem = 0
        // Reselect on layout is turned off, and page 0 is selected explicitly once.
        commonNavigator.isReselectWhenLayout = false
        commonNavigator.onPageSelected(0)
    }

    /**
     * 监听查询结果
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        // The observer refreshes the history list in place. The section stays hidden when the list
        // is empty or results are showing, and every change is written to CacheUtil as JSON.
        mViewModel.historyData.observe(this) { data ->
            historyKeywords.clear()
            historyKeywords.addAll(data)
            historyAdapter.notifyDataSetChanged()
            mBinding.historyCl.visibility =
                if (historyKeywords.isEmpty() || mBinding.rlSearchResult.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            CacheUtil.setSearchHistory(data.toJson())
        }
        // A null or empty response is ignored, so the last shown keywords stay.
        mViewModel.hotData.observe(this) { hot ->
            if (hot != null && hot.isNotEmpty()) {
                mBinding.hotCl.visibility = View.VISIBLE
                hotKeywords.clear()
                hotKeywords.addAll(hot!!)
                hotKeyAdapter.notifyDataSetChanged()
            }
        }
        // The suggestion section follows the list: visible only when it has entries.
        mViewModel.searchText.observe(this) { searchList ->
            suggestions.clear()
            suggestions.addAll(searchList)
            suggestAdapter.notifyDataSetChanged()
            mBinding.llSearchText.visibility =
                if (searchList.isEmpty()) View.GONE else View.VISIBLE
        }
        // The recommendation row is shown only while the field is empty, so a late response does
        // not appear over results.
        mViewModel.searchRankData.observe(this) { searchList ->
            if (searchList != null) {
                recommendList.clear()
                recommendList.addAll(searchList)
                recAdapter.notifyDataSetChanged()
                val searchText = findViewById<EditText>(com.mivenia.app.R.id.searchEt).text
                if (searchText.isEmpty()) {
                    mBinding.searchRecRecyclerView.visibility = View.VISIBLE
                }

            }
        }

        // A true value is reset to false straight away and causes no other action here.
        mViewModel.searchResultAd.observe(this) { data ->
            if (data) {
                mViewModel.searchResultAd.value = false
            }
        }

    }

    /**
     * 让点击的区域除了EditText外，隐藏键盘，并且让EditText失去焦点
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On ACTION_DOWN outside the focused EditText's visible rectangle, the EditText loses
        // focus and the keyboard hides. The event always continues to super, so the touch still
        // reaches its target.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val r = Rect()
                v.getGlobalVisibleRect(r)
                if (!r.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm =
                        getSystemService(InputMethodManager::class.java)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getRootLayout(): View {
        // mBinding is assigned here. Every other method reads it, so this must run before them.
        mBinding = ActivitySearchBinding.inflate(
            layoutInflater
        )
        return mBinding.root
    }

    /**
     * Fills the sort, type and result-type maps and lists from movie_search_screen, sets each
     * filter to its index-0 default and creates the adapters. Any of the three configuration lists
     * being empty throws IndexOutOfBoundsException.
     */
    override fun initData() {
        super.initData()
        loadCachedConfig()
        intentKeyword = intent.getStringExtra(NPStringFog.decode(""))
        LogUtil.d(NPStringFog.decode("") + AppConfigModel.appConfig.movie_search_screen.toJson())
        for (item in AppConfigModel.appConfig.movie_search_screen.sort) {
            sortRuleMap[item.name] = item.value
            sortlist.add(item.name)
        }
        thirdFilter = sortlist[0]
        // Sort and category defaults come from the maps, with category falling back to 1.
        sort = sortRuleMap[sortlist[0]].toString()

        for (item in AppConfigModel.appConfig.movie_search_screen.type) {
            typeRuleMap[item.name] = item.id
            typeList.add(item.name)
        }
        secondFilter = typeList[0]
        category = typeRuleMap[typeList[0]] ?: 1

        for (item in AppConfigModel.appConfig.movie_search_screen.res_type) {
            searchRuleMap[item.name] = item.value
            searchType.add(item.name)
        }

        searchResultText = searchType[0]
        mBinding.fileterTxt.text = searchResultText

        historyAdapter = SearchHistoryAdapter(historyKeywords)
        hotKeyAdapter = SearchHotKeyAdapter(hotKeywords)
        suggestAdapter = SearchTextAdapter(suggestions)
        recAdapter =
            SearchRecAdapter(recommendList, object : SearchRecItemAdapter.OnTextClick {
                override fun onClick(text: String) {
                    fromUserSearch = true
                    autoSearchEnabled = false
                    KeyBoard.dismissKeyBoard(this@SearchActivity)
                    mBinding.rlSearchResult.visibility = View.VISIBLE
                    if (currentPageIndex == 0) {
                        (fragments[currentPageIndex] as SearchResultFragment).requestSearch(
                            text
                        )
                        mBinding.searchResultLy.visibility = View.VISIBLE
                    } else {
                        (fragments[currentPageIndex] as SearchNameResultFragment).requestSearch(
                            text
                        )
                    }
                    mBinding.searchEt.text =
                        Editable.Factory.getInstance().newEditable(text)
                    findViewById<EditText>(com.mivenia.app.R.id.searchEt).setSelection(
                        findViewById<EditText>(com.mivenia.app.R.id.searchEt).text.length
                    )
                    saveHistoryDelayed(text)
                    mBinding.hotCl.visibility = View.GONE
                    mBinding.historyCl.visibility = View.GONE
                    mBinding.adImagesRV.visibility = View.GONE
                }
            })
        // The keyword is written into the field in setView, and this keeps that write from
        // scheduling suggestions. With an empty extra, setView writes nothing, so the first
        // keystroke uses up the flag and schedules no request.
        if (intentKeyword != null) {
            autoSearchEnabled = false
        }
        // Cached hot keywords are shown right away. Without any, they are requested and arrive
        // through hotData.
        val hotCache = CacheUtil.getSearchHotKey()
        if (hotCache.isNullOrEmpty()) {
            mViewModel.requestTipListData()
        } else {
            mBinding.hotCl.visibility = View.VISIBLE
            hotKeywords.clear()
            hotKeywords.addAll(hotCache)
            hotKeyAdapter.notifyDataSetChanged()
        }
        // Only when offline with a cached recommendation list does this show the cache and skip
        // the request. Every other case requests ranking data.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            val recCache = CacheUtil.getSearchRec()
            if (!recCache.isNullOrEmpty()) {
                recommendList.clear()
                recommendList.addAll(recCache)
                recAdapter.notifyDataSetChanged()
                mBinding.searchRecRecyclerView.visibility = View.VISIBLE
                return
            }
        }
        mViewModel.requestSearchRankingData()
    }

    /**
     * Hides the base title bar, makes the status bar transparent and loads history through the
     * view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(
            com.mivenia.app.R.color.transparent
        ).init()
        mViewModel.getHistoryData_2()
    }

    /**
     * 设置监听
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()
        val binding = mBinding
        val activity = this

        // 返回点击事件
        binding.backImg.setOnClickListener { onBackClick(activity, it) }

        // 搜索框文本变化监听
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            // While both the suggestion list and the overlay are visible, a text change closes the
            // panel and hides the overlay at once, without a fade.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (mBinding.associationRecyclerView.visibility == View.VISIBLE && binding.blurview.visibility == View.VISIBLE) {
                    if (mBinding.searchFilterLy.visibility == View.VISIBLE) {
                        hideFilterPanel()
                    }
                    if (mBinding.blurview.visibility == View.VISIBLE) {
                        binding.blurview.visibility = View.GONE
                    }
                }
            }

            // Non-empty text switches to search mode and debounces. Example: a at t and b at t +
            // 300 ms; the second call removes the first message and schedules b's for t + 1300, so
            // only ab is requested.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    binding.clearImg.visibility = View.VISIBLE
                    binding.searchResultLy.visibility = View.VISIBLE
                    binding.historyCl.visibility = View.GONE
                    binding.adImagesRV.visibility = View.GONE
                    binding.hotCl.visibility = View.GONE
                    binding.searchRecRecyclerView.visibility = View.GONE
                    if (autoSearchEnabled) {
                        handler.removeMessages(0)
                        val message = Message().apply { what = 0 }
                        message.obj = s.toString()
                        handler.sendMessageDelayed(message, 1000)
                    } else {
                        autoSearchEnabled = true
                    }
                } else {
                    // Empty text restores the home sections (history if any, ads if configured,
                    // hot and recommendations), hides results and suggestions, and drops pending
                    // debounce messages and the suggestion job.
                    binding.clearImg.visibility = View.VISIBLE
                    binding.searchResultLy.visibility = View.GONE
                    if (historyKeywords.isNotEmpty()) {
                        binding.historyCl.visibility = View.VISIBLE
                    } else {
                        binding.historyCl.visibility = View.GONE
                    }

                    if (AppConfigModel.isAdvertInitSuccess() && !AppConfigModel.advertData.search_input_under.isEmpty()) {
                        mBinding.adImagesRV.visibility = View.VISIBLE
                    }

                    binding.hotCl.visibility = View.VISIBLE
                    binding.searchRecRecyclerView.visibility = View.VISIBLE
                    binding.rlSearchResult.visibility = View.GONE
                    binding.llSearchText.visibility = View.GONE
                    handler.removeMessages(0)
                    searchJob?.cancel()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search IME action or an Enter key gets past this check. All other
                // actions return false to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.keyCode != KeyEvent.KEYCODE_ENTER)
                ) {
                    return false
                }
                // IME actions come without a key event; Enter keys only count on release
                if (event == null || event.action == KeyEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty(binding.searchEt.text.toString())) {
                        activity.startSearch(binding.searchEt.text.toString())
                        binding.searchResultLy.visibility = View.VISIBLE
                    } else {
                        showToast(NPStringFog.decode(""))
                    }
                }
                // Enter key-down events are consumed too, so they do nothing else.
                return true
            }
        })
        binding.clearImg.setOnClickListener { onClearClick(binding, activity, it) }

        hotKeyAdapter.setOnItemClickListener { adapter, view, position ->
            onHotItemClick(
                activity,
                binding,
                adapter,
                view,
                position

            )
        }
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            onHistoryItemClick(
                activity,
                binding,
                adapter,
                view,
                position
            )
        }
        mBinding.historyClearImg.setOnClickListener { onClearHistoryClick(activity, it) }
        suggestAdapter.setOnItemClickListener { adapter, view, position ->
            onSuggestClick(
                activity,
                binding,
                adapter,
                view,
                position
            )
        }
        // The ads grid is built only when adverts were initialised and search_input_under has
        // entries. Each entry's image, url and remarks become an AdsBean.
        if (AppConfigModel.isAdvertInitSuccess() && !AppConfigModel.advertData.search_input_under.isEmpty()
        ) {
            val adsBeans: MutableList<AdsBean> =
                ArrayList()
            for (i in AppConfigModel.advertData.search_input_under.indices) {
                val ad = AdsBean()
                ad.content =
                    AppConfigModel.advertData.search_input_under[i].data.image
                ad.req_content =
                    AppConfigModel.advertData.search_input_under[i].data.url
                ad.name =
                    AppConfigModel.advertData.search_input_under[i].remarks
                adsBeans.add(ad)
            }
            adsAdapter = AdsAdapter(adsBeans)
            val itemDecoration = GridSpacingItemDecoration(5, 5, 15, false)
            binding.adImagesRV.addItemDecoration(itemDecoration)
            val layoutManager = GridLayoutManager(this, 5)
            mBinding.adImagesRV.layoutManager = layoutManager
            mBinding.adImagesRV.adapter = adsAdapter
            adsAdapter.notifyDataSetChanged()
            adsAdapter.setOnItemClickListener { adapter, view, position ->
                onAdClick(
                    adsBeans,
                    activity,
                    adapter,
                    view,
                    position
                )
            }
            mBinding.adImagesRV.visibility = View.VISIBLE
        }
        binding.hotRefresh.setOnClickListener { onHotRefreshClick(activity, it) }
        binding.searchResultLy.setOnClickListener { onResultLayoutClick(activity, it) }
        // A debounced overlay tap closes the panel like applySearch does, but without running a
        // search.
        binding.blurview.setOnDebouncedClickListener {
            if (mBinding.searchFilterLy.visibility == View.VISIBLE) {
                hideFilterPanel()
                fadeOut(mBinding.blurview)
                updateFilterSummary()
                fadeIn(mBinding.searchResultLy)
            }
        }
    }

    /**
     * The pager is bound first. The first row is measured with a 120 dp minimum and built, then
     * maxButtonWidth is reset, and sort and type labels are measured together so rows two and
     * three share one width.
     */
    override fun setView() {
        super.setView()
        LogUtil.d(NPStringFog.decode("") + AppConfigModel.appConfig.movie_search_screen.toJson())
        //绑定搜索结果搜索
        bindSearrchResult()
        measureButtonWidths(searchType, 120F)
        addRadioButtons(searchType, false, mBinding.fristRowLy)
        maxButtonWidth = 0
        measureButtonWidths(sortlist)
        measureButtonWidths(typeList)
        addRadioButtons(typeList, false, mBinding.secondRowLy)
        addRadioButtons(sortlist, false, mBinding.thirdRowLy)
        //历史搜索
        val historyLayoutManager = FlexboxLayoutManager(this)
        historyLayoutManager.flexDirection = FlexDirection.ROW
        historyLayoutManager.flexWrap = FlexWrap.WRAP
        mBinding.historyRecyclerView.layoutManager = historyLayoutManager
        mBinding.historyRecyclerView.adapter = historyAdapter
        // 热门搜索
        val hotLayoutManager = FlexboxLayoutManager(this)
        hotLayoutManager.flexDirection = FlexDirection.ROW
        hotLayoutManager.flexWrap = FlexWrap.WRAP
        mBinding.hotRecyclerView.layoutManager = hotLayoutManager
        mBinding.hotRecyclerView.adapter = hotKeyAdapter
        // 联想搜索
        mBinding.associationRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.associationRecyclerView.adapter = suggestAdapter
        // 搜索推荐
        mBinding.searchRecRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.searchRecRecyclerView.adapter = recAdapter

        // 检查是否有Intent传入的关键字
        if (!intentKeyword.isNullOrEmpty()) {
            mBinding.searchEt.text =
                Editable.Factory.getInstance().newEditable(intentKeyword)
            mBinding.searchEt.setSelection(mBinding.searchEt.text.length)
            mBinding.rlSearchResult.visibility = View.VISIBLE
            Handler().postDelayed({ runPendingSearch(this@SearchActivity) }, 200)
        }
    }

    /**
     * 执行搜索并显示结果
     *
     * @param searchData search data
     */
    fun startSearch(searchData: String) {
        handler.removeMessages(0)
        KeyBoard.dismissKeyBoard(this@SearchActivity)
        saveHistoryDelayed(searchData)
        fromUserSearch = true
        searchJob?.cancel()
        mBinding.llSearchText.visibility = View.GONE
        mBinding.rlSearchResult.visibility = View.VISIBLE
        mBinding.hotCl.visibility = View.GONE
        mBinding.historyCl.visibility = View.GONE
        mBinding.adImagesRV.visibility = View.GONE
        mBinding.searchResultLy.visibility = View.GONE
        if (mBinding.searchFilterLy.visibility == View.VISIBLE) {
            hideFilterPanel()
        }
        if (mBinding.blurview.visibility == View.VISIBLE) {
            fadeOut(mBinding.blurview)
        }
        if (currentPageIndex == 0) {
            (fragments[currentPageIndex] as SearchResultFragment).requestSearch(
                searchData,
                firstFilter,
                sort,
                category
            )
        } else {
            (fragments[currentPageIndex] as SearchNameResultFragment).requestSearch(
                searchData
            )
        }
    }

    companion object {
        /**
         * Starts the screen with an optional keyword extra. With a null context, the intent is
         * built but never started.
         */
        fun startActivity(context: Context?, searchData: String = NPStringFog.decode("")) {
            val intent =
                Intent(context, SearchActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), searchData)
            context?.startActivity(intent)
        }
    }
}
