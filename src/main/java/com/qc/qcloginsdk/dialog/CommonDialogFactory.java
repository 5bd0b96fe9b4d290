/*
 * Runs a single shared countdown at a time: starting a new one stops the previous one and restores
 * its button first. The button stays disabled while counting, then gets its original text back and
 * is enabled again.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The SMS code countdown on a "get code" button: disabled and counting down, then restored.
 */
public class CommonDialogFactory {
    private static final CommonDialogFactory INSTANCE = new CommonDialogFactory();
    private CountDownTimer timer;
    private Button button;
    private CharSequence buttonText;

    public static CommonDialogFactory getInstance() {
        return INSTANCE;
    }

    public void setCodeCountDown(Activity activity, final Button btn, long millis) {
        // Ends any running countdown so its button is re-enabled with its own text before this one
        // is taken over.
        stopTimer();
        button = btn;
        buttonText = btn.getText();
        btn.setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds up, e.g. 4300 ms left gives (4300 + 999) / 1000 = 5, shown as "5s".
                btn.setText((left + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                restore();
            }
        }.start();
    }

    public void stopTimer() {
        if (timer != null) timer.cancel();
        // Restores the button even when no timer was running; it does nothing if no button is
        // held.
        restore();
    }

    private void restore() {
        timer = null;
        if (button != null) {
            button.setEnabled(true);
            button.setText(buttonText);
        }
        // Dropping the button means a later stopTimer cannot touch a button from a closed page.
        button = null;
    }
}
