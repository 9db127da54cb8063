package mivavo.lib.common;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage roots for devices below KitKat, which have no API for them: the primary external
 * storage and the secondary ones that the system lists in SECONDARY_STORAGE, if mounted.
 */
public class ExternalStorage {

    public static File[] getExternalFilesDirs() {
        ArrayList<File> dirs = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirs.add(Environment.getExternalStorageDirectory());
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            // The variable holds colon-separated paths, so "a:b" gives two candidate roots.
            for (String path : secondary.split(":")) {
                File dir = new File(path);
                // Only paths that exist as directories and can be written are kept, which leaves
                // out unmounted cards.
                if (dir.isDirectory() && dir.canWrite()) {
                    dirs.add(dir);
                }
            }
        }
        // Returns an empty array, never null, when nothing is found.
        return dirs.toArray(new File[0]);
    }
}
