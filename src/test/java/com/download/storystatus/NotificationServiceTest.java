/*
 * Drives NotificationService against files written into the status folder and reads back what the
 * shadow NotificationManager posted. Each test sets the stored type and the permission first. It
 * then calls loadMedia directly or waits for the service's own timer. 2048-byte files are
 * announced and 900-byte ones are not.
 */
package com.download.storystatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final File status = TestMedia.statusFolder();

    private List<Notification> posted() {
        return shadowOf(manager).getAllNotifications();
    }

    /** The titles posted so far; the random notification ids leave them in no order. */
    private Set<String> titles() {
        Set<String> titles = new HashSet<>();
        for (Notification notification : posted()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    @Test
    public void tickAnnouncesNewImagesOnceAndRecordsThem() throws Exception {
        TestMedia.write(status, "a.jpg", 2048, 1);
        TestMedia.write(status, "b.png", 2048, 2);
        TestMedia.write(status, "c.mp4", 2048, 3);
        // At 900 bytes this image is left out, so only a.jpg and b.png make the count of 2.
        TestMedia.write(status, "small.jpg", 900, 4);
        // Type "0" limits the count to images, so c.mp4 is found but not announced.
        new MySharedPref().saveData(app, Const.ntype, "0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The timer's first tick comes after 1 ms, from its own thread through the main looper.
        for (int i = 0; i < 100 && posted().isEmpty(); i++) {
            Thread.sleep(50);
            // Idling the main looper runs whatever the timer thread posted. The loop gives up
            // after about 5 s (100 × 50 ms).
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Set.of("2 New Images Available"), titles());
        // The channel id is the app name, and the channel itself must exist for the post.
        assertEquals(app.getString(R.string.app_name), posted().get(0).getChannelId());
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.app_name)));

        service.loadMedia(); // the video was recorded with the images, so it is not new any more
        assertEquals(1, posted().size());
        service.onDestroy();
    }

    @Test
    public void typeChoosesWhichNewFilesAreCounted() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        TestMedia.write(status, "a.jpg", 2048, 1);
        TestMedia.write(status, "b.3gp", 2048, 2);
        service.loadMedia(); // without storage permission nothing is read
        assertEquals(0, posted().size());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service.loadMedia(); // no type stored: videos
        // b.3gp is the one video, and the title names the stored type.
        assertEquals(Set.of("1 New Videos Available"), titles());

        new MySharedPref().saveData(app, Const.ntype, "2");
        TestMedia.write(status, "c.png", 2048, 3);
        TestMedia.write(status, "d.mp4", 2048, 4);
        TestMedia.write(status, "e.txt", 2048, 5);
        service.loadMedia();
        // The earlier title stays, because each pass posts under a new random id instead of
        // replacing the last notification.
        assertEquals(Set.of("1 New Videos Available", "3 New Media Files Available"), titles());

        new MySharedPref().saveData(app, Const.ntype, "1");
        TestMedia.write(status, "f.jpg", 2048, 6);
        service.loadMedia();
        // Under type "1" a new image alone posts nothing, so the count stays at 2.
        assertEquals(2, posted().size());
        service.onDestroy();
    }

    @Test
    public void destroyedServicePollsNoMore() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long start = System.currentTimeMillis();
        // Destroyed right after create, while the first timer tick, 1 ms later, may still be
        // queued.
        Robolectric.buildService(NotificationService.class).create().destroy();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle(); // the first tick, on an empty folder
        // Under the default type, a video written after the first tick would be announced if
        // polling went on.
        TestMedia.write(status, "a.mp4", 2048, 1);
        // The next tick would come 5 s after the first.
        while (System.currentTimeMillis() - start < 5500) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, posted().size());
    }
}
