/*
 * Handles two events from the push service: a new device key and an incoming data message. A new
 * key replaces the stored FCM_KEY preference. Each message becomes one notification on the offers
 * channel, and tapping it starts OfferDetailActivity with the message's values as String extras.
 * Injection happens in onCreate, before the service receives any message.
 */
package com.velrilio.rewardapp.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.offers.OfferDetailActivity
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault
import com.google.firebase.messaging.RemoteMessage

import javax.inject.Inject

/**
 * Keeps the push key that login and sign-up send, and turns an offer push into a notification
 * that opens the offer's details, which log it.
 */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    @Inject
    lateinit var rewardAPI: RewardAPI

    override fun onCreate() {
        super.onCreate()
        // This fills rewardAPI. Because the property is lateinit, reading it before this line runs
        // throws UninitializedPropertyAccessException.
        RewardApplication.instance.getComponent().inject(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each new key overwrites the previous one, so the preference holds the latest key the
        // push service delivered.
        UtilsDefault.updateSharedPreferenceFCM(Constants.FCM_KEY, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        // If the message has no "message" key, the notification text and the message extra are
        // both empty.
        val message = data["message"] ?: ""
        // Data values are all text; the details screen reads these extras as Strings.
        val intent = Intent(this, OfferDetailActivity::class.java)
        intent.putExtra("isFromNotification", "yes")
        intent.putExtra("message", message)
        intent.putExtra("rewardNotification", data["rewardNotification"] ?: "0")
        intent.putExtra("app_id", data["app_id"])
        intent.putExtra("browser", data["browser"])
        // NEW_TASK lets the activity start from outside an activity context. CLEAR_TOP finishes
        // whatever sits above an existing OfferDetailActivity in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Each notification has its own request code, or all would share one PendingIntent whose
        // extras are the latest message's.
        val id = System.currentTimeMillis().toInt()
        // The request code is the low 32 bits of the millisecond clock, and the same id is used as
        // the notification id below. FLAG_IMMUTABLE stops the receiving side from changing the
        // extras, and Android 12 requires a mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O on, a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes nothing, so it is fine to run
            // this on every message.
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.applogo)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        manager.notify(id, notification)
    }

    companion object {
        private const val CHANNEL_ID = "offers"
    }
}
