/* Stand-in for ILogcatCollect of the Lebo/hpplay cast SDK's log writer (not served): a logcat collector LogWriter starts and stops. */
package com.hpplay.logwriter;

public interface ILogcatCollect {
    void start();

    void stop();
}
