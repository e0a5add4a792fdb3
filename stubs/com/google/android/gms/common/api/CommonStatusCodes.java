// Stand-in for Google Play services' CommonStatusCodes: the status codes the app tells apart.
package com.google.android.gms.common.api;

public final class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
