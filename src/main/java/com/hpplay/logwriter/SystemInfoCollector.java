/*
 * Gathers runtime figures for the current process and device and writes them as key-value entries
 * into one file in a given directory. writeSystemInfo drives the rest: it calls the memory,
 * process-status, CPU and network helpers and formats each result with formatEntry. The CPU
 * sampler sleeps 360 ms and the network sampler 3000 ms, so one writeSystemInfo call blocks its
 * thread for over three seconds. Most reading helpers log failures and return 0 or null, but a
 * failure inside getProcessCpuTime propagates to its caller.
 */
package com.hpplay.logwriter;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import obfuse.NPStringFog;

public class SystemInfoCollector {
    private static final String LABEL_PREFIX = "";
    private static final String LABEL_SUFFIX = "";

    public static float getCpuUsage() {
        // Reads both counters before and after a 360 ms pause; usage is the process delta times
        // 100 over the total delta, e.g. 4 of 40 ticks gives 10.0. A zero total delta yields NaN
        // or Infinity from float division, not an exception.
        float totalBefore = (float) getTotalCpuTime();
        float processBefore = (float) getProcessCpuTime();
        try {
            Thread.sleep(360);
        } catch (Exception e) {
        }
        float totalAfter = (float) getTotalCpuTime();
        return ((((float) getProcessCpuTime()) - processBefore) * 100.0f) / (totalAfter - totalBefore);
    }

    public static ActivityManager.MemoryInfo getMemoryInfo2(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(ActivityManager.class)).getMemoryInfo(mi);
        return mi;
    }

    public static String formatEntry(String key, String value) {
        // Each entry is key, a separator constant, value and a terminator constant, so entries can
        // be concatenated directly.
        return key + NPStringFog.decode("") + value + NPStringFog.decode("");
    }

    public static void writeSystemInfo(String parentDir, Context context) {
        String STAT = NPStringFog.decode("");
        String fileName = NPStringFog.decode("");
        File info = new File(parentDir, fileName);
        // Any previous file is deleted so the append-mode stream starts empty and holds only this
        // run's entries.
        if (info.exists()) {
            info.delete();
            info = new File(parentDir, fileName);
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(info, true);
            // MemoryInfo is fetched twice, so availMem and totalMem come from separate snapshots;
            // the text is encoded with the platform default charset.
            outputStream.write((((((((formatEntry(NPStringFog.decode(""), STAT + getMemoryInfo2(context).availMem) + formatEntry(NPStringFog.decode(""), getProcessStatusValue())) + formatEntry(NPStringFog.decode(""), STAT + getCpuUsage() + NPStringFog.decode(""))) + formatEntry(NPStringFog.decode(""), getNetworkSpeed())) + formatEntry(NPStringFog.decode(""), Build.VERSION.SDK)) + formatEntry(NPStringFog.decode(""), Build.BRAND)) + formatEntry(NPStringFog.decode(""), Build.HARDWARE)) + formatEntry(NPStringFog.decode(""), STAT + getMemoryInfo2(context).totalMem)).getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            String message = NPStringFog.decode("") + e;
            Log.i(NPStringFog.decode(""), message);
        }
    }

    public static long getTotalCpuTime() {
        long totalCpuTime = 0;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(NPStringFog.decode(""))), 1000);
            String line = br.readLine();
            br.close();
            String[] firstLine = line.split(NPStringFog.decode(""));
            if (firstLine != null) {
                // Sums tokens 2 through 8 of the file's first line; any read or parse failure is
                // logged and 0 is returned.
                totalCpuTime = Long.parseLong(firstLine[2]) + Long.parseLong(firstLine[3]) + Long.parseLong(firstLine[4]) + Long.parseLong(firstLine[6]) + Long.parseLong(firstLine[5]) + Long.parseLong(firstLine[7]) + Long.parseLong(firstLine[8]);
            }
        } catch (Exception e) {
            String message = NPStringFog.decode("") + e;
            Log.i(NPStringFog.decode(""), message);
        }
        return totalCpuTime;
    }

    public static long getProcessCpuTime() {
        String[] procStatArray;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(NPStringFog.decode("") + android.os.Process.myPid() + NPStringFog.decode(""))), 1000);
            String line = br.readLine();
            br.close();
            // If reading fails, procStatArray stays null and the sum below throws, so the
            // exception reaches the caller instead of a default value.
            procStatArray = line.split(NPStringFog.decode(""));
        } catch (Exception e) {
            String message = NPStringFog.decode("") + e;
            Log.i(NPStringFog.decode(""), message);
            procStatArray = null;
        }
        // Sums tokens 13 through 16 of the first line.
        return Long.parseLong(procStatArray[13]) + Long.parseLong(procStatArray[14]) + Long.parseLong(procStatArray[15]) + Long.parseLong(procStatArray[16]);
    }

    public static String getProcessStatusValue() {
        String result = null;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(NPStringFog.decode("") + android.os.Process.myPid() + NPStringFog.decode(""))), 1000);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                // Strips a constant from each line, splits it, and returns the second part of the
                // first line whose first part equals the key; the result is null if no line
                // matches or reading fails, which includes a matching line with no second part.
                String[] parts = line.replace(NPStringFog.decode(""), "").split(NPStringFog.decode(""));
                if (parts[0].equals(NPStringFog.decode(""))) {
                    result = parts[1];
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            String message = NPStringFog.decode("") + e;
            Log.i(NPStringFog.decode(""), message);
        }
        return result;
    }

    public static String getNetworkSpeed() {
        long totalBeforeTime = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        long timeBefore = System.currentTimeMillis();
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        long timeAfter = System.currentTimeMillis();
        // The byte delta is divided by whole elapsed seconds using long division, e.g. 3004 ms
        // gives 3; then 3,145,728 bytes over 3 s is 1,048,576 per second, which takes the first
        // branch and formats 1.0 with its suffix.
        float apk = (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - totalBeforeTime) / ((timeAfter - timeBefore) / 1000L);
        NumberFormat decimalFormat = new DecimalFormat(NPStringFog.decode(""));
        if (apk >= 1048576.0f) {
            return decimalFormat.format(apk / 1048576.0f) + NPStringFog.decode("");
        }
        return decimalFormat.format(apk / 1024.0f) + NPStringFog.decode("");
    }
}
