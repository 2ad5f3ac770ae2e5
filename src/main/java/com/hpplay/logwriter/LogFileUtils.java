/*
 * Holds static file helpers for the log package: recursive deletion of files under a path, total
 * size of a directory tree, and zip archiving. zip() and zipKeepingDirectory() both go through
 * zipFile(), which opens the archive stream and hands it to addToZip(). addToZip() walks the tree
 * recursively and writes each file as one entry. The two public variants differ only in whether an
 * entry name is prefixed with its parent folder's name.
 */
package com.hpplay.logwriter;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import obfuse.NPStringFog;

public class LogFileUtils {
    private static final String EMPTY_STRING_A = "";
    private static final String EMPTY_STRING_B = "";
    private static final String EMPTY_STRING_C = "";

    /**
     * Recurses into every child of a directory and deletes only regular files, so directory
     * entries themselves stay on disk; a path that does not exist is ignored.
     */
    public static void deleteRecursively(String targetPath) {
        Log.i(NPStringFog.decode(""), "");
        File target = new File(targetPath);
        if (target.isDirectory()) {
            File[] files = target.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                deleteRecursively(file.getAbsolutePath());
            }
        } else if (target.exists()) {
            target.delete();
        }
    }

    public static void zip(String filePath, String zipPath) {
        zipFile(false, filePath, zipPath);
    }

    /**
     * Splits filePath into its parent (with a trailing separator) and its last name component so
     * that addToZip() can rebuild each child path as base plus name. The stream is flushed,
     * finished and closed only on the success path.
     */
    private static void zipFile(boolean withParentDir, String filePath, String zipPath) {
        try {
            ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipPath));
            File file = new File(filePath);
            addToZip(withParentDir, file.getParent() + File.separator, file.getName(), zout);
            zout.flush();
            zout.finish();
            zout.close();
        } catch (Exception e) {
        }
    }

    /**
     * For a file, the entry name is either the bare file name or the last segment of basePath
     * joined to it. Without the parent directory, files from nested folders therefore land at the
     * archive root under their own names.
     */
    private static void addToZip(boolean withParentDir, String basePath, String fileName, ZipOutputStream zout) throws IOException {
        if (zout == null) {
            return;
        }
        String oldPath = basePath + fileName;
        File file = new File(oldPath);
        String separator = NPStringFog.decode("");
        if (file.isFile()) {
            ZipEntry zipEntry;
            if (withParentDir) {
                String[] pp = basePath.split(separator);
                zipEntry = new ZipEntry(pp[pp.length - 1] + File.separator + fileName);
            } else {
                zipEntry = new ZipEntry(fileName);
            }
            FileInputStream is = new FileInputStream(file);
            // Data is copied in 4096-byte chunks until read() returns -1. The entry is closed
            // there, and the finally block releases the input stream even when a write fails.
            try {
                zout.putNextEntry(zipEntry);
                byte[] buff = new byte[4096];
                while (true) {
                    int len = is.read(buff);
                    if (len == -1) {
                        zout.closeEntry();
                        return;
                    }
                    zout.write(buff, 0, len);
                }
            } finally {
                is.close();
            }
        } else {
            String[] fileList = file.list();
            if (fileList != null) {
                if (fileList.length <= 0) {
                    // An empty directory gets its own entry whose name ends in the separator,
                    // which is how zip marks a directory; without it the folder would vanish from
                    // the archive.
                    ZipEntry zipEntry2 = new ZipEntry(fileName + File.separator);
                    zout.putNextEntry(zipEntry2);
                    zout.closeEntry();
                }
                for (int i = 0; i < fileList.length; i++) {
                    addToZip(withParentDir, basePath + fileName + separator, fileList[i], zout);
                }
            }
        }
    }

    /**
     * Sums file lengths recursively; for example, a folder holding 10- and 20-byte files plus a
     * subfolder with a 5-byte file returns 35. If the path is not a directory, listFiles() returns
     * null, the loop throws, and the catch returns the sum so far.
     */
    public static long getDirectorySize(String filePath) {
        long sum = 0;
        File target = new File(filePath);
        try {
            File[] fileList = target.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    sum += getDirectorySize(fileList[i].getAbsolutePath());
                } else {
                    sum += fileList[i].length();
                }
            }
        } catch (Exception e) {
        }
        return sum;
    }

    public static void zipKeepingDirectory(String filePath, String zipPath) {
        zipFile(true, filePath, zipPath);
    }

    /**
     * When the target file already exists it is deleted and the File object is rebuilt, so the
     * archive is written fresh instead of over the old file.
     */
    public static void archiveLogs(String dirPath) {
        File file = new File(dirPath, NPStringFog.decode(""));
        if (file.exists()) {
            file.delete();
            file = new File(dirPath, NPStringFog.decode(""));
        }
        zipKeepingDirectory(NPStringFog.decode(""), file.getAbsolutePath());
    }
}
