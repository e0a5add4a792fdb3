/*
 * Callback that receives a list item's adapter position and its view.
 */
package com.velrilio.rewardapp.utils

import android.view.View

interface OnItemClickListener {
    fun  onItemClickListener(pos: Int, view: View)
}
