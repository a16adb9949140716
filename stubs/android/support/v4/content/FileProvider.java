/*
 * Stand-in for the support library's FileProvider (served only as an AAR, which Maven puts on no
 * class path): getUriForFile gives content://<authority>/<path of the file from the filesystem root>.
 */
package android.support.v4.content;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .path(path).build();
    }
}
