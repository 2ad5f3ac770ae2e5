/*
 * Loads a native library when the class initialises and exposes five private native string getters
 * through public wrappers that return each result unchanged.
 */
package com.sylatro.library.util.aes;

import obfuse.NPStringFog;

public class JniCaller {
    static {
        // Runs once per class load. If the library cannot be found, UnsatisfiedLinkError makes the
        // class fail to initialise.
        System.loadLibrary(NPStringFog.decode(""));
    }

    private native String getAlgorithm();

    private native String getIv();

    private native String getPadding();

    private native String getSec();

    private native String getSpec();

    public String getEncAlgorithem() {
        return getAlgorithm();
    }

    public String getEncIv() {
        return getIv();
    }

    public String getEncPadding() {
        return getPadding();
    }

    public String getEncSec() {
        return getSec();
    }

    public String getEncSpec() {
        return getSpec();
    }

}
