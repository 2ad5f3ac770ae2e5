/*
 * Shows a post's files as images, loading each PostFile's resourceURL with Glide. Each image view
 * gets a transition name built from the post id and its position, so a shared-element transition
 * can pair it with a view that carries the same name.
 */
package com.mivenia.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mivenia.app.R
import com.mivenia.app.model.social.PostFile
import obfuse.NPStringFog

class DetailImageAdapter(private val imageUrls: List<PostFile>, private val postId: String) : RecyclerView.Adapter<DetailImageAdapter.GridViewHolder>() {

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.socialImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_image_item, parent, false)
        return GridViewHolder(view)
    }


    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // Adding the position gives every image of one post its own distinct name.
        holder.imageView.transitionName = NPStringFog.decode("") + postId + "" + position
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
        // opening the same post again can be served from the cache.
        Glide.with(holder.itemView.context)
            .load(imageUrls[position].resourceURL)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.imageView)
    }

    override fun getItemCount(): Int = imageUrls.size
}
