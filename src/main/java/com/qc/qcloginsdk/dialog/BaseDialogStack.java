package com.qc.qcloginsdk.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of dialogs: push shows a dialog over the ones below, clear closes them all.
 */
public class BaseDialogStack {
    private static final BaseDialogStack INSTANCE = new BaseDialogStack();
    private final List<Dialog> dialogs = new ArrayList<>();

    public static BaseDialogStack getInstance() {
        return INSTANCE;
    }

    public void push(Dialog dialog, Context context) {
        // drops dialogs closed without the stack (back key, their own close control)
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) dialogs.remove(i);
        }
        dialogs.add(dialog);
        dialog.show();
    }

    /** Position of a pushed dialog from the bottom (0), or -1. */
    public int indexOf(Dialog dialog) {
        return dialogs.indexOf(dialog);
    }

    public void clear() {
        for (Dialog dialog : dialogs) dialog.dismiss();
        dialogs.clear();
    }
}
