/*
 * Fills a list view from an ArrayList of VideoDetails, one row per entry. getView reuses the row
 * the list hands back or inflates R.layout.videolist. It then binds the entry's thumbnail, title,
 * converted duration, channel title and channel image, loading both pictures through Glide.
 * Tapping the row's rlHome layout starts YouTubeActivity with the entry's videoId in the "videoId"
 * extra. The layout inflater is fetched from the activity on the first getView call and kept for
 * all later rows.
 */
package com.velrilio.rewardapp.youtube_trending.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.YouTubeActivity
import com.velrilio.rewardapp.model.VideoDetails
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import com.velrilio.rewardapp.utils.UtilsDefault

/**
 * Positions index videos directly, so each position must be below videos.size, and getItemId
 * simply returns the position.
 */
class CustomListAdapter(internal var activity: Activity, internal var videos: ArrayList<VideoDetails>) : BaseAdapter() {

    private var inflater: LayoutInflater? = null

    override fun getCount(): Int {
        return videos.size
    }

    override fun getItem(i: Int): Any {
        return videos[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getView(i: Int, v: View?, viewGroup: ViewGroup): View {
        var view: View? = v
        if (inflater == null)
            inflater =
                activity.layoutInflater
        // A recycled row still holds the children and pictures of its previous entry, so every
        // field below is rebound on each call, not only after inflation.
        if (view == null)
            view = inflater!!.inflate(R.layout.videolist, null)

        var details = videos[i]

        val videoImage = view!!.findViewById<View>(R.id.video_image) as ImageView?
        val videoImage1 = view.findViewById<View>(R.id.video_image1) as ImageView?

        val video_title =
            view.findViewById<View>(R.id.video_title) as CustomTextViewNormal
        val textTime =
            view.findViewById<View>(R.id.textTime) as CustomTextViewNormal
        val video_channelTitle =
            view.findViewById<View>(R.id.video_channelTitle) as CustomTextViewNormal

        val cardView = view.findViewById<View>(R.id.rlHome) as RelativeLayout

        // A new listener is set on every bind and replaces the one left from the row's previous
        // entry, so a recycled row opens the video it now shows.
        cardView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(clickedView: View) {
                val youTubActivityIntent = Intent(clickedView.context, YouTubeActivity::class.java)
                youTubActivityIntent.putExtra("videoId", details.videoId)
                clickedView.context.startActivity(youTubActivityIntent)
            }


        })
        // Picture
        if (details.url.isNotEmpty())
            Glide.with(activity).load(details.url).into(videoImage!!)
        // An empty url cancels a recycled row's pending load and clears the picture it showed.
        else Glide.with(activity).clear(videoImage!!)

        video_title.setText(details.videoName)
        textTime.setText(UtilsDefault.convertDuration(details.duration))
        video_channelTitle.setText(details.channelTitle)

        if (details.channelurl.isNotEmpty())
            Glide.with(activity).load(details.channelurl).into(videoImage1!!)
        else Glide.with(activity).clear(videoImage1!!)

        return view
    }
}
