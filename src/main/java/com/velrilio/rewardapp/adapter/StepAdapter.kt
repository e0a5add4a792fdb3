/*
 * Lists a fixed array of strings, one per row inflated from item_step, and puts each string in the
 * row's text view.
 */
package com.velrilio.rewardapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.utils.CustomTextViewNormal

class StepAdapter ( val context: Context,val   list: Array<String>): RecyclerView.Adapter<StepAdapter.ViewHolder>() {

    override  fun onCreateViewHolder( parent: ViewGroup,  viewType: Int): StepAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_step, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }


    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
        val textAppDesc: CustomTextViewNormal = itemView.findViewById<View>(R.id.textAppDesc) as CustomTextViewNormal

    }

    override  fun onBindViewHolder( holder: ViewHolder, position: Int) {
        holder.textAppDesc.setText(list[position])
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    /**
     * Returning the position as the view type gives every row its own type, so RecyclerView never
     * reuses a holder made for one position at another. A list of 5 steps uses types 0 to 4.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
