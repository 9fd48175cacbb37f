/*
 * onCreate writes the save folder path into the preference file named pref_appname, asks for write
 * permission, builds the three-tab pager and starts NotificationService; onResume then creates the
 * folder. The notification type lives in a different store, MySharedPref under Const.ntype, and
 * the menu dialog edits it by index. Menu item ids are the constants below, so an item can be
 * triggered by its number.
 */
package com.download.storystatus;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import config.SettingsApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen: the images, videos and saved tabs. It asks for storage permission, stores the save
 * folder under "path", starts NotificationService and has the menu of SettingsApp's links and the
 * notification type.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Item ids passed to menu.add and matched in onOptionsItemSelected. Triggering an item by id
     * uses these numbers 1 to 4.
     */
    private static final int MORE_APPS = 1, CONTACT_US = 2, PRIVACY_POLICY = 3, NOTIFICATION_TYPE = 4;
    private File saveFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The viewers read a path holding pref_appname and app_name as a saved copy.
        saveFolder = new File(Environment.getExternalStorageDirectory(), getString(R.string.pref_appname) + File.separator + getString(R.string.app_name));
        // Stored on each launch and before the tabs are built, so the saved tab and the viewers
        // find this path under key "path".
        getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE).edit().putString("path", saveFolder.getAbsolutePath()).apply();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request runs asynchronously. The folder creation in onResume covers the return
            // to this screen once the user answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Three titles give three pages, in this order: the images, videos and saved lists.
        viewPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager(), new ArrayList<>(Arrays.asList("Images", "Videos", "Saved"))));
        // Called on every onCreate. A repeated startService reaches the running service instead of
        // creating a second one.
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tried on each resume: the folder can only be made once storage permission is granted.
        saveFolder.mkdirs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MORE_APPS, Menu.NONE, "More apps");
        menu.add(Menu.NONE, CONTACT_US, Menu.NONE, "Contact us");
        menu.add(Menu.NONE, PRIVACY_POLICY, Menu.NONE, "Privacy policy");
        menu.add(Menu.NONE, NOTIFICATION_TYPE, Menu.NONE, "Notification type");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MORE_APPS:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsApp.more_apps_link)));
                return true;
            case CONTACT_US:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SettingsApp.contact_us_email)));
                return true;
            case PRIVACY_POLICY:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsApp.privacy_policy_link)));
                return true;
            case NOTIFICATION_TYPE:
                // When nothing is stored, the default "1" checks Videos, the same type
                // NotificationService falls back to.
                final MySharedPref sharedPref = new MySharedPref();
                // Stored as "0" images, "1" videos, "2" all, the values NotificationService reads.
                int checked = Integer.parseInt(sharedPref.getData(getApplicationContext(), Const.ntype, "1"));
                new AlertDialog.Builder(this)
                        .setTitle("Notification type")
                        .setSingleChoiceItems(new String[]{"Images", "Videos", "All"}, checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row, 0 to 2, so tapping All stores "2". The
                                // dialog closes at once instead of waiting for a confirm button.
                                sharedPref.saveData(getApplicationContext(), Const.ntype, String.valueOf(which));
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            default:
                // Other ids, such as the home button, fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
