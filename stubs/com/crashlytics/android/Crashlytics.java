// Stand-in for Crashlytics: the Fabric kit handed to Fabric.Builder.kits; it reports nothing.
package com.crashlytics.android;

public final class Crashlytics {
}
