/*
 * Shows a list of app offers in a RecyclerView, one item_offers row per ModelAppCheckOffer.
 * onCreateViewHolder inflates a row and its ViewHolder finds the child views once, then
 * onBindViewHolder fills them for a position. Each row gets the points with the rupee hint in
 * front, the app name, the short description and a logo that Glide loads from image_url plus
 * appImg.
 */
package com.velrilio.rewardapp.offers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.ModelAppCheckOffer
import com.velrilio.rewardapp.utils.CustomTextViewBold
import com.velrilio.rewardapp.utils.CustomTextViewNormal

import java.util.ArrayList

/**
 * class for binding data of offers api and assign data to particular views.
 */
class AdapterOffers(
    val context: Context,
    val list: ArrayList<ModelAppCheckOffer>
)  : RecyclerView.Adapter<AdapterOffers.ViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offers, parent, false)
        return ViewHolder(
            view
        )
    }

    /**
     * The row count follows the list, so after the list changes the caller must tell the adapter.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holderGeneric: ViewHolder, position: Int) {
        // Any exception while binding is caught and printed, so a bad entry leaves that row partly
        // filled instead of crashing the list.
        try {
            val wallet =   list[position]
            if (position < list.size) {
                // The hint_rupees string comes first and appPoints is appended to it, so 50 points
                // shows as that prefix followed by 50.
                val rupee = context.getString(R.string.hint_rupees) + wallet.appPoints
                // The image URL is image_url with appImg appended directly, with no separator
                // added.
                var url = context.getString(R.string.image_url)
                url += wallet.appImg
                holderGeneric.textAmount.text = rupee
                holderGeneric.textAppName.text = wallet.appName
                holderGeneric.textDescription.text = wallet.short_description
                // Glide runs only for a non-empty appImg; otherwise imgApplogo keeps whatever it
                // showed before.
                if(wallet.appImg!="") {
                    Glide.with(context).load(url).into(holderGeneric.imgApplogo)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The id is just the position, so ids follow positions and not items.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, and RecyclerView pools holders by type, so a holder is
     * only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The casts fail at creation if the layout's views have other types.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardDetail = itemView.findViewById<View>(R.id.cardDetail) as CardView
        val textAppName = itemView.findViewById<View>(R.id.textAppName) as CustomTextViewBold
        val textDescription = itemView.findViewById<CustomTextViewNormal>(R.id.textDescription)
        val textAmount = itemView.findViewById<CustomTextViewNormal>(R.id.textAmount)
        val imgApplogo = itemView.findViewById<ImageView>(R.id.imgApplogo)
    }
}
