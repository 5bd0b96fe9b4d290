/*
 * Attaches a watcher to an EditText that strips every whitespace character after each edit.
 */
package com.qc.qcloginsdk.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtils {
    /** Keeps whitespace out of a password field as the player types. */
    public static void setEditTextOnTextChanged(Activity activity, final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String clean = text.replaceAll("\\s", "");
                // The inequality check stops the loop: setText fires afterTextChanged again, and
                // that second pass finds nothing to remove. Pasting "ab c" becomes "abc", with the
                // cursor at the end, position 3.
                if (!clean.equals(text)) {
                    editText.setText(clean);
                    editText.setSelection(clean.length());
                }
            }
        });
    }
}
