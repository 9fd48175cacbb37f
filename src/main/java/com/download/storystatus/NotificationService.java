/*
 * Polls the status folder every five seconds while the service is alive and posts one grouped
 * notification that counts newly found media. The timer fires on a background thread but posts
 * each tick through mTimerHandler. So loadMedia, the folder scan in displayfiles, the filter in
 * showNotifications and displayNotification all run on the thread that created the service.
 * MyLocalDb holds the names already reported, and each tick reports only names not yet stored and
 * then stores them, so a file is counted once. The "app_type" and Const.ntype preferences choose
 * the folder and which kinds of file count.
 */
package com.download.storystatus;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import func.reg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the service,
     * which is the main thread where the platform creates services.
     */
    private Handler mTimerHandler = new Handler();
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Time between scans in milliseconds, passed as the repeat interval to Timer.schedule.
     */
    private final long duration = 5000L;
    /**
     * Folder relative to external storage, rebuilt on each scan as the app_type preference plus
     * "/.Statuses".
     */
    public String folderName = "";
    /**
     * Cached so the channel is registered only once per service instance; its user-visible name is
     * the title of the first notification shown.
     */
    private NotificationChannel mChannel = null;
    // Video extensions; the videos tab lists the same ones.
    public static final String VIDEOS = "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb\\.|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)";
    public NotificationService() {
    }

    /**
     * Cancels and purges the current Timer; when no timer has been made yet it does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts polling.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopping the timer first means no further ticks are scheduled once the service is
        // destroyed.
        stopTimer();
        super.onDestroy();
    }

    public void startTimer() {
        //set a new Timer
        stopTimer();
        // The previous timer was cancelled just above, so calling startTimer again replaces the
        // polling instead of running two timers side by side.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMedia();
                    }
                });
            }
        };
        // The first run comes after 1 ms, then each later run comes 5000 ms after the previous
        // one.
        mTimer.schedule(mTimerTask, 1, duration);
    }

    public void loadMedia() {
        // Preferences file named by the pref_appname string; the viewers read the "path" save
        // folder from the same file.
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        MySharedPref sharedPref = new MySharedPref();
        String appType = sharedPref.getData(getApplicationContext(), "app_type", "WhatsApp/Media");
        folderName = appType + "/.Statuses";
        File directory;
        String path = prefs.getString(appType + "/.Statuses", "DEFAULT");
        // With no value stored under the status-folder key, the scan uses the default folder under
        // external storage; any stored value switches the scan to the folder in the "path"
        // preference.
        if (!path.equals("DEFAULT")) {
            directory = new File(prefs.getString("path", "DEFAULT"));
        } else {
            // For example, the external storage root, then "/", then folderName, then a trailing
            // "/".
            directory = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator);
        }
        // A missing folder or a plain file skips this tick quietly, and the next tick tries again.
        if (directory.isDirectory()) {
            // From API 23 storage permission is granted at run time, so no scan runs until it is
            // granted; older versions grant it at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (hasPermission) {
                    displayfiles(directory);
                }
            }else{
                displayfiles(directory);
            }
        }
    }

    /**
     * Sorts newest first: the comparator reads right before left, so the later-modified file comes
     * first. Returns null when folder is not a directory. Arrays of zero or one entry come back
     * unsorted.
     */
    public static File[] dirListNewestFirst(File folder) {
        if(folder.isDirectory() == false) {
            return null;
        }
        File[] files = folder.listFiles();
        if(files!=null && files.length > 1) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File leftFile, File rightFile) {
                    long l = rightFile.lastModified();
                    long r = leftFile.lastModified();
                    return (l < r) ? -1 : (l == r ? 0 : 1);
                }
            });
        }
        return files;
    }

    /**
     * Collects the files that are at least 1024 bytes long, are not folders and whose trimmed name
     * is not yet in MyLocalDb, keeping the newest-first order. Example: a folder holding a.jpg
     * (2048 bytes, unseen), b.mp4 (500 bytes) and c.mp4 (4096 bytes, already stored) yields only
     * a.jpg.
     */
    private void displayfiles(File file) {
        try {
            MyLocalDb db = new MyLocalDb();
            File[] files = dirListNewestFirst(file);
            List<FileDto1> newFiles = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                if (files[i].length() >= 1024 && !files[i].isDirectory()) {
                    String name = files[i].getName().trim();
                    // A non-empty result from getFileByName means the name was stored on an
                    // earlier tick.
                    if (db.getFileByName(getApplicationContext(), name).length() > 0) {
                        continue;
                    }
                    newFiles.add(new FileDto1(name, files[i].getAbsolutePath()));
                }
            }
            showNotifications(newFiles);
            // Every collected file is stored, including those the type filter skipped, so a later
            // change of the type preference does not report older files.
            db.saveFiles(getApplicationContext(), newFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playNotificationSound() {
        try {
            // Plays the raw resource named notification from this package through RingtoneManager,
            // because the channel's own sound is switched off.
            Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the files that match the Const.ntype preference (default "1") and, when any match,
     * posts a single notification with that count in its title.
     */
    private void showNotifications(List<FileDto1> newFiles) {
        try {
            MySharedPref sharedPref = new MySharedPref();
            String appType = sharedPref.getData(getApplicationContext(), "app_type", "WhatsApp/Media");
            // A value of 0 counts images by extension, 1 counts videos matching VIDEOS and 2
            // counts every file; any other value counts none.
            int type = Integer.parseInt(sharedPref.getData(getApplicationContext(), Const.ntype,"1"));
            String atype = "";
            int count = 0;
            for (FileDto1 dto : newFiles) {
                if(type == 2){
                    atype = "New Media Files Available";
                }else{
                if (type == 0) {
                    atype = "New Images Available";
                    // An empty string from reg.getBack is treated as no match, and the file is not
                    // counted.
                    String rimage = reg.getBack(dto.getFile_name(), "((\\.jpg|\\.png|\\.gif|\\.jpeg|\\.bmp)$)");
                    if (rimage.isEmpty()) {
                        continue;
                    }
                } else if (type == 1) {
                    atype = "New Videos Available";
                    String rVideo = reg.getBack(dto.getFile_name(), VIDEOS);
                    if (rVideo.isEmpty()) {
                        continue;
                    }
                } else {
                    continue;
                }
            }
                count++;
            }
            // atype is still empty when nothing matched, but the message is only used when count >
            // 0.
            String message = count+" "+atype;
            if (count>0) {
                // Tapping opens MainActivity. The id from Const.getRand() serves as both the
                // notification id and the PendingIntent request code, so each notification keeps
                // its own intent.
                displayNotification(Const.getRand(), appType, new Intent(getApplicationContext(), MainActivity.class), message, count,null);
                // The sound is played here because the channel and the builder both have sound
                // turned off.
                playNotificationSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type becomes the notification group key (the app_type value) and title is the count message;
     * bitmap sets the large icon and is null when called from showNotifications.
     */
    private void displayNotification(int id, String type, Intent pintent, String title, int count,Bitmap bitmap) {
        try {
            NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(title);
            inboxStyle.setSummaryText(count + " " + getString(R.string.new_msgs));

            // From API 26 a notification needs a channel; the channel id is the app_name string,
            // which the builder below also uses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mChannel == null) {
                    // Low importance with sound and vibration off, so the audible cue comes only
                    // from playNotificationSound.
                    mChannel = new NotificationChannel(getString(R.string.app_name), title, NotificationManager.IMPORTANCE_LOW);
                    mChannel.setDescription(getString(R.string.messages));
                    mChannel.setSound(null, null);
                    mChannel.setShowBadge(true);
                    mChannel.enableVibration(false);
                    notifyManager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this, getString(R.string.app_name));
                // SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity forward to
                // receive the intent instead of starting a second copy.
                pintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this PendingIntent fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, id, pintent, PendingIntent.FLAG_ONE_SHOT);
                builder.setSmallIcon(R.drawable.logo1)
                        .setContentTitle(title)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(inboxStyle)
                        .setSound(null)
                        .setGroup(type)
                        .setGroupSummary(true)
                        .setAutoCancel(true)
                        .setLargeIcon(bitmap)
                        .setContentIntent(pendingIntent);
                notifyManager.notify(id, builder.build());
            } else {
                // Before API 26 there are no channels, so the builder is made without a channel id
                // and sets the accent colour itself.
                PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, id, pintent, PendingIntent.FLAG_ONE_SHOT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationService.this)
                        .setContentTitle(title)
                        .setStyle(inboxStyle)
                        .setGroup(type)
                        .setSound(null)
                        .setLargeIcon(bitmap)
                        .setGroupSummary(true)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                        .setSmallIcon(R.drawable.logo1)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(id, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
