/*
 * Replaces the inherited pattern with VIDEOS alone and uses its own empty view.
 */
package com.download.storystatus;

/**
 * Second tab: the status folder's videos, listed as recyclerviewWSF lists images.
 */
public class recyclerviewVID extends recyclerviewWSF {
    public recyclerviewVID() {
        emptyView = R.id.isEmptyDownloadList_1;
        pattern = NotificationService.VIDEOS;
    }
}
