/*
 * Turns a click into a call to MoiveListFragment's static radio-option handler. It passes along
 * the three radio buttons, their group and the fragment captured at construction, together with
 * the clicked view.
 */
package com.mivenia.app.ui.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class HomeTabClickListener implements View.OnClickListener {
    public final RadioGroup radioGroup;
    public final RadioButton thirdRadio;
    public final RadioButton secondRadio;
    public final RadioButton firstRadio;
    public final MoiveListFragment fragment;

    /**
     * Argument order is the first, second and third radio, then the fragment, then the group,
     * which differs from the field order.
     */
    public HomeTabClickListener(RadioButton firRadio, RadioButton secRadio, RadioButton thirdRadio, MoiveListFragment fragment, RadioGroup rgMov) {
        this.firstRadio = firRadio;
        this.secondRadio = secRadio;
        this.thirdRadio = thirdRadio;
        this.fragment = fragment;
        this.radioGroup = rgMov;
    }

    @Override
    public final void onClick(View v) {
        // The handler is static, so the fragment is passed in as an argument.
        MoiveListFragment.onRadioOptionClick(this.firstRadio, this.secondRadio, this.thirdRadio, fragment, this.radioGroup, v);
    }
}
