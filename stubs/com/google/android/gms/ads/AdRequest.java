// Stand-in for the ad SDK's request (com.google.android.gms.ads), which no registry here serves.
// It carries nothing: the stand-in AdView loads no ad.
package com.google.android.gms.ads;

/**
 * This builder has no setters, unlike the SDK's.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
