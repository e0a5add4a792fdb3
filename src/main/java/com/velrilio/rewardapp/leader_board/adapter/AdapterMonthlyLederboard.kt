/*
 * Shows a list of Weekly entries as RecyclerView rows, each inflated from item_weekly_lederboard
 * with a name, rank, total and rank icon. ViewHolder finds the four views once when the row is
 * created, and onBindViewHolder fills them from list[position]. The list is read live, so its
 * current size drives getItemCount.
 */
package com.velrilio.rewardapp.leader_board.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.Weekly
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold

class AdapterMonthlyLederboard(val context: Context, val list : ArrayList<Weekly>) : RecyclerView.Adapter<AdapterMonthlyLederboard.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_weekly_lederboard, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val textName = itemView.findViewById<CustomTextViewSemiBold>(R.id.textName)
        val textmyTotal = itemView.findViewById<CustomTextViewSemiBold>(R.id.textmyTotal)
        val textmyRank = itemView.findViewById<CustomTextViewSemiBold>(R.id.textmyRank)
        val imgBrandLogo = itemView.findViewById<ImageView>(R.id.imgBrandLogo)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = list[position]

        holder.textName.text = model.firstname
        holder.textmyRank.text = model.rank
        // Non-null assertion: an entry whose total_amount is null throws NullPointerException
        // during binding.
        holder.textmyTotal.text = model.total_amount!!
        // Rank is matched as an exact string. "1", "2" and "3" get gold, silver and bronze, and
        // any other value, null included, gets ic_competition, so each bind sets an image.
        if(model.rank == "1")
        {
            holder.imgBrandLogo.setImageResource(R.mipmap.gold)
        }
        else if(model.rank == "2")
        {
            holder.imgBrandLogo.setImageResource(R.mipmap.silver)
        }
        else if(model.rank == "3")
        {
            holder.imgBrandLogo.setImageResource(R.mipmap.bronze)
        }
        else{
            holder.imgBrandLogo.setImageResource(R.mipmap.ic_competition)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so RecyclerView only reuses a holder for the same
     * position; onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
