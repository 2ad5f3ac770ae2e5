/*
 * Inflates its layout and plays a looping video in a VideoView from a URI built around the app's
 * package name. The view reference is held from onCreateView to onDestroyView.
 */
package com.mivenia.app.ui.shortvideo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.mivenia.app.R
import obfuse.NPStringFog

class ShortVideoFragmentTemp : Fragment() {
    private var videoView: VideoView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val layout = inflater.inflate(R.layout.fragment_short_video_temp, container, false);

        initVideo(layout)
        return layout
    }

    private fun initVideo(layout: View) {
        videoView = layout.findViewById<VideoView>(R.id.demoView)
        // The package name is placed between two fixed string parts to form the video URI.
        val uri: String = NPStringFog.decode("") + requireContext().packageName + NPStringFog.decode("")
        videoView?.setVideoURI(Uri.parse(uri))
        // Playback starts and looping is turned on only after preparation finishes.
        videoView?.setOnPreparedListener { mp ->
            videoView?.start()
            //缓冲加载完 可以播放的时候就会回调这个OnPrepared方法
            mp.isLooping = true
            //缓冲加载完 可以播放的时候执行，然后设置为循环播放
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoView?.stopPlayback()
        // Nulling the field after stopPlayback keeps the destroyed view's VideoView from staying
        // referenced until the next onCreateView.
        videoView = null
    }
}
