/*
 * Widens the inherited pattern with "|", so files matching either it or VIDEOS are listed, and
 * marks the list as saved.
 */
package com.download.storystatus;

/**
 * Third tab: the saved copies, images and videos, in the folder stored under "path".
 */
public class recyclerview extends recyclerviewWSF {
    public recyclerview() {
        emptyView = R.id.isEmptyDownloadList_2;
        pattern = pattern + "|" + NotificationService.VIDEOS;
        saved = true;
    }
}
