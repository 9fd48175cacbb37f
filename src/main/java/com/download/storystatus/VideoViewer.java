/*
 * Full-screen player for one status video, with swipe and arrow navigation through a list of paths
 * passed in the intent. onCreate reads the extras, and NextNow and PrevNow move position and call
 * setData. setData takes the path from the JSON list and hands it to setData1 to start playback.
 * saveImage, shareImage and deleteImage act on whichever path uri holds at that moment, and
 * onPause and onResume keep the playback time across interruptions.
 */
package com.download.storystatus;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.snatik.storage.Storage;

import func.share;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONArray;

public class VideoViewer extends AppCompatActivity {
    private String uri;
    private Button save, share_2,delete;
    private VideoView videoView;
    private MediaController mediaController;
    private static MediaPlayer mp;
    /**
     * position is the index into mData; stopPosition is the playback time in milliseconds saved in
     * onPause.
     */
    private int position, stopPosition;
    /**
     * When true, onResume restores the time without restarting playback.
     */
    private boolean stoppedbyuser;
    private ImageView prev_ic, next_ic;
    /**
     * Paths to browse, taken from the "list" extra; the list is left empty if it fails to parse.
     */
    private JSONArray mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar ab = getSupportActionBar();
        // Hides the status bar and gives the action bar a black background to suit the player.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ab.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setTitle("");
        setContentView(R.layout.activity_video_viewer);
        save = findViewById(R.id.bSaveji);
        share_2 = findViewById(R.id.bShare);
        delete = findViewById(R.id.bDelete);
        prev_ic = findViewById(R.id.prev_ic);
        next_ic = findViewById(R.id.next_ic);
        stoppedbyuser = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Expects "uri" (file path), "position" (index into the list) and "list" (JSON array
        // string of paths). A missing or unparsable list skips the rest of the player setup
        // below and leaves an empty list, so the arrows do nothing.
        Bundle extras = getIntent().getExtras();
        uri = extras.getString("uri");
        position = extras.getInt("position");
        videoView = findViewById(R.id.VideoView);
        try
        {
            mData = new JSONArray(extras.getString("list"));
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            // Swiping right goes to the previous video and swiping left to the next; NextNow and
            // PrevNow do not read their View argument, so null is passed.
            videoView.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
                @Override
                public void onSwipeRight() {
                    PrevNow(null);
                }

                @Override
                public void onSwipeLeft() {
                    NextNow(null);
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch shows the controls for 5000 ms before the event goes on to swipe
                    // detection.
                    mediaController.show(5000);
                    return super.onTouch(v, event);
                }
            });
            // A non-empty list plays the entry at position and shows the arrows; an empty list
            // hides the arrows and plays the uri extra alone.
            if (mData.length() > 0) {
                prev_ic.setVisibility(View.VISIBLE);
                next_ic.setVisibility(View.VISIBLE);
                setData(position);
            } else {
                prev_ic.setVisibility(View.GONE);
                next_ic.setVisibility(View.GONE);
                setData1();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mData = new JSONArray();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void NextNow(View v) {
        // Stops at the last entry: with three paths, position 2 stays at 2.
        if (position < (mData.length() - 1)) {
            position++;
            setData(position);
        }
    }

    public void PrevNow(View v) {
        // Stops at the first entry, so position never drops below 0.
        if (position > 0) {
            position--;
            setData(position);
        }
    }

    private void setData(int position) {
        try {
            // uri is replaced before playback so that save, share and delete act on the video on
            // screen; a bad index leaves the previous video playing.
            uri = mData.getString(position);
            setData1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setData1(){
        // A path containing the pref_appname string counts as an already saved copy, so saving is
        // hidden and deleting is offered.
        if (uri.contains(getResources().getString(R.string.pref_appname))) {
            save.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // The player closes when the video ends instead of looping.
                VideoViewer.this.finish();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mp = mediaPlayer;
            }
        });
        videoView.setVideoPath(uri);
        // start may come before the file is prepared; VideoView begins playback once it is ready.
        videoView.start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();//close this Activity
        return true;
    }

    @Override
    public void onPause() {
        Log.d("baba", "onPause called");
        super.onPause();
        // Stored so that onResume can seek back to the same time.
        stopPosition = videoView.getCurrentPosition(); //stopPosition is an int
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("baba", "onResume called");

        videoView.seekTo(stopPosition);
        if (stoppedbyuser == false) {
            videoView.start();
        }
    }

    public void saveImage(View v) {
        // Here a path containing the app_name string is treated as already saved, and nothing is
        // copied.
        if (uri.contains(getResources().getString(R.string.app_name))) {
            Toast.makeText(this, "ALREADY SAVED", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(uri);
        Storage storage = new Storage(this);
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        try {
            // Copies into the folder in the "path" preference and keeps the file name:
            // /a/.Statuses/x.mp4 with path /b/Saved becomes /b/Saved/x.mp4.
            storage.copy(uri, prefs.getString("path", "DEFAULT") + "/" + file.getName());
            Toast.makeText(this, "Saved successfully!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Sorry we can't move file.try with other file.\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void shareImage(View v) {
        share.mShare(uri,VideoViewer.this);
    }

    public void deleteImage(View v) {
        File fdelete = new File(uri);
        // On success the viewer closes because its file is gone; a missing file or a failed delete
        // leaves the screen as it is, with no message.
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
