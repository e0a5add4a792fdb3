// Stand-in for Google Play services' GoogleApiClient: only its connection callback interfaces.
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * An interface in this stub, whereas Play services' GoogleApiClient is an abstract class.
 */
public interface GoogleApiClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
