/*
 * Builds a banner AdView for the unit in SettingsApp.admBanner, attaches it to the given layout
 * and only then requests an ad into it.
 */
package config;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Ad helper: puts the banner unit from SettingsApp into a layout.
 */
public class admob {
    public static void admobBannerCall(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(SettingsApp.admBanner);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
