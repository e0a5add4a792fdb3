// Stand-in for Google Play services' CredentialsClient: the phone-number hint picker is an intent
// for the caller's own package, which answers nothing; a hint comes back only when a result is delivered.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class CredentialsClient {
    private final Context context;

    CredentialsClient(Context context) {
        this.context = context;
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        // Opens no number picker, unlike Play services; the intent only names the app's package.
        Intent picker = new Intent().setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 0, picker, PendingIntent.FLAG_IMMUTABLE);
    }
}
