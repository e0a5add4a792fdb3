// Stand-in for the Google Mobile Ads AdView: only named as a field's type, never shown.
package com.google.android.gms.ads;

/**
 * A plain class in this stub, unlike the Mobile Ads AdView, which is a view.
 */
public final class AdView {
}
