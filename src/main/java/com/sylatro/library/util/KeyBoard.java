/*
 * Static helpers that hide or show the soft keyboard. Every method lazily fills one shared static
 * InputMethodManager the first time any of them runs, taking the system service named by a decoded
 * string from whatever Context it receives, and reuses it afterwards. Hiding needs a window token,
 * which comes from the activity's current focus, a given view or an EditText, and the EditText
 * variants also clear the field's focus. The Activity and show variants swallow every exception,
 * while the others let failures reach the caller.
 */
package com.sylatro.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import obfuse.NPStringFog;

public class KeyBoard
{
    /**
     * Never reset once set, so every later call uses the manager obtained from the first Context
     * passed in, whichever method received it.
     */
    private static InputMethodManager inputMethodManager;

    public static void dismissKeyBoard(Activity act)
    {
        try{
            if (inputMethodManager == null)
            {
                inputMethodManager = (InputMethodManager) act
                        .getSystemService(NPStringFog.decode(""));
            }
            // When nothing in the activity has focus, getCurrentFocus() returns null; the
            // exception that follows is caught and the call does nothing.
            inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){}
    }

    public static void dismissKeyBoard(Context context,IBinder windowToken){
        if (inputMethodManager == null)
        {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(NPStringFog.decode(""));
        }
        // Hides only while the manager reports itself active. Flag 0 hides the keyboard even if it
        // was shown explicitly.
        if (inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void dismissKeyBoard(Context context,View view)
    {
        if (inputMethodManager == null)
        {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(NPStringFog.decode(""));
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void dismissKeyBoard(EditText edittext)
    {
        if (inputMethodManager == null)
        {
            inputMethodManager = (InputMethodManager) edittext.getContext()
                    .getSystemService(NPStringFog.decode(""));
        }
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        // Clearing focus after hiding keeps the field from holding input focus, so the keyboard
        // does not come back for it straight away.
        edittext.clearFocus();
    }

    /**
     * Same steps as the single-argument overload, except that the manager is looked up from the
     * given context rather than from the field's own.
     */
    public static void dismissKeyBoard(final Context context,
                                       final EditText edittext)
    {
        if (inputMethodManager == null)
        {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(NPStringFog.decode(""));
        }
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(),
                0);
        edittext.clearFocus();
    }

    public static void showKeyBoard(View view)
    {
        try{
            if (inputMethodManager == null)
            {
                inputMethodManager = (InputMethodManager) view.getContext()
                        .getSystemService(NPStringFog.decode(""));
            }
            // The toggle is sent first. The view is then made focusable and focused, because
            // showSoftInput at the end only takes effect for a view that has focus.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }catch (Exception e){}
    }

}
