/* Stand-in for FloatingX's app-wide floating window control (com.petterp.floatingx.listener.control.IFxAppControl). */
package com.petterp.floatingx.listener.control;

import android.view.View;

public interface IFxAppControl {
    void show();

    void hide();

    View getView();

    IFxConfigControl getConfigControl();
}
