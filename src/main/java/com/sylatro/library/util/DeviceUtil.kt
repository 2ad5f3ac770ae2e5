/*
 * Gathers device and app facts: a device fingerprint saved through MMKVUtil, duration and
 * timestamp strings, the app's own version code and name, an API-level check, and a lookup in the
 * installed package list. No method keeps state. Methods that take a Context return a default when
 * the Context is null or the lookup fails.
 */
package com.sylatro.library.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import com.sylatro.library.base.BaseApp
import obfuse.NPStringFog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

object DeviceUtil {

    fun getFingerIdAndSave() {
        // The fingerprint comes to the callback instead of being returned, so it is stored only
        // when that callback runs.
        FingerprinterFactory.create(BaseApp.context).getFingerprint(Fingerprinter.Version.V_5) {
            MMKVUtil.setFingerPrint(it)
        }
    }

    fun getSeconds(seconds: Int): String {
        val second = seconds % 60
        val minute = seconds % 3600 / 60
        val hour = seconds / 3600
        // Example: 3725 gives hour 1, minute 2 and second 5, and uses the three-value format. 125
        // gives hour 0, so the two-value format gets 2 and 5.
        return if (hour > 0) {
            String.format(NPStringFog.decode(""), hour, minute, second)
        } else String.format(NPStringFog.decode(""), minute, second)
    }

    fun getSencondByMill(mSec: Int): String {
        // Minutes do not wrap at 60: 3725000 gives sec 5 and minute 62.
        val sec = mSec / 1000 % 60
        val minute = mSec / 1000 / 60
        var secStr: String = sec.toString() + ""
        var minuteStr = minute.toString() + ""
        if (sec < 10) {
            secStr = "" + secStr
        }
        if (minute < 10) {
            minuteStr = "" + minuteStr
        }
        return minuteStr + "" + secStr
    }

    fun getTimeByMill(mill: Int): String {
        val formatter = SimpleDateFormat(NPStringFog.decode(""))
        // The argument is treated as seconds. It is widened to Long before the multiply so that
        // values above 2147483 do not overflow Int.
        return formatter.format(Date(mill.toLong() * 1000))
    }

    fun getVersionCode(context: Context?): Int {
        return if (context != null) {
            try {
                val pm: PackageManager = context.packageManager
                val packageInfo = pm.getPackageInfo(context.packageName, 0)
                packageInfo.versionCode
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        } else 0
    }

    fun getVersionName(context: Context?): String {
        if (context != null) {
            try {
                val pm: PackageManager = context.packageManager
                val packageInfo = pm.getPackageInfo(context.packageName, 0)
                // A null versionName makes this non-null assignment throw, and the catch then
                // leads to the decoded fallback below.
                val versionName: String = packageInfo.versionName
                return versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return NPStringFog.decode("")
    }

    fun isAboveAndroid11(): Boolean {
        // True on API level 31 (VERSION_CODES.S) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }


    fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        val thirdPartyPackages: MutableList<PackageInfo> = packageManager.getInstalledPackages(0)
        val packageNames: MutableList<String> = ArrayList<String>()
        for (i in thirdPartyPackages.indices) {
            val packageInfo = thirdPartyPackages[i]
            packageNames.add(packageInfo.packageName)
        }
        // The match is exact and case-sensitive.
        return packageNames.contains(packageName)
    }

}
