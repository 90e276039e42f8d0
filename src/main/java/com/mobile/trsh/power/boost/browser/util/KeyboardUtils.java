/*
 * Gets the input method manager from the field's own context, then asks it to show the keyboard
 * for that field or to hide it from the field's window.
 */
package com.mobile.trsh.power.boost.browser.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for the browser's search fields.
 */
public class KeyboardUtils {

    public static void showKeyboard(EditText editText) {
        // The field takes focus first because the input method shows its keyboard for the focused
        // view, so an unfocused field may get none.
        editText.requestFocus();
        getManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(EditText editText) {
        getManager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager getManager(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
