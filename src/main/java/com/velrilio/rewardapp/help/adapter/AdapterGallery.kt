/*
 * Shows a list of images in a RecyclerView: each row inflates item_gallery and loads its ImageView
 * from the Image's path, parsed as a URI, reading the list by position on every bind.
 */
package com.velrilio.rewardapp.help.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.Image

class AdapterGallery(val context: Context, val list: ArrayList<Image>) :
    RecyclerView.Adapter<AdapterGallery.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false)
        return ViewHolder(view)
    }

    /**
     * Returning the position makes every row its own view type, so holders are never reused
     * between positions; ten images mean ten separately inflated holders.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imgView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        val model = list[position]
        val uri: Uri = Uri.parse(model.path)
        holder.imageView.setImageURI(uri)

    }
}
