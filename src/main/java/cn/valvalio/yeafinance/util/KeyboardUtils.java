/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager taken from the
 * view's own context. showKeyboard restores focusability, so it pairs with hideKeyboardAndUnfocus,
 * which removes it.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void showKeyboard(EditText editText) {
        // Focusability is set back first because requestFocus has no effect on a view that is not
        // focusable, as happens after hideKeyboardAndUnfocus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so a later hide with
        // HIDE_NOT_ALWAYS may close it.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboardAndUnfocus(EditText editText) {
        // Making the field unfocusable also drops its focus, which is why showKeyboard sets both
        // focus flags again.
        editText.setFocusable(false);

        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token tells the input method which window's keyboard to close;
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(EditText editText) {
        // Closes the keyboard but leaves focusability and focus untouched, so the field can still
        // be tapped to reopen it.
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
