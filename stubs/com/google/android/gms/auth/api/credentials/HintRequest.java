// Stand-in for Google Play services' HintRequest: what the hint picker is asked for (not read here).
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    public static final class Builder {
        /**
         * The flag is ignored here, unlike the real builder.
         */
        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            return this;
        }

        public HintRequest build() {
            return new HintRequest();
        }
    }
}
