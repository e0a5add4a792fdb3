// Stand-in for Google Play services' ConnectionResult: only named as a callback's parameter type.
package com.google.android.gms.common;

public final class ConnectionResult {
}
