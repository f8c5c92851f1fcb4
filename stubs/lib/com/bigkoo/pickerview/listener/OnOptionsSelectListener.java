// Stand-in for Android-PickerView's OnOptionsSelectListener: told which row the user confirmed in
// an OptionsPickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * The user pressed Submit. {@code options1} is the chosen row of the (single) column;
     * {@code option2} and {@code options3} are always 0 in this one-column stand-in; {@code v} is
     * the Submit button.
     */
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
