/*
 * Hides the soft keyboard by giving the InputMethodManager the window token of the given EditText,
 * with no flags.
 */
package com.common.library.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    public static void closeKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
