/*
 * Shows five fixed category rows and reports a tap back to the host through OnClickYoutube.
 * onBindViewHolder maps each position from 0 to 4 to a title string, a mipmap image and a number.
 * A tap calls onSelectCategory with that title and number. The row count is hard-coded to match
 * those five branches, and item ids and view types are both just the position.
 */
package com.velrilio.rewardapp.youtube_trending.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.utils.CustomTextViewNormal

class YoutubeAdapter(
    val context: Context,
    var onClickYoutube: OnClickYoutube
) :
    RecyclerView.Adapter<YoutubeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_youtube, parent, false)
        return ViewHolder(view)
    }

    /**
     * The position picks the category. For example, position 2 shows R.string.music with
     * R.mipmap.music, and a tap passes the music title with 10. A position outside 0 to 4 matches
     * no branch and leaves the holder as inflated.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (position) {
            0 -> {
                holder.headerAppDetail.text = context.getText(R.string.entertainment)
                holder.ivVideo.setImageResource(R.mipmap.entertainment)
                // The title is read with getString at tap time, not at bind time. Setting the
                // listener on each bind replaces any listener the holder had before.
                holder.itemView.setOnClickListener {
                    onClickYoutube.onSelectCategory(
                        context.getString(R.string.entertainment),
                        24
                    )
                }
            }
            1 -> {
                holder.headerAppDetail.text = context.getText(R.string.comedy)
                holder.ivVideo.setImageResource(R.mipmap.comedy)
                holder.itemView.setOnClickListener {
                    onClickYoutube.onSelectCategory(
                        context.getString(R.string.comedy),
                        23
                    )
                }

            }
            2 -> {
                holder.headerAppDetail.text = context.getText(R.string.music)
                holder.ivVideo.setImageResource(R.mipmap.music)
                holder.itemView.setOnClickListener {
                    onClickYoutube.onSelectCategory(
                        context.getString(R.string.music),
                        10
                    )
                }

            }
            3->{
                holder.headerAppDetail.text=context.getText(R.string.gaming)
                holder.ivVideo.setImageResource(R.mipmap.gaming)
                holder.itemView.setOnClickListener {
                    onClickYoutube.onSelectCategory(
                        context.getString(R.string.gaming),
                        20
                    )
                }

            }
            4->{
                holder.headerAppDetail.text=context.getText(R.string.sports)
                holder.ivVideo.setImageResource(R.mipmap.sports)
                holder.itemView.setOnClickListener {
                    onClickYoutube.onSelectCategory(
                        context.getString(R.string.sports),
                        17
                    )
                }

            }

        }
    }

    /**
     * This must equal the number of branches in onBindViewHolder, or the extra rows are shown
     * unbound.
     */
    override fun getItemCount(): Int {
        return 5
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for that same
     * position, because pooled holders are kept per type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    /**
     * Child views are looked up once when the holder is created and reused on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivVideo = view.findViewById<ImageView>(R.id.ivVideo)
        val headerAppDetail = view.findViewById<View>(R.id.headerAppDetail) as CustomTextViewNormal
        val rlParent = view.findViewById<View>(R.id.rlParent) as RelativeLayout


    }

    interface OnClickYoutube {
        fun onSelectVideoType()
        fun onSelectCategory(title: String, categoryId: Int)
    }
}
