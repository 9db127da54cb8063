/*
 * Extracts the entries of a zip file into a destination folder and reports whether all succeeded.
 * doUnzip opens the archive, walks its entries in order and hands each to unzipEntry, which
 * rejects names resolving outside the folder, creates directories and streams file contents
 * through commons-io. The flag from setCopyLarge picks copy or copyLarge and must be set before
 * doUnzip to take effect.
 */
package mivavo.lib.common;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class UnZipTask {
    final String zipFilePath, destinationFolder;
    static final String TAG = UnZipTask.class.getName();
    /**
     * IOUtils.copy returns an int count that reads -1 past 2 GB, copyLarge a long; the count is
     * ignored either way.
     */
    boolean copyLarge = false;

    Context context;
    public UnZipTask(Context context, String zipFilePath, String destinationFolder) {
        this.destinationFolder = destinationFolder;
        this.zipFilePath = zipFilePath;
        this.context = context;
    }

    public void setCopyLarge(boolean copyLarge) {
        this.copyLarge = copyLarge;
    }

    public String getDestinationPath() {
        return destinationFolder;
    }

    public boolean doUnzip() {
        return unZipFile(zipFilePath, destinationFolder);
    }
    /**
     * Unzip file; stops at the first entry that fails.
     */
    private boolean unZipFile(String zipPath, String extPath) {

        // A null path or an archive that cannot be opened yields false with nothing written.
        if (zipPath == null) {
            return false;
        }
        File inputZip = new File(zipPath);
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(inputZip);
        } catch (Exception e) {
            return false;
        }

        boolean result = true;
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            // Once one entry fails, && stops calling unzipEntry, so later entries are not
            // extracted though the loop still drains.
            result = result && unzipEntry(zipFile, entry, extPath);
        }
        try {
            zipFile.close();
        } catch (Exception e) {
        }
        System.gc();
        return result;
    }

    /**
     * Whether the target file lies inside the extraction folder.
     */
    private static boolean isInsideFolder(File target, String extPath) {
        try {
            String base = new File(extPath == null ? "" : extPath).getCanonicalPath();
            String path = target.getCanonicalPath();
            // With base /data/out, entry ../x resolves to /data/x and fails; the separator suffix
            // also keeps /data/outer/x from matching.
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (Exception e) {
            // A canonical path that cannot be resolved counts as outside, so the entry fails.
            return false;
        }
    }

    private boolean unzipEntry(ZipFile zip, ZipEntry entry, String extPath) {
        if (!isInsideFolder(new File(extPath, entry.getName()), extPath)) {
            return false;
        }
        if (entry.isDirectory()) {
            final File fDes = new File(extPath, entry.getName());
            // An existing directory counts as success, since mkdirs would return false for it.
            if (fDes.exists()) {
                return true;
            }
            return fDes.mkdirs();
        }

        File outputFile = new File(extPath, entry.getName());
        // Archives may list a file before its directory entry or omit it, so parents are made
        // here.
        if (!outputFile.getParentFile().exists()){
            outputFile.getParentFile().mkdirs();
        }
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        boolean fStream = true;
        try {
            inputStream = new BufferedInputStream(zip.getInputStream(entry), 65536);
        } catch (Exception e) {
            fStream = false;
        }

        try {
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(outputFile), 65536);
            if (copyLarge)
                IOUtils.copyLarge(inputStream, outputStream);
            else
                IOUtils.copy(inputStream, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            fStream = false;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }

        // A failed copy deletes the partial file, so the existence check below returns false.
        if (!fStream) {
            outputFile.delete();
        }

        return outputFile.exists();
    }
}
