/*
 * Logs the format detected for a file path through FileTypeJudge.getType, and defines the FileType
 * constants that getType matches against. Each constant holds a hex string that is compared as a
 * prefix of the file's upper-cased header hex.
 */
package com.mivenia.app.ui.chatroom.voicepk;

import android.util.Log;

import java.io.IOException;

import obfuse.NPStringFog;

public class FileTypeTest {
    public void test(String inputFile) {
        try {
            // The detected type may be null when nothing matches, and concatenation then logs it
            // as null. An IOException is rethrown unchecked, so callers need not declare it.
            Log.d(NPStringFog.decode(""), NPStringFog.decode("") + FileTypeJudge.getType(inputFile));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Declaration order is the matching order used by FileTypeJudge.getType.
     */
    public enum FileType {
        JPEG(NPStringFog.decode("")),
        PNG(NPStringFog.decode("")),
        GIF(NPStringFog.decode("")),
        TIFF(NPStringFog.decode("")),
        BMP(NPStringFog.decode("")),
        DWG(NPStringFog.decode("")),
        PSD(NPStringFog.decode("")),
        RTF(NPStringFog.decode("")),
        XML(NPStringFog.decode("")),
        HTML(NPStringFog.decode("")),
        EML(NPStringFog.decode("")),
        DBX(NPStringFog.decode("")),
        PST(NPStringFog.decode("")),
        XLS_DOC(NPStringFog.decode("")),
        MDB(NPStringFog.decode("")),
        WPD(NPStringFog.decode("")),
        EPS(NPStringFog.decode("")),
        PDF(NPStringFog.decode("")),
        QDF(NPStringFog.decode("")),
        PWL(NPStringFog.decode("")),
        ZIP(NPStringFog.decode("")),
        RAR(NPStringFog.decode("")),
        WAV(NPStringFog.decode("")),
        AVI(NPStringFog.decode("")),
        RAM(NPStringFog.decode("")),
        RM(NPStringFog.decode("")),
        MPG(NPStringFog.decode("")),
        MOV(NPStringFog.decode("")),
        ASF(NPStringFog.decode("")),
        MID(NPStringFog.decode(""));

        private String value;

        FileType(String value2) {
            this.value = value2;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Enum constants are shared singletons, so setValue changes the signature used by every
         * later getType call in the process.
         */
        public void setValue(String value2) {
            this.value = value2;
        }
    }
}
