/*
 * Builds an ACTION_SEND intent for one file, typed from its extension, and shows it in a system
 * chooser.
 */
package func;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Sends a file to another app through the system chooser.
 */
public class share {
    public static void mShare(String path, Activity activity) {
        // Takes the text after the last dot, lowercased, so "a.JPG" is looked up as "jpg". A path
        // without a dot uses the whole path.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
