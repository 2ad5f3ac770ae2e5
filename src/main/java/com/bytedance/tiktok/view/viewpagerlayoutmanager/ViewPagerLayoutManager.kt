/*
 * Makes a LinearLayoutManager page one item at a time and turns its scroll and child-attach
 * callbacks into OnViewPagerListener events. A PagerSnapHelper is built in either constructor and
 * attached once the RecyclerView attaches, so each drag or fling snaps to a single item.
 * scrollHorizontallyBy and scrollVerticallyBy keep the latest scroll delta in scrollOffset, and
 * the detach callback reads it to report which way a released page left. Events fire only when a
 * listener has been set with setOnViewPagerListener.
 */
package com.bytedance.tiktok.view.viewpagerlayoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener
import androidx.recyclerview.widget.RecyclerView.Recycler

/**
 * 功能描述：垂向滑动，手指一放开就自动滑到对应的状态
 */
class ViewPagerLayoutManager : LinearLayoutManager {
    /**
     * Both constructors fill this through initSnapHelper, which is what makes the !! uses below
     * succeed.
     */
    private var snapHelper: PagerSnapHelper? = null
    // 最近一次滑动的偏移量，正负表示滑动方向
    private var scrollOffset = 0
    private var recyclerView: RecyclerView? = null
    private var pageListener: OnViewPagerListener? = null

    constructor(context: Context?) : super(context) {
        initSnapHelper()
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        pageListener = listener
    }

    private fun initSnapHelper() {
        snapHelper = PagerSnapHelper()
    }

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {
        initSnapHelper()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // The helper is attached here because the RecyclerView is only known at this point; it
        // then drives the snapping that onScrollStateChanged inspects.
        snapHelper!!.attachToRecyclerView(view)
        recyclerView = view
        view.addOnChildAttachStateChangeListener(attachStateListener)
    }

    override fun onLayoutChildren(recycler: Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_SETTLING -> {
                val viewIdle: View = snapHelper!!.findSnapView(this) ?: return
                getPosition(viewIdle)
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                val viewIdle: View = snapHelper!!.findSnapView(this) ?: return
                // Selection is reported only when exactly one child is laid out, meaning the snap
                // ended with no neighbour showing; the flag is true for the last item, e.g.
                // position 9 when itemCount is 10.
                val positionIdle = getPosition(viewIdle)
                if (pageListener != null && childCount == 1) {
                    pageListener!!.onPageSelected(positionIdle, positionIdle == itemCount - 1)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                val viewDraging: View = snapHelper!!.findSnapView(this) ?: return
                val positionDraging = getPosition(viewDraging)
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: Recycler, state: RecyclerView.State): Int {
        scrollOffset = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: Recycler, state: RecyclerView.State): Int {
        // A positive dy moves toward later positions and a negative one toward earlier ones; only
        // the latest value is kept.
        scrollOffset = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    private val attachStateListener: OnChildAttachStateChangeListener = object : OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // This fires whenever an attach leaves exactly one child, which includes the first
            // page added to an empty layout.
            if (pageListener != null && childCount == 1) {
                pageListener!!.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A zero offset, which is its value before any scroll, counts as forward and reports
            // true; only a negative offset reports false.
            if (scrollOffset >= 0) {
                if (pageListener != null) pageListener!!.onPageRelease(true, getPosition(view))
            } else {
                if (pageListener != null) {
                    pageListener!!.onPageRelease(false, getPosition(view))
                }
            }
        }
    }
}
