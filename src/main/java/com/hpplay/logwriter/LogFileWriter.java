/*
 * Writes log bytes into two independent rotating channels, primary and secondary, each with its
 * own directory, current File and open append stream held in fields. setLogDirectory must run
 * first: it derives both directories and reopens an existing file that still has room; until then
 * both write methods do nothing. Each write trims the directory when it holds MAX_FILE_COUNT or
 * more entries, then rotates (zipping and deleting the current file once it reaches MAX_FILE_BYTES
 * and opening a fresh timestamped one), and finally appends and flushes. close drops both streams,
 * so the next write starts a new file.
 */
package com.hpplay.logwriter;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import obfuse.NPStringFog;

public class LogFileWriter {
    public static final String FILE_PREFIX = "";
    public static final String FILE_SUFFIX = "";
    private static final String TAG = "";
    private File firstLogFile = null;
    private String firstLogDir;
    private FileOutputStream firstLogStream = null;
    public static final int MAX_FILE_COUNT = 6;
    /**
     * Reopening at setup accepts only files under 4 MiB, while rotation waits for 5 MiB, so a
     * reused file has at least 1 MiB of room before it is archived.
     */
    public static final long MAX_FILE_BYTES = 5242880L;
    public static final long MIN_FILE_BYTES = 4194304L;
    private File secondLogFile = null;
    private String secondLogDir;
    private FileOutputStream secondLogStream = null;

    public void setLogDirectory(String logDir) {
        // logDir must be non-null; the branches append different suffix pairs depending on whether
        // logDir already ends with the checked suffix, giving one subdirectory per channel.
        if (logDir.endsWith(NPStringFog.decode(""))) {
            this.firstLogDir = logDir + NPStringFog.decode("");
            this.secondLogDir = logDir + NPStringFog.decode("");
        } else {
            this.firstLogDir = logDir + NPStringFog.decode("");
            this.secondLogDir = logDir + NPStringFog.decode("");
        }
        // The flag picks which pair of fields receives the reopened file, so the primary directory
        // goes with false and the secondary with true.
        ensureDirectory(this.firstLogDir, false);
        ensureDirectory(this.secondLogDir, true);
    }

    public void writePrimary(byte[] content) {
        if (this.firstLogDir != null) {
            trimDirectory(this.firstLogDir);
            rotateFile(this.firstLogDir, this.firstLogFile, this.firstLogStream, false);
            // Reads the field again after rotateFile, because rotation replaces the stream field
            // while the argument passed in still refers to the old stream.
            writeBytes(content, this.firstLogStream);
        }
    }

    public void writeSecondary(byte[] content) {
        if (this.secondLogDir != null) {
            trimDirectory(this.secondLogDir);
            rotateFile(this.secondLogDir, this.secondLogFile, this.secondLogStream, true);
            writeBytes(content, this.secondLogStream);
        }
    }

    public void close() {
        closeQuietly(this.firstLogStream);
        // Nulling the fields makes the next write take rotateFile's null branch and create a new
        // file; the directories stay set.
        this.firstLogStream = null;
        this.firstLogFile = null;
        closeQuietly(this.secondLogStream);
        this.secondLogStream = null;
        this.secondLogFile = null;
    }

    private void ensureDirectory(String path, boolean secondary) {
        File dirFile = new File(path);
        // A newly created directory has nothing to reopen, so the first write creates the file; a
        // path that exists but is not a directory is left alone.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else if (dirFile.isDirectory()) {
            openLatestFile(dirFile, secondary);
        }
    }

    private void trimOldFiles(File dirFile) {
        File[] listFiles = dirFile.listFiles();
        if (listFiles != null && listFiles.length >= MAX_FILE_COUNT) {
            ArrayList<File> files = new ArrayList<>();
            for (File add : listFiles) {
                files.add(add);
            }
            Collections.sort(files, new FileAgeComparator());
            int count = files.size();
            // Deletes count - MAX_FILE_COUNT + 1 entries from the front of the FileAgeComparator
            // order, leaving five so the next new file makes six; e.g. 8 entries removes 3.
            // Archives and the current file are counted too.
            for (int i = 0; i < (count - MAX_FILE_COUNT) + 1; i++) {
                File toDelete = files.get(i);
                try {
                    toDelete.delete();
                } catch (Exception e) {
                    LogUtil2.error(NPStringFog.decode(""), (Throwable) e);
                }
            }
        }
    }

    // Reopens the first existing file that is still below MIN_FILE_BYTES for appending.
    private void openLatestFile(File dirFile, boolean secondary) {
        File[] listFiles = dirFile.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                // Skips entries with no name, a name equal to the checked constant, or a size at
                // or above MIN_FILE_BYTES.
                if (listFiles[i].getName() == null || listFiles[i].getName().equalsIgnoreCase(NPStringFog.decode("")) || listFiles[i].length() >= MIN_FILE_BYTES) {
                    i++;
                } else {
                    // The File field is set before the stream is opened; if opening throws, the
                    // stream stays null and the first write's rotateFile creates a new file
                    // instead.
                    try {
                        if (secondary) {
                            this.secondLogFile = listFiles[i];
                            this.secondLogStream = new FileOutputStream(this.secondLogFile, true);
                        } else {
                            this.firstLogFile = listFiles[i];
                            this.firstLogStream = new FileOutputStream(this.firstLogFile, true);
                        }
                    } catch (Exception e) {
                        LogUtil2.error(NPStringFog.decode(""), (Throwable) e);
                    }
                    return;
                }
            }
        }
    }

    private void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                LogUtil2.error(NPStringFog.decode(""), (Throwable) e);
            }
        }
    }

    private void trimDirectory(String path) {
        File dirFile = new File(path);
        if (dirFile.exists() && dirFile.isDirectory()) {
            trimOldFiles(dirFile);
        }
    }

    private void rotateFile(String parentDir, File currentFile, FileOutputStream stream, boolean secondary) {
        // currentFile and stream are the caller's field values at call time; either being null
        // means there is no usable file yet.
        if (currentFile == null || stream == null) {
            createNewLogFile(parentDir, stream, secondary);
        } else if (currentFile.length() >= MAX_FILE_BYTES) {
            // The archive name reuses the current file name with the checked part removed, falling
            // back to a fresh timestamp when the name is empty.
            String timestamp = !TextUtils.isEmpty(currentFile.getName()) ? currentFile.getName().replace(NPStringFog.decode(""), "") : TimeUtils2.getTimestamp();
            String separator = NPStringFog.decode("");
            if (!parentDir.endsWith(separator)) {
                parentDir = parentDir + separator;
            }
            // createNewLogFile closes this same stream again, which has no effect on an already
            // closed FileOutputStream.
            closeQuietly(stream);
            LogFileUtils.zip(currentFile.getAbsolutePath(), parentDir + timestamp);
            LogFileUtils.deleteRecursively(currentFile.getAbsolutePath());
            createNewLogFile(parentDir, stream, secondary);
        }
    }

    private void createNewLogFile(String dirPath, FileOutputStream stream, boolean secondary) {
        closeQuietly(stream);
        String path = buildFilePath(dirPath, secondary);
        try {
            if (secondary) {
                this.secondLogFile = new File(path);
                // createNewFile leaves an existing file untouched and the stream opens in append
                // mode, so a timestamp collision appends to that file.
                this.secondLogFile.createNewFile();
                this.secondLogStream = new FileOutputStream(this.secondLogFile, true);
                return;
            }
            this.firstLogFile = new File(path);
            this.firstLogFile.createNewFile();
            this.firstLogStream = new FileOutputStream(this.firstLogFile, true);
        } catch (Exception e) {
            LogUtil2.error(NPStringFog.decode(""), (Throwable) e);
        }
    }

    private void writeBytes(byte[] bytes, OutputStream stream) {
        if (bytes != null && stream != null) {
            try {
                stream.write(bytes);
                // Flushes after every write; on failure the error is logged and the stream is
                // flushed and closed, with a second failure only logged.
                stream.flush();
            } catch (Exception e) {
                String tag = NPStringFog.decode("");
                LogUtil2.error(tag, (Throwable) e);
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e1) {
                    LogUtil2.error(tag, (Throwable) e1);
                }
            }
        }
    }

    private String buildFilePath(String parentDir, boolean secondary) {
        String extension = NPStringFog.decode("");
        // The name is a channel-specific prefix, a fresh timestamp and the extension; the
        // separator is added only when parentDir does not already end with it.
        String fileName = (secondary ? NPStringFog.decode("") : NPStringFog.decode("")) + TimeUtils2.getTimestamp() + extension;
        String separator = NPStringFog.decode("");
        if (parentDir.endsWith(separator)) {
            return parentDir + fileName;
        }
        return parentDir + separator + fileName;
    }
}
