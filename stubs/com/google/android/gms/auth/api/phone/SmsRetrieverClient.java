// Stand-in for Google Play services' SmsRetrieverClient: starting the retriever succeeds; the SMS
// itself arrives only as an SMS_RETRIEVED_ACTION broadcast that someone else sends.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public final class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        // Succeeds at once, but unlike Play services it never broadcasts an SMS or a timeout.
        return new Task<>(null);
    }
}
