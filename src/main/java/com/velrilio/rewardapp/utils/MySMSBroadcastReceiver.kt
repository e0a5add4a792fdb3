/*
 * Receives SMS Retriever broadcasts and hands the outcome to a listener set through
 * initOTPListener. That listener must be set before a broadcast arrives, or the code is dropped.
 * On success it strips a fixed prefix from the message and passes the first line on as the code.
 * On timeout it calls the listener's timeout callback. Other actions and status codes are ignored.
 */
package com.velrilio.rewardapp.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class MySMSBroadcastReceiver : BroadcastReceiver() {

    /**
     * Stays null until initOTPListener runs; while null, both success and timeout broadcasts reach
     * no one.
     */
    private var otpReceiver: OTPReceiveListener? = null

    fun initOTPListener(receiver: OTPReceiveListener) {
        this.otpReceiver = receiver
    }

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        when (intent.action) {
            SmsRetriever.SMS_RETRIEVED_ACTION -> {
                extras?.let { bundle ->
                    val status = bundle.get(SmsRetriever.EXTRA_STATUS) as Status
                    when (status.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            // Get SMS message contents
                            var message = bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                            if (otpReceiver != null) {
                                message = message.replace(
                                    "<#> Your OTP for Download and Earn app is : ",
                                    ""
                                )
                                // Splits on newlines and drops trailing empty pieces: "4821\nabc"
                                // gives ["4821", "abc"], and the first piece, "4821", becomes the
                                // code.
                                val otpArr = message.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                otpArr[0].apply {
                                    print("OTP Received")
                                    otpReceiver!!.onOTPReceived(this)
                                }
                            }
                        }
                        CommonStatusCodes.TIMEOUT -> {
                            // Waiting for SMS timed out
                            otpReceiver?.onOTPTimeOut()
                        }
                    }
                }
            }
        }
    }


    /**
     * onOTPReceived gets the first line of the stripped message; onOTPTimeOut runs when the
     * retriever reports TIMEOUT.
     */
    interface OTPReceiveListener {
        fun onOTPReceived(otp: String)
        fun onOTPTimeOut()
    }
}
