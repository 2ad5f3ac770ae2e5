/*
 * Turns a click into a call to MovieListFragment's static filter-option handler. It passes along
 * the three radio buttons, their group and the fragment captured when the listener was built,
 * together with the clicked view.
 */
package com.mivenia.app.ui.explore;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class ExploreTabClickListener implements View.OnClickListener {
    public final RadioGroup radioGroup;
    public final RadioButton thirdRadio;
    public final RadioButton secondRadio;
    public final RadioButton firstRadio;
    public final MovieListFragment fragment;

    /**
     * Parameter order differs from field order: callers pass the first, second and third radio,
     * then the fragment, then the group.
     */
    public ExploreTabClickListener(RadioButton firRadio, RadioButton secRadio, RadioButton thirdRadio, MovieListFragment fragment, RadioGroup rgMov) {
        this.firstRadio = firRadio;
        this.secondRadio = secRadio;
        this.thirdRadio = thirdRadio;
        this.fragment = fragment;
        this.radioGroup = rgMov;
    }

    @Override
    public final void onClick(View v) {
        // Everything the handler needs is passed explicitly, so this listener keeps no state of
        // its own.
        MovieListFragment.onFilterOptionClick(this.firstRadio, this.secondRadio, this.thirdRadio, fragment, this.radioGroup, v);
    }
}
