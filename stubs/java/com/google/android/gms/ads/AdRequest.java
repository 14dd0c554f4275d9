// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    Bundle networkExtras = new Bundle();

    public static class Builder {

        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            // Replaces the whole extras bundle and ignores adapterClass, whereas the SDK keeps
            // extras separately for each adapter class.
            request.networkExtras = extras;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
