// Stand-in for the storage library com.snatik:storage, which no registry here serves: only the
// copy that the viewers call. It really copies the file, and throws when it cannot.
package com.snatik.storage;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Storage {
    /**
     * The context is ignored here, whereas the library keeps it for later calls.
     */
    public Storage(Context context) {
    }

    public void copy(String fromPath, String toPath) throws IOException {
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
