/* Stand-in for FileAgeComparator of the Lebo/hpplay cast SDK's log writer (not served): orders log files oldest first. */
package com.hpplay.logwriter;

import java.io.File;
import java.util.Comparator;

public class FileAgeComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
