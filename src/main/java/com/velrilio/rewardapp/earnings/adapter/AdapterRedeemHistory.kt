/*
 * Turns a list of RedeemHistoryList into rows inflated from item_redeem_history. ViewHolder finds
 * the five labels once per row, and onBindViewHolder fills them for each position as rows come
 * into view. The list is kept as given, so later changes show only once the owner notifies the
 * adapter.
 */
package com.velrilio.rewardapp.earnings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.model.RedeemHistoryList
import com.velrilio.rewardapp.utils.UtilsDefault

/**
 * One row per redemption: operator, number, amount, status and date. decrypt leaves plain text as
 * it is, so fields sent either way show.
 */
class AdapterRedeemHistory(
    private val activity: FragmentActivity,
    private val list: ArrayList<RedeemHistoryList>
) : RecyclerView.Adapter<AdapterRedeemHistory.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_redeem_history, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = list[position]
        // Null fields become an empty string before decrypt rather than reaching it as null.
        holder.textRedeemOperator.text = UtilsDefault.decrypt(model.rdm_operator ?: "")
        holder.textRedeemPhone.text = UtilsDefault.decrypt(model.rdm_phone ?: "")
        holder.textRedeemAmount.text =
            activity.getString(R.string.hint_rupees) + UtilsDefault.decrypt(model.rdm_txnamount ?: "")
        holder.textRedeemStatus.text = UtilsDefault.decrypt(model.rdm_status_message ?: "")
        holder.textRedeemDate.text = model.created_at ?: ""
    }

    /**
     * Looking the labels up once per inflated row leaves binding to set text only.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textRedeemOperator: TextView = itemView.findViewById(R.id.textRedeemOperator)
        val textRedeemPhone: TextView = itemView.findViewById(R.id.textRedeemPhone)
        val textRedeemAmount: TextView = itemView.findViewById(R.id.textRedeemAmount)
        val textRedeemStatus: TextView = itemView.findViewById(R.id.textRedeemStatus)
        val textRedeemDate: TextView = itemView.findViewById(R.id.textRedeemDate)
    }
}
