/*
 * Opens ViewerActivity and VideoViewer with the same uri, position and JSON list extras that
 * MyAdapter2 sends, and with "path" pointed at a save folder. The file a viewer shows is read back
 * through its share button, whose chooser wraps the ACTION_SEND intent from share.mShare. The
 * tests step through the list with the arrows, PrevNow, NextNow and a left swipe, then check
 * saving, deleting and the buttons hidden for saved copies.
 */
package com.download.storystatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File status = TestMedia.statusFolder();
    /**
     * Built under the status folder's parent. open stores it as "path", so the viewers treat the
     * files here as saved copies.
     */
    private final File saveFolder = new File(status.getParentFile(), app.getString(R.string.pref_appname) + "/" + app.getString(R.string.app_name));

    private <T extends Activity> T open(Class<T> viewer, int position, File... files) {
        app.getSharedPreferences(app.getString(R.string.pref_appname), 0).edit().putString("path", saveFolder.getPath()).commit();
        saveFolder.mkdirs();
        JSONArray list = new JSONArray();
        for (File file : files) {
            list.put(file.getPath());
        }
        Intent intent = new Intent(app, viewer).putExtra("uri", files[position].getPath()).putExtra("position", position).putExtra("list", list.toString());
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    /** The file the viewer shows, as its share button sends it. */
    private String shown(Activity viewer) {
        viewer.findViewById(R.id.bShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the file name is compared, since the stream URI carries the absolute path.
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getName();
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // Moves from x 600 to 200 on one row over 40 ms: dx is -400 at about 10000 px/s, past
        // OnSwipeTouchListener's 100 px and 100 px/s limits.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 300, 0));
    }

    @Test
    public void imageViewerStepsWithinItsListAndSavesTheShownImage() throws Exception {
        // c.jpg is 3000 bytes, so its saved copy can be told apart by content.
        File a = TestMedia.write(status, "a.jpg", 2048, 1), b = TestMedia.write(status, "b.jpg", 2048, 2), c = TestMedia.write(status, "c.jpg", 3000, 3);
        ViewerActivity viewer = open(ViewerActivity.class, 1, a, b, c);
        assertEquals("b.jpg", shown(viewer));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bSave).getVisibility());
        // A status file offers Save and hides Delete; a saved copy does the reverse.
        assertEquals(View.GONE, viewer.findViewById(R.id.bDelete).getVisibility());

        viewer.findViewById(R.id.next_ic).performClick();
        // Two steps from b reach c and stop there because c is last; likewise three PrevNow calls
        // from c stop at a.
        viewer.findViewById(R.id.next_ic).performClick();
        assertEquals("c.jpg", shown(viewer));
        viewer.findViewById(R.id.bSave).performClick();
        // Save copies the shown file byte for byte into the save folder under the same name.
        assertArrayEquals(Files.readAllBytes(c.toPath()), Files.readAllBytes(new File(saveFolder, "c.jpg").toPath()));

        viewer.PrevNow(null);
        viewer.PrevNow(null);
        viewer.PrevNow(null);
        assertEquals("a.jpg", shown(viewer));
        // A left swipe steps forward, from a to b.
        swipeLeft(viewer.findViewById(R.id.imageViewBadi));
        assertEquals("b.jpg", shown(viewer));
    }

    @Test
    public void imageViewerDeletesASavedCopy() throws Exception {
        File copy = TestMedia.write(saveFolder, "a.jpg", 2048, 1);
        ViewerActivity viewer = open(ViewerActivity.class, 0, copy);
        // Opened on a file inside the save folder, so Save is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.bSave).getVisibility());
        viewer.findViewById(R.id.bDelete).performClick();
        assertFalse(copy.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoViewerStepsSavesAndKnowsASavedCopy() throws Exception {
        File a = TestMedia.write(status, "a.mp4", 2048, 1), b = TestMedia.write(status, "b.3gp", 2048, 2);
        VideoViewer viewer = open(VideoViewer.class, 0, a, b);
        viewer.PrevNow(null);
        assertEquals("a.mp4", shown(viewer));
        viewer.findViewById(R.id.next_ic).performClick();
        // The arrow moves from a to b. NextNow at the last item keeps b.3gp.
        viewer.NextNow(null);
        assertEquals("b.3gp", shown(viewer));
        viewer.findViewById(R.id.bSaveji).performClick();
        File copy = new File(saveFolder, "b.3gp");
        assertTrue(copy.isFile());

        VideoViewer savedViewer = open(VideoViewer.class, 0, copy);
        assertEquals(View.GONE, savedViewer.findViewById(R.id.bSaveji).getVisibility());
        savedViewer.saveImage(null);
        // On a copy already in the save folder, the save handler only shows this toast.
        assertEquals("ALREADY SAVED", ShadowToast.getTextOfLatestToast());
        savedViewer.findViewById(R.id.bDelete).performClick();
        assertFalse(copy.exists());
        assertTrue(savedViewer.isFinishing());
    }

    @Test
    public void viewersOpenedWithoutAListStayOpenOnArrowsAndSwipes() throws Exception {
        File a = TestMedia.write(status, "a.jpg", 2048, 1);
        // No "list" extra, and a position past the single file. The checks are only that nothing
        // throws and which file is shown.
        Intent noList = new Intent().putExtra("uri", a.getPath()).putExtra("position", 1);
        ViewerActivity image = Robolectric.buildActivity(ViewerActivity.class, noList.setClass(app, ViewerActivity.class)).setup().get();
        swipeLeft(image.findViewById(R.id.imageViewBadi));
        image.findViewById(R.id.prev_ic).performClick();
        // pause and resume run the video viewer's lifecycle once more before the arrow is tried.
        VideoViewer video = Robolectric.buildActivity(VideoViewer.class, noList.setClass(app, VideoViewer.class)).setup().pause().resume().get();
        video.findViewById(R.id.next_ic).performClick();
        // Without a list, the viewer keeps showing the uri it was opened with.
        assertEquals("a.jpg", shown(video));
    }
}
