/*
 * Adds a RecyclerView extension that makes each child clickable. When a child attaches, it gets a
 * click listener that looks up its view holder and passes the adapter position and the view to the
 * given callback. On detach the listener is cleared, so recycled views don't keep it.
 */
@file:JvmName("OnItemClickListenerKt")

package com.velrilio.rewardapp.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {

        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                // Any exception from the holder lookup or the callback is caught, and the click
                // ends there.
                try {
                    val holder = getChildViewHolder(view)
                    // adapterPosition can be RecyclerView.NO_POSITION (-1) when the item changed
                    // and layout has not caught up yet.
                    onClickListener.onItemClickListener(holder.adapterPosition, view)
                }catch (e: Exception){

                }
            }
        }
    })
}
