// Stand-in for Firebase Cloud Messaging's service: a plain Service whose callbacks the app overrides.
// No messaging server reaches these machines, so a token or message arrives only when a caller passes one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
