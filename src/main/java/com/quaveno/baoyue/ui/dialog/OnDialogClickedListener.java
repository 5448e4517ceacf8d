/*
 * Button callbacks that receive the dialog, so the handler can dismiss it.
 */
package com.quaveno.baoyue.ui.dialog;

import android.app.Dialog;

public interface OnDialogClickedListener {
    void onPositiveEvent(Dialog dialog);
    void onNegativeEvent(Dialog dialog);
}
