// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members this app calls.
package com.google.android.gms.ads;

/** An ad request; the stand-in sends it nowhere. */
public final class AdRequest {
    public static final class Builder {
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
