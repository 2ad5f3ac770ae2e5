/*
 * Fragment that inflates the fragment_social_demo layout and hands the root view to prepareView
 * before returning it; prepareView has an empty body.
 */
package com.mivenia.app.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mivenia.app.R

class SocialDemoFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view: View = inflater.inflate(R.layout.fragment_social_demo, container, false)
        prepareView(view)
        return view
    }

    private fun prepareView(view: View) {}
}
