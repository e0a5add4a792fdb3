// Stand-in for Fabric: setting it up with its kits does nothing (no crash-report server here).
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Ignores all kits; unlike Fabric, with here initializes nothing.
 */
public final class Fabric {
    public static void with(Fabric fabric) {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
