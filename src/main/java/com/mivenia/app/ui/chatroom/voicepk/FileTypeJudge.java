/*
 * Identifies a file's format from its leading bytes. readHeaderHex opens the path, reads up to 28
 * bytes, closes the stream and turns them into hex through bytesToHex. getType then compares that
 * hex with each FileTypeTest.FileType signature. I/O errors are printed and then rethrown to the
 * caller.
 */
package com.mivenia.app.ui.chatroom.voicepk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FileTypeJudge {
    private FileTypeJudge() {
    }

    /**
     * Each byte is masked with 255 so it reads as 0 to 255 instead of a negative value, then
     * padded to two digits. For example, byte -1 gives ff, and byte 10 gives a, padded to 0a, so
     * 28 bytes yield 56 lowercase characters. Null or empty input returns null.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() < 2) {
                builder.append(0);
            }
            builder.append(hexString);
        }
        return builder.toString();
    }

    // Reads the first 28 bytes of the file and returns them as a hex string.
    private static String readHeaderHex(String path) throws IOException {
        InputStream fileInputStream = null;
        byte[] header = new byte[28];
        try {
            try {
                fileInputStream = new FileInputStream(path);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            try {
                fileInputStream.read(header, 0, 28);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    throw closeError;
                }
            }
            throw th;
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return bytesToHex(header);
    }

    public static FileTypeTest.FileType getType(String path) throws IOException {
        String readHeaderHex = readHeaderHex(path);
        if (!(readHeaderHex == null || readHeaderHex.length() == 0)) {
            // toHexString produces lowercase digits, so the header is upper-cased here; a
            // signature holding lowercase letters could never match.
            readHeaderHex = readHeaderHex.toUpperCase();
            // Constants are tried in declaration order and the first prefix match wins, so a
            // signature that is a prefix of another must be declared after it; null is returned
            // when none match.
            for (FileTypeTest.FileType type : FileTypeTest.FileType.values()) {
                if (readHeaderHex.startsWith(type.getValue())) {
                    return type;
                }
            }
        }
        return null;
    }
}
