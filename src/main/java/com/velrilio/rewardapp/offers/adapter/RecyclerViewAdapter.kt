/*
 * Binds the same item_offers rows as AdapterOffers, but through a plain RecyclerView.ViewHolder.
 * onCreateViewHolder wraps each inflated row in a MenuItemViewHolder, and onBindViewHolder casts
 * back to it and fills the rupee amount, the app name, the description and the Glide logo. Binding
 * has no try/catch, so any exception reaches RecyclerView.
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
class RecyclerViewAdapter(
    private val context: Context,
    val list: ArrayList<ModelAppCheckOffer>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count comes straight from list, so changes to the list must be reported to the adapter.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only MenuItemViewHolder is created, whatever the viewType, which is what the cast in
        // onBindViewHolder relies on.
        return MenuItemViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_offers, viewGroup, false)
        )
    }

    override fun onBindViewHolder(
        holderGeneric: RecyclerView.ViewHolder,
        position: Int
    ) {

        val holder =  holderGeneric as MenuItemViewHolder
        // list[position] throws if position is out of range.
        val wallet =   list[position]

        if (position < list.size) {
            // The text is hint_rupees followed by appPoints, for example that prefix and then 120.
            val rupee = context.getString(R.string.hint_rupees) + wallet.appPoints
            holder.textAmount.text = rupee
            holder.textAppName.text = wallet.appName
            holder.textDescription.text = wallet.short_description
            // appImg is appended to the image_url string with no separator.
            var url  = context.getString(R.string.image_url)
            url += wallet.appImg

            // With an empty appImg no load is started, and the ImageView keeps its earlier
            // picture.
            if(wallet.appImg!=""){
                Glide.with(context).load(url).into(holder.imgApplogo)
            }


        }

    }

    /**
     * Using the position as the view type keeps holder reuse within the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter.
     */
    inner class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardDetail: CardView = itemView.findViewById(R.id.cardDetail)
        val textAppName: CustomTextViewBold = itemView.findViewById(R.id.textAppName)
        val textDescription: CustomTextViewNormal = itemView.findViewById(R.id.textDescription)
        val textAmount: CustomTextViewNormal = itemView.findViewById(R.id.textAmount)
        val imgApplogo: ImageView = itemView.findViewById(R.id.imgApplogo)
    }
}
