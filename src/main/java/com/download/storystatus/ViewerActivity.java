/*
 * Full-screen image viewer that pages through a JSON list of file paths in the same way as
 * VideoViewer. onCreate reads "uri", "position" and "list", and NextNow and PrevNow step position.
 * setData takes the path from the list, and setData1 draws it in a zoomable
 * SubsamplingScaleImageView. The buttons save, share or delete whatever path uri holds at that
 * moment.
 */
package com.download.storystatus;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.snatik.storage.Storage;

import func.share;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONArray;

public class ViewerActivity extends AppCompatActivity {

    private String uri;
    private SubsamplingScaleImageView mainimage;
    private Button save, delete,share_2;
    /**
     * Index into mData of the image on screen.
     */
    private int position;
    private JSONArray mData;
    private ImageView prev_ic, next_ic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar ab = getSupportActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ab.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setTitle("");
        setContentView(R.layout.activity_viewer);
        delete = findViewById(R.id.bDelete);
        share_2 = findViewById(R.id.bSave);
        save = findViewById(R.id.bSave);
        prev_ic = findViewById(R.id.prev_ic);
        next_ic = findViewById(R.id.next_ic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        mainimage = findViewById(R.id.imageViewBadi);
        // Swipe handling is attached before the list is parsed, so swipes still reach NextNow and
        // PrevNow when the list is empty or fails to parse.
        mainimage.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeRight() {
                PrevNow(null);
            }

            @Override
            public void onSwipeLeft() {
                NextNow(null);
            }
        });
        Bundle extras = getIntent().getExtras();
        uri = extras.getString("uri");
        position = extras.getInt("position");
        try
        {
            mData = new JSONArray(extras.getString("list"));
            // Example: a list of four paths with position 1 shows the second path; an empty list
            // shows the uri extra and hides the arrows.
            if (mData.length() > 0) {
                prev_ic.setVisibility(View.VISIBLE);
                next_ic.setVisibility(View.VISIBLE);
                setData(position);
            } else {
                prev_ic.setVisibility(View.GONE);
                next_ic.setVisibility(View.GONE);
                setData1(uri);
            }
        }catch (Exception e){
            e.printStackTrace();
            mData = new JSONArray();
        }

    }
    public void NextNow(View v){
        // With four paths, position never goes past the last index, 3.
        if (position < (mData.length() - 1)) {
            position++;
            setData(position);
        }
    }
    public void PrevNow(View v){
        if (position > 0) {
            position--;
            setData(position);
        }
    }
    private void setData(int position) {
        try {
            String muri = uri;
            // The previous path is kept in muri and passed on, while setData1 draws from the
            // updated uri field.
            uri = mData.getString(position);
            setData1(muri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setData1(String muri){
        // ImageSource.uri loads from the path in uri; the view decodes large images in tiles, so
        // they can be zoomed.
        mainimage.setImage(ImageSource.uri(uri));
        // A path containing the pref_appname string is a saved copy, so the save button is hidden
        // and delete is shown.
        if (uri.contains(getResources().getString(R.string.pref_appname))) {
            save.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();//close this Activity
        return true;
    }

    /**
     * Unlike VideoViewer, no already-saved check is made here; the file is copied into the "path"
     * preference folder under its own name.
     */
    public void saveImage(View v) {

        File file = new File(uri);
        Storage storage = new Storage(this);
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        try {
            storage.copy(uri, prefs.getString("path", "DEFAULT") + "/" + file.getName());
            Toast.makeText(this, "Saved successfully!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Sorry we can't move file.try with other file.\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void shareImage(View v) {
        share.mShare(uri,ViewerActivity.this);
    }

    public void deleteImage(View v) {
        File fdelete = new File(uri);
        if (fdelete.exists()) {
            // Closes only after a successful delete; otherwise the screen stays open with no
            // message.
            if (fdelete.delete()) {
                Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
