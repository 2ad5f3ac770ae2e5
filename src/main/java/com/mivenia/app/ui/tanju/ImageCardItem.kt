/*
 * Builds a movie card view from a LuckyMovieBean, filling in the cover, name, a year-and-tags
 * line, two member lists split by member type and an HTML blurb. getView does all the binding and
 * wires a tap on the card to openMoviePage, which hands the movie id to Router.
 */
package com.mivenia.app.ui.tanju

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mivenia.app.R
import com.mivenia.app.model.LuckyMovieBean
import com.mivenia.app.router.Router
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class ImageCardItem(
    context: Context,
    val movieBean: LuckyMovieBean,
    val imgWidth: Int = 0,
    val imgHeight: Int = 0
) : BaseCardItem(context) {

    val m1Context: Context = context
    val movieInfo: LuckyMovieBean = movieBean

    /**
     * A fresh layout is inflated on every call and convertView is not reused, so each call returns
     * a new view.
     */
    override fun getView(convertView: View?, parent: ViewGroup?): View {
        val view: View = View.inflate(context, R.layout.layout_card, null);
        val movieimg = view.findViewById<ImageView>(R.id.movieimg);
        // The cover keeps its layout size unless both dimensions are positive; with the default of
        // 0 nothing is overridden.
        if (imgWidth > 0 && imgHeight > 0) {
            movieimg.layoutParams.height = imgHeight
            movieimg.layoutParams.width = imgWidth
        }
        val title = view.findViewById<TextView>(R.id.title);
        val subtitle = view.findViewById<TextView>(R.id.subtitle);
        val subtitle3 = view.findViewById<TextView>(R.id.subtitle3);
        val subtitle5 = view.findViewById<TextView>(R.id.subtitle5);
        val subtitle6 = view.findViewById<TextView>(R.id.subtitle6);
        GlideUtil.loadOval(context, movieimg, movieBean.cover, 12)
        title.setText(movieBean.name)
        // Starts with the year, then adds the decoded string and a tag name for each tag. For
        // example, a year with two tags gives year, string, tag1, string, tag2.
        var tagStr: StringBuffer = StringBuffer(movieBean.year)
        if (movieBean.tags != null && movieBean.tags.size > 0) {
            movieBean.tags.forEach {
                tagStr.append(NPStringFog.decode("")).append(it.name)
            }
        }
        subtitle.setText(tagStr.toString());
        var zcStr: StringBuffer = StringBuffer()
        var ysStr: StringBuffer = StringBuffer()
        if (movieBean.members != null && movieBean.members.size > 0) {
            movieBean.members.forEach {
                // Type 1 names go to ysStr, shown in subtitle5, and type 2 names go to zcStr,
                // shown in subtitle3. Each name, the last included, is followed by the decoded
                // string, and members of any other type are dropped.
                when (it.type) {
                    1 -> ysStr.append(it.name).append(NPStringFog.decode(""))
                    2 -> zcStr.append(it.name).append(NPStringFog.decode(""))
                }
            }
        }
        subtitle3.setText(zcStr.toString())
        subtitle5.setText(ysStr.toString())
        subtitle6.setText(Html.fromHtml(movieBean.blurb, Html.FROM_HTML_MODE_COMPACT))
        view.setOnClickListener(View.OnClickListener {
            openMoviePage(it)
        })
        return view;
    }

    private fun openMoviePage(it: View) {
        // The route map holds a single entry whose value is the movie id.
        var p = mutableMapOf<String, String>()
        p.put(NPStringFog.decode(""), movieBean.id)
        Router.gotoMoviePage(m1Context, p)
    }
}
