/*
 * Finds or creates folders and files for the app on external, app-specific external or internal
 * storage, and copies bundled assets to disk. getStorageDirByMinFreeSpace picks a root by free
 * space and creates the folder under it. createCacheFile builds on that picker to return a file
 * path. getCacheFileByMin looks for an existing file under the same root/folderName/fileName
 * layout. copyFileOrDir walks an asset path recursively and hands each leaf to copyFile, which
 * never overwrites a file that already exists.
 */
package mivavo.lib.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilStorage {

    private static final String TAG = UtilStorage.class.getName();
    /**
     * With the strict > free-space check, a value of 1 means a root needs at least 2 bytes free.
     */
    public static final int MIN_FREE_SPACE_DEFAULT = 1;

    /**
     * Picks a storage root with more than the given free space: the primary external storage
     * if it qualifies, otherwise the last qualifying app external files dir, otherwise
     * (if allowed) the internal files dir. The folder is created below the chosen root.
     * On API 29+ the app document dir is used instead.
     */
    public static File getStorageDirByMinFreeSpace(Context con, final String folderName, long minFreeSpace, boolean allowInternalDir) {
        // Missing input returns null before any storage is touched.
        if (con == null || folderName == null)
            return null;
        // On these levels minFreeSpace and allowInternalDir are ignored, and the result is
        // whatever getCommonDocumentDirPath gives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return getCommonDocumentDirPath(con, folderName);

        File storageDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] fileExternal = con.getExternalFilesDirs(null);
            if (fileExternal != null) {
                for (File file : fileExternal) {
                    if (file != null) {
                        // Strict comparison: a root with exactly minFreeSpace bytes free does not
                        // qualify. The loop keeps overwriting, so the last qualifying entry wins.
                        if (file.getFreeSpace() > minFreeSpace) {
                            storageDir = file;
                        }
                    }
                }
            }
        } else {
            File[] fileExternal = ExternalStorage.getExternalFilesDirs();
            for (File file : fileExternal) {
                if (file != null) {
                    if (file.getFreeSpace() > minFreeSpace) {
                        storageDir = file;
                    }
                }
            }
        }
        // This check runs after the loop, so it overrides any app dir picked there. Example:
        // minFreeSpace 100, app dirs with 500 and 50 free, primary external with 200 free; the 500
        // dir is picked first, then replaced by primary external.
        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null && externalStorage.getFreeSpace() > minFreeSpace) {
            storageDir = externalStorage;
        }
        // Internal storage is only a fallback, used when no external root qualified and the caller
        // allowed it.
        if (storageDir == null && allowInternalDir) {
            File filesDir = con.getFilesDir();
            if (filesDir != null && filesDir.getFreeSpace() > minFreeSpace)
                storageDir = filesDir;
        }

        if (storageDir != null) {
            storageDir = new File(storageDir, folderName);
            // exists() is checked first because mkdirs() returns false for a folder that is
            // already there, which would otherwise yield null.
            if (!storageDir.exists() && !storageDir.mkdirs())
                return null;
        }

        return storageDir;
    }

    /**
     * The destination mirrors the asset tree under sdcardpath. An IOException from listing ends
     * the copy of that path silently.
     */
    public static void copyFileOrDir(AssetManager asm, Context con, String path, String sdcardpath) {
        if (con == null || asm == null || path == null || sdcardpath == null)
            return;
        String assets[] = null;
        try {
            assets = asm.list(path);
        } catch (IOException e) {
            return;
        }
        // An empty listing is taken to mean the path is a single file, not a folder.
        if (assets.length == 0) {
            copyFile(asm, con, path, sdcardpath);
        } else {
            String fullPath = sdcardpath + "/" + path;
            File dir = new File(fullPath);
            // mkdir creates only one level. The recursion visits a parent before its children, so
            // nested folders appear in order, but sdcardpath itself must already exist.
            if (!dir.exists())
                dir.mkdir();
            for (int i = 0; i < assets.length; ++i) {
                copyFileOrDir(asm, con, path + "/" + assets[i], sdcardpath);
            }
        }
    }

    /**
     * Copy file từ asset đến thư mục chỉ đỉnh
     */
    public static void copyFile(AssetManager asm, Context con, String srcPathFileInApps, String destDir) {
        if (con == null || asm == null || srcPathFileInApps == null || destDir == null)
            return;

        // Example: asset "fonts/a.ttf" with destDir "/x" gives "/x/fonts/a.ttf". Parent folders
        // are not created here; copyFileOrDir makes them beforehand.
        String destPath = destDir + "/" + srcPathFileInApps;

        File destFile = new File(destPath);

        // An existing destination is never overwritten, whatever its content or size.
        if (destFile.exists()) {
            Log.d(TAG, srcPathFileInApps + " EXIST");
            return;
        }

        InputStream in = null;
        OutputStream out = null;
        // A failure to open either stream is logged, and the copy loop below is skipped.
        try {
            in = asm.open(srcPathFileInApps);
            out = new FileOutputStream(destFile);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

        if (in != null && out != null) {
            byte[] buffer = new byte[Def.DEFAULT_BUFFER_SIZE];
            int read;
            try {
                // Only the count returned by each read is written, so the last partial chunk is
                // not padded with stale buffer bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A truncated copy is removed, so the next call copies the file again.
                destFile.delete();
            }
        }

        // Each close sits in its own try, so a failure on the input side still lets the output be
        // flushed and closed.
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Đường dẫn thư mục sẽ cho phép người dùng chia sẻ, và xóa bởi ứng dụng khi
     * ứng dụng bị xóa
     */
    public static File getCommonDocumentDirPath(Context con, final String folderName) {
        // Returns null when the context is missing or no external files dir is available.
        if (con == null)
            return null;
        File dir = con.getExternalFilesDir(null);
        if (dir == null)
            return null;
        // The folder sits under the app-specific external files dir. On API 29+ this is the
        // storage root used for every folder.
        String path = con.getExternalFilesDir(null) + "/" + folderName;
        File sd = new File(path);
        // Checking exists() first returns an existing folder, for which mkdirs() alone would
        // report false.
        if (sd.exists() || sd.mkdirs()) {
            return sd;
        } else
            return null;
    }

    /**
     * Only the folders are created; the returned File is a path whose file is not created here.
     */
    public static File createCacheFile(Context con, long minFreeSpace, String folderName, String dirChild, final String fileName, boolean allowInternalDir) {
        // folderName is passed as the picker's folder, so the result is
        // root/folderName[/dirChild]/fileName.
        File cacheDir = UtilStorage.getStorageDirByMinFreeSpace(con, folderName, minFreeSpace, allowInternalDir);
        if (cacheDir == null)
            return null;
        // A null or empty dirChild adds no subfolder; the check below then creates dirChild and
        // any missing parents.
        if (dirChild != null && !dirChild.equals("")) {
            cacheDir = new File(cacheDir.getAbsolutePath() + File.separator + dirChild);
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs())
            return null;
        return new File(cacheDir, fileName);
    }

    public static File getCacheFile(Context con, String folderName, final String fileName) {
        // A minsize of 1 makes a zero-length file count as absent.
        return getCacheFileByMin(con, folderName, fileName, 1);
    }

    public static File getCacheFile(Context con, String folderName, final String fileName, long minsize) {
        return getCacheFileByMin(con, folderName, fileName, minsize);
    }

    /**
     * Roots are searched in a fixed order and the first hit wins: app external dirs, then primary
     * external storage, then the internal files dir. The order differs from the picker, where
     * primary external overrides. If the file exists in both an app dir and primary external
     * storage, the app dir copy is returned. The same search runs on every API level.
     */
    public static File getCacheFileByMin(Context con, String folderName, final String fileName, long minsize) {
        if (con == null || folderName == null || fileName == null)
            return null;
        String path = "";
        File cacheFile;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] fileExternal = con.getExternalFilesDirs(null);
            if (fileExternal != null) {
                for (File file : fileExternal) {
                    if (file != null) {
                        // The path is root/folderName/fileName, the layout createCacheFile builds
                        // when dirChild is empty.
                        path = file.getAbsoluteFile() + File.separator + folderName + File.separator + fileName;
                        cacheFile = new File(path);

                        // The >= test means a file of exactly minsize bytes qualifies, unlike the
                        // strict free-space test in the picker.
                        if (cacheFile.exists() && cacheFile.length() >= minsize) {
                            return cacheFile;
                        }
                    }
                }
            }
        } else {
            File[] fileExternal = ExternalStorage.getExternalFilesDirs();
            for (File file : fileExternal) {
                if (file != null) {
                    path = file.getAbsoluteFile() + File.separator + folderName + File.separator + fileName;
                    cacheFile = new File(path);

                    if (cacheFile.exists() && cacheFile.length() >= minsize) {
                        return cacheFile;
                    }
                }
            }
        }

        // Primary external storage is checked only after every app external dir has missed.
        File storageRoot = Environment.getExternalStorageDirectory();
        if (storageRoot != null) {
            path = storageRoot.getAbsoluteFile() + File.separator + folderName + File.separator + fileName;
            cacheFile = new File(path);
            if (cacheFile.exists() && cacheFile.length() >= minsize) {
                return cacheFile;
            }
        }

        // The internal files dir is searched last.
        storageRoot = con.getFilesDir();
        if (storageRoot != null) {
            path = storageRoot.getAbsoluteFile() + File.separator + folderName + File.separator + fileName;
            cacheFile = new File(path);
            if (cacheFile.exists() && cacheFile.length() >= minsize) {
                return cacheFile;
            }
        }

        // Null means no root holds a file with at least minsize bytes.
        return null;
    }

}
