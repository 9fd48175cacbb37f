/*
 * Robolectric tests of the launch path. launch builds SplashScreen, checks that it finished and
 * pointed at MainActivity, then starts MainActivity with that same intent. The tests install or
 * leave out the default app's package in the shadow package manager. They then check what ended up
 * in MySharedPref, the pager, the permission request, the started service and the menu's intents.
 */
package com.download.storystatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import config.SettingsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as a launcher does, then the activity SplashScreen opened. */
    private MainActivity launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Passing the recorded intent on keeps any extras SplashScreen put on it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launchWithWhatsAppStoresSettingsAndShowsThreeTabs() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = Const.wht_pkg;
        // Registering this package is the only difference from the next test, which leaves it out.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        MainActivity main = launch();

        MySharedPref pref = new MySharedPref();
        // The key app_type has no Const constant. Its value is the media path under external
        // storage that TestMedia.statusFolder also builds on.
        assertEquals("WhatsApp/Media", pref.getData(app, "app_type", ""));
        assertEquals(Const.wht_pkg, pref.getData(app, Const.app_type_pkg, ""));
        assertEquals(Const.wht_name, pref.getData(app, Const.app_type_name, ""));
        assertEquals(Const.whatsapp_jid, pref.getData(app, Const.app_jid, ""));

        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Saved", pager.getAdapter().getPageTitle(2));
        // Robolectric starts with no permission granted, so MainActivity's request is recorded
        // here.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        String path = app.getSharedPreferences(app.getString(R.string.pref_appname), 0).getString("path", "");
        // The exact folder depends on the Robolectric storage root, so only the two name parts are
        // checked.
        assertTrue(path.contains(app.getString(R.string.pref_appname)) && path.contains(app.getString(R.string.app_name)));
    }

    @Test
    public void launchWithoutWhatsAppShowsToastAndStillOpensMain() {
        launch();
        // launch already asserts that MainActivity started, so this test only adds the toast text
        // and the empty key.
        assertEquals("Please Install WhatsApp", ShadowToast.getTextOfLatestToast());
        assertEquals("", new MySharedPref().getData(app, Const.app_type_pkg, ""));
    }

    @Test
    public void menuOpensLinksAndStoresNotificationType() {
        MainActivity main = launch();
        // clickMenuItem takes the item id, so 1 to 4 are MORE_APPS through NOTIFICATION_TYPE.
        shadowOf(main).clickMenuItem(1);
        assertEquals(Uri.parse(SettingsApp.more_apps_link), shadowOf(main).getNextStartedActivity().getData());
        shadowOf(main).clickMenuItem(2);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + SettingsApp.contact_us_email, mail.getDataString());
        shadowOf(main).clickMenuItem(3);
        assertEquals(Uri.parse(SettingsApp.privacy_policy_link), shadowOf(main).getNextStartedActivity().getData());

        shadowOf(main).clickMenuItem(4);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Nothing is stored yet, so the default "1" checks the second row, Videos.
        assertEquals(1, choices.getCheckedItemPosition());
        // Clicking row 2, All, must store "2" through the dialog's listener.
        choices.performItemClick(null, 2, 2);
        assertEquals("2", new MySharedPref().getData(app, Const.ntype, "1"));
    }
}
