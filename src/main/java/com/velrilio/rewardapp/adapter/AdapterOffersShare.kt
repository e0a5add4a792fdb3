/*
 * Shows app offers as cards with a rupee amount, a name, a short description and a logo loaded
 * with Glide. Rows are inflated from item_offers_share, the ViewHolder finds their views once, and
 * onBindViewHolder fills each row from the list entry at its position. The list is only read here.
 */
package com.velrilio.rewardapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.ShareAppCheckOffer
import com.velrilio.rewardapp.utils.CustomTextViewBold
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import java.util.ArrayList

class AdapterOffersShare(val context: Context,val list: ArrayList<ShareAppCheckOffer>) : RecyclerView.Adapter<AdapterOffersShare.ViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterOffersShare.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_offers_share, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override  fun onBindViewHolder( holder: AdapterOffersShare.ViewHolder, position: Int) {

        // Any exception while binding is caught and dropped, so the row keeps the views set before
        // the throw and old values in the rest.
        try {
            val data = list.get(position)
            // An appPoints of 25 shows as "₹25"; the empty string adds nothing.
            holder.textAmount.setText("₹"+""+data.appPoints)
            holder.textAppName.setText(data.appName)
            holder.textDescription.setText(data.short_description)
            // The logo URL is the image_url string resource with appImg appended directly, with no
            // separator added.
            var imgUrl = context.getString(R.string.image_url) + data.appImg
            // An empty appImg starts no load and clears the image a recycled row still holds.
            if (data.appImg != "") {
                Glide.with(context).load(imgUrl).into(holder.imgApplogo)
            } else {
                Glide.with(context).clear(holder.imgApplogo)
            }
        }catch (e:Exception){

        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The as casts throw if the layout puts another view type under these ids.
         */
        val cardDetail: CardView = itemView.findViewById<View>(R.id.cardDetail) as CardView
        val textAppName: CustomTextViewBold = itemView.findViewById<View>(R.id.textAppName) as CustomTextViewBold
        val textDescription = itemView.findViewById<CustomTextViewNormal>(R.id.textDescription)
        val textAmount = itemView.findViewById<CustomTextViewNormal>(R.id.textAmount)
        val imgApplogo = itemView.findViewById<ImageView>(R.id.imgApplogo)
    }
}
