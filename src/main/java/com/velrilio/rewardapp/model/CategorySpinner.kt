/*
 * Holds one spinner entry; a null name shows as the text null.
 */
package com.velrilio.rewardapp.model

/**
 * Not a data class: the spinner shows toString(), which must be the bare name.
 */
class CategorySpinner(var id: Int?, var name: String?) {

    override fun toString(): String {
        return name.toString()
    }
}
