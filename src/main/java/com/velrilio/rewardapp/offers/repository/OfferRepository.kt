/*
 * Builds the bodies of the offer-list requests and hands each one to send as a block that returns
 * the Call, so the caller gets back a LiveData to observe. getAppList reads state, city, language
 * and affiliate id from the preferences UtilsDefault keeps, and encrypts state, city and the offer
 * type before posting. forceLogout posts only the stored user id. Because each call returns its
 * own LiveData, a screen that calls again must observe the new one.
 */
package com.velrilio.rewardapp.offers.repository

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.velrilio.rewardapp.model.ForceLogoutResponse
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.model.OfferListResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault.encrypt
import com.velrilio.rewardapp.utils.UtilsDefault.getCity
import com.velrilio.rewardapp.utils.UtilsDefault.getIDAFFILIATE
import com.velrilio.rewardapp.utils.UtilsDefault.getLanguage
import com.velrilio.rewardapp.utils.UtilsDefault.getSharedPreferenceInt
import com.velrilio.rewardapp.utils.UtilsDefault.getState

/**
 * The offer list's calls. Each returns a new LiveData, set only when the reply is HTTP 200 with a
 * body (see send).
 */
class OfferRepository {

    /**
     * The offers still open to the user (type "0"; the completed ones are type "1"). State, city
     * and type go through encrypt, while lang_code and display_id are sent as read.
     */
    fun getAppList(activity: Context, rewardAPI: RewardAPI): MutableLiveData<OfferListResponse> {
        return send(activity) {
            val inputParams = InputParams()
            // An unset state or city reads as the empty default from UtilsDefault and is encrypted
            // like any other value.
            inputParams.state = encrypt(getState(activity).toString())
            inputParams.city = encrypt(getCity(activity).toString())
            inputParams.type = encrypt("0")
            inputParams.lang_code = getLanguage(activity)
            // display_id is null until setIDAFFILIATE has stored an id, and again after
            // clearSession.
            inputParams.display_id = getIDAFFILIATE(activity)
            rewardAPI.getAppList(inputParams)
        }
    }

    /**
     * Asks the server whether this session still stands; the caller reads the status.
     */
    fun forceLogout(activity: Context, rewardAPI: RewardAPI): MutableLiveData<ForceLogoutResponse> {
        return send(activity) {
            val inputParams = InputParams()
            // getSharedPreferenceInt gives 0 when no user id was stored, so a signed-out device
            // posts user_id 0.
            inputParams.user_id = getSharedPreferenceInt(Constants.USERID)
            rewardAPI.forceLogout(inputParams)
        }
    }
}
