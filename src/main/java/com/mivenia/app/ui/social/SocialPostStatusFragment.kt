/*
 * A page fragment for SocialPostStatusActivity's pager. It inflates its binding into the
 * container, and its lazy-load and destroy-view hooks add nothing beyond the base class.
 */
package com.mivenia.app.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivenia.app.databinding.FragmentPostStatusLayoutBinding
import com.mivenia.app.viewmodel.SocialViewModel
import com.sylatro.library.base.fragment.BaseFragment

class SocialPostStatusFragment : BaseFragment<SocialViewModel, FragmentPostStatusLayoutBinding>() {


    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SocialPostStatusFragment().apply {
                // Attaches a new Bundle as the fragment's arguments; the two parameters are not
                // written into it.
                arguments = Bundle()
            }
    }

    override fun getRootLayout(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?,): View {
        // Passes false for attachToParent because the fragment manager adds the returned view to
        // the container itself.
        mBinding= FragmentPostStatusLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }


    override fun lazyLoadData() {
    }

    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
