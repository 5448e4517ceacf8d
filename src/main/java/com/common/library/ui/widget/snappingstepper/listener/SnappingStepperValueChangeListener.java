package com.common.library.ui.widget.snappingstepper.listener;

import android.view.View;

/**
 * Told each time the SnappingStepper's value changes.
 */
public interface SnappingStepperValueChangeListener {
    void onValueChange(View view, int value);
}
