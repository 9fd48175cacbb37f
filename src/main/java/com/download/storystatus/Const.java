/*
 * Shared constants for the default target app and the preference keys MySharedPref stores them
 * under, plus two small helpers.
 */
package com.download.storystatus;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Random;

/**
 * Package, name and jid of the default app, and the MySharedPref keys the app stores them under.
 */
public class Const {
    public static final String wht_pkg = "com.whatsapp";
    public static final String wht_name = "WhatsApp";
    public static final String whatsapp_jid = "@s.whatsapp.net";

    public static final String app_type_pkg = "app_type_pkg";
    public static final String app_type_name = "app_type_name";
    public static final String app_jid = "app_jid";
    // Notification type: "0" images, "1" videos, "2" all.
    public static final String ntype = "ntype";

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A random notification id. */
    public static int getRand() {
        // Returns a value from 0 up to Integer.MAX_VALUE minus one, never negative. A new Random
        // is made on every call.
        return new Random().nextInt(Integer.MAX_VALUE);
    }
}
