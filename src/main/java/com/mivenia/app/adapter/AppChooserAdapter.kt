/*
 * Lists ResolveInfo entries with their icon and label from the PackageManager and reports the
 * tapped entry through clickListener. The list is fixed at construction, so the item count never
 * changes.
 */
package com.mivenia.app.adapter

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R

class AppChooserAdapter(
    private val packageManager: PackageManager,
    private val apps: List<ResolveInfo>,
    private val clickListener: (ResolveInfo) -> Unit
) : RecyclerView.Adapter<AppChooserAdapter.ViewHolder>() {

    /**
     * Looks up the icon and name views once per holder so binding does not repeat findViewById.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appIcon: ImageView = view.findViewById(R.id.appIcon)
        val appName: TextView = view.findViewById(R.id.appName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_app_chooser, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = apps[position]
        // Icon and label are resolved through the PackageManager on every bind, not cached.
        holder.appIcon.setImageDrawable(app.loadIcon(packageManager))
        holder.appName.text = app.loadLabel(packageManager)
        // The listener is replaced on each bind so a recycled row reports the entry it now shows.
        holder.itemView.setOnClickListener {
            clickListener(app)
        }
    }

    override fun getItemCount(): Int = apps.size
}
