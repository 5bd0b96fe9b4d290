package com.qc.qcloginsdk.dialog;

/**
 * The second stack (coupon centre and other pages over the game); same behaviour as BaseDialogStack.
 */
public class DialogStack extends BaseDialogStack {
    private static final DialogStack INSTANCE = new DialogStack();

    public static DialogStack getInstance() {
        return INSTANCE;
    }
}
