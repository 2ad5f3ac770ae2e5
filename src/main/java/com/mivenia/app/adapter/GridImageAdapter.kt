/*
 * Shows a post's files as a grid of Glide-loaded images. Each image gets a transition name made of
 * the social id and its position. A tap calls the caller's clickListener with the position and the
 * tapped ImageView, so the caller can start a shared-element transition from that exact view.
 */
package com.mivenia.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mivenia.app.R
import com.mivenia.app.model.social.PostFile
import obfuse.NPStringFog

class GridImageAdapter(
    private val imageUrls: List<PostFile>,
    private val socialId: String,
    private val clickListener: (position: Int, view: View) -> Unit
) : RecyclerView.Adapter<GridImageAdapter.GridViewHolder>() {

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.grid_image_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_grid_image, parent, false)
        return GridViewHolder(view)
    }


    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val requestOptions = RequestOptions()
        // dontTransform stops Glide from applying any transformation, so the image is drawn as it
        // was decoded. The placeholder shows until the load finishes.
        requestOptions.dontTransform()
        Glide.with(holder.itemView.context)
            .load(imageUrls[position].resourceURL)
            .apply(requestOptions)
            .placeholder(R.drawable.post_gird_image_paceholder)
            .into(holder.imageView)
        // The name is built the same way as in DetailImageAdapter, so a grid image and a detail
        // image of the same post and position can be matched.
        holder.imageView.transitionName =
            NPStringFog.decode("") + socialId + "" + position


        // The position is captured when the row is bound. Because the listener is replaced on
        // every bind, it follows the row's current item.
        holder.imageView.setOnClickListener {
            clickListener(position, holder.imageView)
        }


    }

    override fun getItemCount(): Int = imageUrls.size
}
