/*
 * Thin wrappers over android.util.Log at the debug, error, info, verbose and warning levels. Every
 * method first returns silently when the static LOGGABLE switch is off or the message is null or
 * empty, and only then forwards to Log. The one-argument forms log under a fixed decoded tag, and
 * the others use the caller's tag. LOGGABLE is read from Constants once, when the class loads.
 * Because it is public and non-final, code can reassign it at runtime.
 */
package com.sylatro.library.util;

import android.text.TextUtils;
import android.util.Log;

import obfuse.NPStringFog;

public class LogUtil
{

    public static final String DEFAULT_TAG = "";

    /**
     * Read once when the class initialises. Assigning it later turns output on or off for every
     * method here at once, with no restart needed.
     */
    public static boolean LOGGABLE = Constants.Companion.getISLOGENABLE();

    public static void d(String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        // A null or empty message is dropped here, before Log is called.
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        // The tag is a fixed decoded string, so all one-argument debug calls share it.
        Log.d(NPStringFog.decode(""), message);
    }

    public static void d(String tag, String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.d(tag, message);
    }

    public static void e(String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.e(NPStringFog.decode(""), message);
    }

    public static void e(String tag, String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.e(tag, message);
    }

    /**
     * The throwable is logged only together with a message. If the message is empty, nothing is
     * logged, even when t is non-null.
     */
    public static void e(String tag, String message, Throwable t)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.e(tag, message, t);
    }

    public static void i(String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        // Like the other one-argument forms, this logs under the shared decoded tag rather than
        // DEFAULT_TAG.
        Log.i(NPStringFog.decode(""), message);
    }

    public static void i(String tag, String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.i(tag, message);
    }

    public static void v(String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.v(NPStringFog.decode(""), message);
    }

    public static void v(String tag, String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.v(tag, message);
    }

    public static void w(String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.w(NPStringFog.decode(""), message);
    }

    public static void w(String tag, String message)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.w(tag, message);
    }

    /**
     * As with the three-argument error form, an empty message suppresses the throwable as well.
     */
    public static void w(String tag, String message, Throwable t)
    {
        if (!LOGGABLE)
        {
            return;
        }
        if (TextUtils.isEmpty(message))
        {
            return;
        }
        Log.w(tag, message, t);
    }
}
