/*
 * Shows image files from a status folder as a two-column grid, newest first, with a banner ad and
 * pull-to-refresh. onCreateView builds folderName from the stored app_type value and then calls
 * loadMedia, which picks a directory, clears jData and hands it to displayfiles. displayfiles
 * filters the sorted listing into jData, toggles the host's empty-list view and installs a fresh
 * adapter. onPause records the first fully visible card, and onResume reloads and scrolls back to
 * it.
 */
package com.download.storystatus;

import adapters.MyAdapter2;
import adapters.arrayAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import config.admob;

import func.reg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class recyclerviewWSF extends Fragment {
    public String folderName = "";
    /**
     * Shared list of matching files, cleared by each loadMedia and refilled by displayfiles before
     * being passed to the new adapter.
     */
    ArrayList<arrayAdapter> jData = new ArrayList<>();
    /**
     * Set in onPause and read in onResume to restore the scroll position.
     */
    int cardPosition;
    File f;
    LinearLayout linearlayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AdView mAdView;
    // What recyclerviewVID and recyclerview change: the host's empty-list view, the file pattern,
    // and whether the folder is the saved one under "path".
    int emptyView = R.id.isEmptyDownloadList_0;
    /**
     * displayfiles keeps a file only when reg.getBack returns a non-empty result for its absolute
     * path and this pattern.
     */
    String pattern = "((\\.jpg|\\.png|\\.gif|\\.jpeg|\\.bmp)$)";
    boolean saved = false;

    public recyclerviewWSF() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recyclerview_wsf, container, false);
        linearlayout = v.findViewById(R.id.unitads_0);
        admob.admobBannerCall(getActivity(), linearlayout);
        // Must run before the loadMedia call below, because the default branch of loadMedia builds
        // its directory from folderName.
        folderName = new MySharedPref().getData(getActivity().getApplicationContext(), "app_type", "WhatsApp/Media") + "/.Statuses";
        mRecyclerView = v.findViewById(R.id.my_recycler_view_0);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMedia();
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        loadMedia();
        return v;
    }

    /*ACCESSING MEDIA FROM SDCARD AND REFRESHING IT*/
    public void loadMedia() {
        SharedPreferences prefs = getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // The key is the same status-folder string as folderName, and "DEFAULT" means nothing is
        // stored under it.
        String path = prefs.getString(new MySharedPref().getData(getActivity().getApplicationContext(), "app_type", "WhatsApp/Media") + "/.Statuses", "DEFAULT");
        // The saved tab, or any stored value under the status-folder key, switches to the path
        // saved under "path";
        // otherwise the default folder is used.
        if (saved || !path.equals("DEFAULT")) {
            f = new File(prefs.getString(("path"), "DEFAULT"));
        } else {
            f = new File(Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator);
        }
        // Clearing first keeps repeated refreshes from adding the same files twice.
        jData.clear();
        // If f is not a directory, or write permission is missing on API 23 and later,
        // displayfiles is skipped, so neither the empty view nor the adapter is updated.
        if (f.isDirectory()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasWritePermission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (hasWritePermission) {
                    displayfiles(f, jData, mRecyclerView, getActivity());
                }
            } else {
                displayfiles(f, jData, mRecyclerView, getActivity());
            }
        }
        // Stops the refresh spinner on every path, including the skipped ones.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private File[] listFile;

    /**
     * Returns null for a non-directory, and may also return null when listFiles fails; arrays of
     * zero or one entries are returned unsorted.
     */
    public static File[] dirListNewestFirst(File folder) {
        if (!folder.isDirectory()) {
            return null;
        }
        File[] files = folder.listFiles();
        if (files != null && files.length > 1) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File object1, File object2) {

                    // With v1=200 and v2=100 the comparator returns -1, so the newer object1 sorts
                    // before object2.
                    long v1 = object1.lastModified();
                    long v2 = object2.lastModified();
                    // Newest first
                    return (v1 < v2) ? 1 : ((v1 == v2) ? 0 : -1);
                }

            });
        }
        return files;
    }

    public void onResume() {
        super.onResume();
        loadMedia();
        // Three scroll calls are made; the posted one runs after the current message, once the
        // adapter set by loadMedia can position items.
        mRecyclerView.scrollTo(0, cardPosition);
        mRecyclerView.getLayoutManager().scrollToPosition(cardPosition);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(cardPosition);
            }
        });
    }

    public void onPause() {
        super.onPause();
        // The cast relies on the GridLayoutManager set in onCreateView; the result is -1
        // (RecyclerView.NO_POSITION) when no card is fully visible.
        cardPosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    /*METHOD TO UPDATE DISPLAY DATA*/
    void displayfiles(File directory, ArrayList<arrayAdapter> data, RecyclerView recyclerView, Activity activity) {
        File[] files = recyclerviewWSF.dirListNewestFirst(directory);
        // The null check here covers a null return from dirListNewestFirst.
        for (int i = 0; files != null && i < files.length; i++) {
            // Files under 1024 bytes are dropped, so a 1023-byte file is skipped and a 1024-byte
            // file is kept.
            if (files[i].length() >= 1024 && !files[i].isDirectory()) {
                String match = reg.getBack(files[i].getAbsolutePath(), pattern);
                if (!match.isEmpty()) {
                    data.add(new arrayAdapter(files[i].getAbsolutePath(), files[i].getName()));
                }
            }
        }
        // emptyView is looked up on the host activity; any exception, such as a missing view, is
        // ignored and leaves the visibility unchanged.
        try {
            if (!data.isEmpty()) {
                activity.findViewById(emptyView).setVisibility(View.GONE);
            } else {
                activity.findViewById(emptyView).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // A new adapter is built on every call, using getActivity() rather than the activity
        // parameter.
        RecyclerView.Adapter<MyAdapter2.ViewHolder> adapter = new MyAdapter2(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
