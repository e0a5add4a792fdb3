/*
 * Shows app offers as cards the user can tick, and records which ones are ticked. Rows come from
 * item_share_allapp. onBindViewHolder copies each item's amount, name, description, selection flag
 * and logo into its row, then sets a click listener that flips that item's isSelected. The flags
 * live on the list items, so getModifyList hands back the same list with the user's choices in it.
 */
package com.velrilio.rewardapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.ShareAppCheckOffer
import com.velrilio.rewardapp.utils.CustomTextViewBold
import com.velrilio.rewardapp.utils.CustomTextViewNormal
import java.util.ArrayList

class AdapterShareApp(val context: Context,val list: ArrayList<ShareAppCheckOffer>) : RecyclerView.Adapter<AdapterShareApp.ViewHolder>(){


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterShareApp.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_allapp, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns the adapter's own list, not a copy, so every isSelected flag changed by a tap is
     * visible to the caller.
     */
    fun getModifyList():ArrayList<ShareAppCheckOffer>{
        return list
    }

    override  fun onBindViewHolder( holder: AdapterShareApp.ViewHolder, position: Int) {

        try {
            val data = list.get(position)
            // An appPoints of 40 shows as "₹40"; the empty string adds nothing.
            holder.textAmount.setText("₹"+""+data.appPoints)
            holder.textAppName.setText(data.appName)
            holder.textDescription.setText(data.short_description)
            // The tick shows the item's flag, which outlives this dialog and a recycled row.
            holder.checkbox.isChecked = data.isSelected
            var imgUrl = context.getString(R.string.image_url) + data.appImg
            // An empty appImg starts no load and clears the logo a recycled row still holds.
            if (data.appImg != "") {
                Glide.with(context).load(imgUrl).into(holder.imgApplogo)
            } else {
                Glide.with(context).clear(holder.imgApplogo)
            }
        }catch (e:Exception){

        }

        // Toggle the selection flag of the item when its checkbox is tapped
        holder.checkbox.setOnClickListener {

           var data=list[position]

            data.isSelected=!data.isSelected
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardDetail: CardView = itemView.findViewById<View>(R.id.cardDetail) as CardView
        val textAppName: CustomTextViewBold = itemView.findViewById<View>(R.id.textAppName) as CustomTextViewBold
        val textDescription = itemView.findViewById<CustomTextViewNormal>(R.id.textDescription)
        val textAmount = itemView.findViewById<CustomTextViewNormal>(R.id.textAmount)
        val imgApplogo = itemView.findViewById<ImageView>(R.id.imgApplogo)
        val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)
    }
}
