// Stand-in for Google Play services' GoogleApiClient: holds the context that the location-settings
// check asks; there is no Play services connection to make.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    public final Context context;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
