/*
 * Picks the target app and then opens the main screen. When Const.isAppInstalled finds
 * Const.wht_pkg, it stores "app_type" and the package, name and jid entries through MySharedPref,
 * and NotificationService reads "app_type" to choose its folder. Otherwise it shows a toast.
 */
package com.download.storystatus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp);
        if (Const.isAppInstalled(getApplicationContext(), Const.wht_pkg)) {
            MySharedPref sharedPref = new MySharedPref();
            sharedPref.saveData(getApplicationContext(), "app_type", "WhatsApp/Media");
            sharedPref.saveData(getApplicationContext(), Const.app_type_pkg, Const.wht_pkg);
            sharedPref.saveData(getApplicationContext(), Const.app_type_name, Const.wht_name);
            sharedPref.saveData(getApplicationContext(), Const.app_jid, Const.whatsapp_jid);
        } else {
            Toast.makeText(getApplicationContext(), "Please Install WhatsApp", 6).show();
        }
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // Finishing keeps the splash out of the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
