/*
 * Opens MainActivity with storage permission granted, selects a tab and checks each list fragment
 * against files written by TestMedia. tab finds the fragment by its exact class, and list looks
 * inside that fragment's own view, because all three lists share the id my_recycler_view_0.
 * assertTapOpens ties the lists to MyAdapter2: it clicks row 0 and reads the uri, position and
 * JSON list extras the tap sends.
 */
package com.download.storystatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File status = TestMedia.statusFolder();
    private MainActivity main;

    @Before
    public void grantStorage() {
        // Every test starts with permission. refreshEndsWhenTheFolderCannotBeListed withdraws it
        // on purpose.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Idling lets the pager create the selected page and lets the fragments finish loading
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private recyclerviewWSF tab(Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Compares the exact class, not instanceof: recyclerview and recyclerviewVID extend
            // recyclerviewWSF and would otherwise match the images tab.
            if (fragment.getClass() == type) {
                return (recyclerviewWSF) fragment;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private RecyclerView list(Class<?> type) {
        // Searching the fragment's view, not the activity's, avoids finding another tab's list
        // with the same id.
        return tab(type).getView().findViewById(R.id.my_recycler_view_0);
    }

    /** Taps the tab's first item and checks the viewer it opens on the newest and next files. */
    private void assertTapOpens(Class<?> type, Class<?> viewer, File newest, File next) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the newest file. With minutes 1 and 2, the tap must carry the minute-2 file at
        // position 0 and the minute-1 file as list entry 1.
        list(type).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), intent.getStringExtra("uri"));
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals(next.getAbsolutePath(), new JSONArray(intent.getStringExtra("list")).getString(1));
    }

    @Test
    public void imagesTabListsLargeImagesNewestFirstAndRefreshes() throws Exception {
        File older = TestMedia.write(status, "a.jpg", 2048, 1);
        File newer = TestMedia.write(status, "b.png", 2048, 2);
        TestMedia.write(status, "small.jpg", 900, 3);
        TestMedia.write(status, "note.txt", 2048, 4);
        open(0);
        // b.png and a.jpg count. small.jpg is only 900 bytes and note.txt is no image, which makes
        // 2.
        assertEquals(2, list(recyclerviewWSF.class).getAdapter().getItemCount());
        assertTapOpens(recyclerviewWSF.class, ViewerActivity.class, newer, older);

        TestMedia.write(status, "c.gif", 2048, 5);
        // loadMedia is the refresh entry point, and the new c.gif shows without reopening the tab.
        tab(recyclerviewWSF.class).loadMedia();
        assertEquals(3, list(recyclerviewWSF.class).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.isEmptyDownloadList_0).getVisibility());
    }

    @Test
    public void videosTabListsLargeVideosAndOpensVideoViewer() throws Exception {
        File older = TestMedia.write(status, "a.mp4", 2048, 1);
        File newer = TestMedia.write(status, "b.3gp", 2048, 2);
        TestMedia.write(status, "c.jpg", 2048, 3);
        TestMedia.write(status, "small.mp4", 900, 4);
        open(1);
        // a.mp4 and b.3gp count; c.jpg and the 900-byte small.mp4 do not.
        assertEquals(2, list(recyclerviewVID.class).getAdapter().getItemCount());
        assertTapOpens(recyclerviewVID.class, VideoViewer.class, newer, older);
    }

    @Test
    public void savedTabListsSavedImagesAndVideos() throws Exception {
        open(2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.isEmptyDownloadList_2).getVisibility());

        // Uses the folder MainActivity stored under "path", so the files land where the saved tab
        // looks.
        File saveFolder = new File(app.getSharedPreferences(app.getString(R.string.pref_appname), 0).getString("path", ""));
        File image = TestMedia.write(saveFolder, "a.jpg", 2048, 1);
        File video = TestMedia.write(saveFolder, "b.mp4", 2048, 2);
        tab(recyclerview.class).loadMedia();
        assertEquals(2, list(recyclerview.class).getAdapter().getItemCount());
        // b.mp4 is newer than a.jpg, so row 0 is a video and opens VideoViewer even though the
        // list also holds an image.
        assertTapOpens(recyclerview.class, VideoViewer.class, video, image);
        assertEquals(View.GONE, main.findViewById(R.id.isEmptyDownloadList_2).getVisibility());
    }

    @Test
    public void tabsWithNothingToShowShowTheirEmptyViews() throws Exception {
        TestMedia.write(status, ".nomedia", 0, 1);
        TestMedia.write(status, "small.jpg", 900, 2);
        open(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.isEmptyDownloadList_0).getVisibility());
        // Tab 1 is already built while tab 0 shows, because the pager keeps the neighbouring page
        // alive.
        assertEquals(View.VISIBLE, main.findViewById(R.id.isEmptyDownloadList_1).getVisibility());
    }

    @Test
    public void refreshEndsWhenTheFolderCannotBeListed() throws Exception {
        TestMedia.write(status, "a.jpg", 2048, 1);
        open(0);
        recyclerviewWSF images = tab(recyclerviewWSF.class);
        images.mSwipeRefreshLayout.setRefreshing(true);
        // Calls displayfiles directly with a folder whose listFiles returns null, and checks that
        // the empty view is shown.
        images.displayfiles(new File(status.getPath()) {
            @Override
            public File[] listFiles() {
                return null; // as when storage rules refuse the listing
            }
        }, new ArrayList<>(), list(recyclerviewWSF.class), main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.isEmptyDownloadList_0).getVisibility());

        images.mSwipeRefreshLayout.setRefreshing(true);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        images.loadMedia();
        // With permission gone, loadMedia must still turn the refresh spinner off.
        assertFalse(images.mSwipeRefreshLayout.isRefreshing());
    }
}
