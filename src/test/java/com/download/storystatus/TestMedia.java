/*
 * Creates the status folder under the test's external storage and writes zero-filled files of a
 * chosen size and age for the other tests.
 */
package com.download.storystatus;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes media files for the tests. */
class TestMedia {
    static File statusFolder() {
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        return dir;
    }

    /** A file of size bytes in dir, last modified at minute. */
    static File write(File dir, String name, int size, int minute) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // A fixed base plus minute minutes, so minute 2 is 120000 ms later than minute 0 and
        // larger minutes sort as newer.
        file.setLastModified(1_700_000_000_000L + minute * 60_000L);
        return file;
    }
}
