// Stand-in for Firebase Dynamic Links: the lookup succeeds with the link the starting intent carries
// in its data, or with null when it carries none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Any data URI is handed back as the link, while Firebase first resolves a dynamic link to
        // its deep link.
        return new Task<>(intent.getData() == null ? null : new PendingDynamicLinkData(intent.getData()));
    }
}
