// Stand-in for the ad SDK's banner view (com.google.android.gms.ads), which no registry here
// serves. It is an empty view that shows no ad and loads nothing; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * It never throws for an unset ad unit ID, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }
}
