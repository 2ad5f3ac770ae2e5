/*
 * Shows a list of 18 items in a RecyclerView bound to an indicator view, where tapping an item's
 * image opens MovieActivity. getRootLayout inflates the binding, attaches the inner adapter and
 * links the indicator to the same list. initData reads a type id from the arguments, and
 * lazyLoadData does no work. The items get no data, only a click listener on their image.
 */
package com.mivenia.app.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.databinding.LayoutSmallFragmentBinding
import com.mivenia.app.ui.MovieActivity
import com.mivenia.app.viewmodel.HomeViewModel
import com.sylatro.library.base.fragment.BaseFragment

import obfuse.NPStringFog

class SmallFragment : BaseFragment<HomeViewModel, LayoutSmallFragmentBinding>() {
    /**
     * Set in getRootLayout; reading it before the view is created throws.
     */
    lateinit var recyclerView: RecyclerView
    private var typeId: Int? = null
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
         mBinding = LayoutSmallFragmentBinding.inflate(inflater,container,false)
        recyclerView = mBinding.subVideos
        recyclerView.adapter = MAdapter()
        mBinding.hIndicator.bindRecyclerView(recyclerView)

        return mBinding.root
    }

    override fun initData() {
        // Stays null when the fragment has no arguments, which is the case for instances made by
        // newInstance; a Bundle without the key gives 0.
        typeId = arguments?.getInt(PARAMS_TYPE)


    }

    override fun lazyLoadData() {


    }



    companion object{
        /**
         * Key for the type id read in initData; newInstance does not put it into any arguments.
         */
        val PARAMS_TYPE: String = NPStringFog.decode("")
        fun newInstance(): SmallFragment {
            return SmallFragment()
        }
    }

    private fun openMovieActivity() {
        val intent = Intent()
        // Uses the host activity held by the base class as the context.
        intent.setClass(mActivity, MovieActivity::class.java)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    private inner class MAdapter : RecyclerView.Adapter<MViewHolder>(){
        override fun getItemCount(): Int {
            // The count is fixed and does not depend on any loaded data.
            return 18
        }

        override fun onBindViewHolder(holder: MViewHolder, position: Int) {
            // Set again on every bind, so a recycled holder replaces its old listener.
            holder.image.setOnClickListener {
                openMovieActivity()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_small_movie,parent,false)
            val viewHolder = MViewHolder(view)
            return viewHolder
        }

    }

    private inner class MViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var image: ImageView
        lateinit var textView: TextView
        init {
             // Looked up once when the holder is created, not on every bind.
             image = itemView.findViewById(R.id.img)
        }
    }



}
