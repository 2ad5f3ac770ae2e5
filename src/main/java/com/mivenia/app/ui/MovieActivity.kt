/*
 * Builds a movie detail screen with a top image, a draggable bottom sheet over it, a list of
 * generated rows and a "switch line" popup. getRootLayout inflates the binding and sets the
 * bottomSheet field that adjustPeekHeight reads, and registers the click handlers. The sheet's
 * peek height is recomputed from the description segment's position after every layout pass. Each
 * switch-line click builds a new PopupWindow and dims the activity window, and the popup's dismiss
 * listener restores full opacity.
 */
package com.mivenia.app.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.common.CommonAdapter
import com.mivenia.app.common.CommonUtils
import com.mivenia.app.common.CommonViewHolder
import com.mivenia.app.databinding.ActivityMovieBinding
import com.mivenia.app.widget.ExpandTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel

import java.util.ArrayList

import obfuse.NPStringFog

class MovieActivity : BaseVMActivity<BaseViewModel, ActivityMovieBinding>() {
    private lateinit var topImage: ImageView
    private lateinit var bottomSheet: BottomSheetBehavior<View>
    private lateinit var switchLinePopup:PopupWindow
    /**
     * Starts as an ArrayList but is typed as a read-only List, so fillStrings casts it to
     * MutableList to append rows; the adapter is built over this same instance.
     */
    var strings : List<String> = ArrayList()
    lateinit var mTest1Adapter : CommonAdapter<String>
    /**
     * The three entries the popup lists as selectable lines.
     */
    var list4:List<String> = listOf(NPStringFog.decode(""), NPStringFog.decode(""), "")

    override fun getRootLayout(): View {
        val binding = ActivityMovieBinding.inflate(layoutInflater)
        mBinding = binding
        topImage = mBinding.imageTopView

        // BottomSheetBehavior.from throws unless scrollParentView's layout params carry a
        // BottomSheetBehavior, which is normally declared in the layout.
        bottomSheet = BottomSheetBehavior.from(mBinding.scrollParentView)
        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED

        bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // The listener is never removed, so adjustPeekHeight runs on every global layout pass and
        // the peek height follows any change in segmentDesc's position or size.
        mBinding.segmentDesc.viewTreeObserver.addOnGlobalLayoutListener { adjustPeekHeight(this) }
        mBinding.btnSwitchline.setOnClickListener {
            onSwitchLineClick(this, it)
        }
        mBinding.btnPlaymovie.setOnClickListener {
            onPlayClick(it)
        }

        //init adapter
        fillStrings() //fill some data strings
        initAdapter() //init adapter
        setupRecyclerView() //init recyclerview


        return mBinding!!.root

    }

    private fun adjustPeekHeight(activity: MovieActivity) {
        val location = IntArray(2)
        mBinding.segmentDesc.getLocationOnScreen(location)

        // The peek height is the window height minus the segment's y within its parent, its height
        // and a 20dp margin. For example, with a 1920px window, y 600, height 200 and 20dp equal
        // to 60px, the peek height is 1060px.
        val windowHeight: Int = (CommonUtils.getWindowHeight(activity)
                - mBinding.segmentDesc.y.toInt()
                - mBinding.segmentDesc.height
                - CommonUtils.dip2px(activity, 20f))

        bottomSheet.setPeekHeight(windowHeight)
    }

    override fun initData() {
        super.initData()
        // Removes the base title bar so the top image starts at the top of the screen.
        mRootView.hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .init()
    }

    override fun setView() {

        // The description in movieDesc is folded to two lines, with labels to expand and fold it
        // again.
        ExpandTextView(this)
                .setMaxLine(2)
                .setMargin(R.dimen.ds10)
                .setColorStr(NPStringFog.decode(""))
                .setFoldStr(NPStringFog.decode(""))
                .setExpandStr(NPStringFog.decode(""))
                .show(mBinding.movieDesc, NPStringFog.decode(""))
    }

    private fun onSwitchLineClick(activity: MovieActivity, view: View) {
        activity.showSwitchLinePopup()
    }

    private fun onPlayClick(view: View){

    }

    //popup
    private fun showSwitchLinePopup(){
        val inflater = LayoutInflater.from(this)
        val contentView = inflater.inflate(R.layout.layout_switchline_popup,null)
        // A new popup replaces the field on each click. Passing true makes it focusable, so it
        // receives key input such as back.
        switchLinePopup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)

        val adapter = SimpleAdapter(list4)
        val rv = contentView.findViewById<RecyclerView>(R.id.switchlinerecycleview)
        rv.adapter = adapter

        val closePopup = contentView.findViewById<ImageView>(R.id.closePopup)
        closePopup.setOnClickListener {
            dismissSwitchLinePopup(this,it)
        }

        //背景变暗
        val window = window
        val attributes = window.attributes
        // The alpha change only takes effect once the modified attributes are assigned back to the
        // window.
        attributes.alpha = 0.5f  //透明度，0f为全透明，1f为不透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = attributes
        // 设置弹窗关闭时，透明度还原为1，即不透明
        switchLinePopup.setOnDismissListener {
            restoreWindowAlpha(this)
        }

        switchLinePopup.animationStyle = R.style.ipopwindow_anim_style;
        // Shown at the bottom of the root view with no offset. The animation style set just above
        // controls how it enters and leaves.
        switchLinePopup.showAtLocation(mRootView,Gravity.BOTTOM,0,0)

    }

    private fun dismissSwitchLinePopup(activity: MovieActivity,view: View){
        activity.switchLinePopup.dismiss()
    }

    private fun restoreWindowAlpha(activity: MovieActivity){
        val attributes = activity.window.attributes
        attributes?.alpha = 1f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = attributes
    }

    //recycler init
    private fun initAdapter() {
        mTest1Adapter = object : CommonAdapter<String>(strings, R.layout.layout_item) {
            override fun bindData(holder: CommonViewHolder, position: Int, item: String) {
                // Reads strings[position] rather than item, which gives the same value because the
                // adapter wraps the same list.
                holder.setText(R.id.tv_item, strings[position])
            }
        }
    }

    private fun setupRecyclerView(){
        mBinding.rvHomeItemView.adapter = mTest1Adapter
        // The list does not pass nested scroll events to its parents, so the sheet's scroll
        // container handles drags.
        mBinding.rvHomeItemView.setHasFixedSize(true)
        mBinding.rvHomeItemView.isNestedScrollingEnabled = false
    }

    private fun fillStrings() {
        // 0..20 is inclusive, so 21 rows are added, each a fixed prefix followed by its index,
        // from 0 through 20.
        for (i in 0..20) {
            (strings as MutableList<String>).add(NPStringFog.decode("") + i)
        }
    }

    /**
     * Backs the popup's list, with one row per entry of list4.
     */
    private inner class SimpleAdapter(private val items: List<String>) : RecyclerView.Adapter<SimpleViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_switchline_popup_item, parent, false)
            return SimpleViewHolder(view)
        }

        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
            holder.textView.text = items[position]
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private inner class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView

        init {
            // Looks up the name view once per holder so that binding a row does not search the
            // view tree again.
            textView = itemView.findViewById(R.id.linename)
        }
    }
}
