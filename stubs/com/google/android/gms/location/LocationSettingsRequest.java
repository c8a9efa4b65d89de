// Stand-in for Google Play services' LocationSettingsRequest: the location requests to satisfy.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play services, Builder.setAlwaysShow returns void, not the Builder, so it cannot chain.
 */
public class LocationSettingsRequest {
    public final List<LocationRequest> requests;
    public final boolean alwaysShow;

    LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
    }

    public static class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public void setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests, alwaysShow);
        }
    }
}
