/*
 * Dialog base that resolves layouts and views by resource name through UIManager against the owner
 * activity. The constructor fixes the title, cancel behaviour and owner. show builds the content
 * once through the four abstract hooks in order, then sets the window width as a fraction of the
 * screen. closeOn and the callable given to show(Callable) carry the player's choice out of the
 * dialog.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.qc.channel.Callable;
import com.qc.qcloginsdk.callback.ICallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.res.UIManager;

import widget.WebviewActivity;

/**
 * Base of the SDK dialogs. The views are built when the dialog is first shown (loadLayout,
 * findViewById, setListener, processLogic), so fields set before show() are seen by the hooks.
 */
public abstract class BaseDialog extends Dialog {
    protected ICallback mCallback;
    protected LoginModel loginModel = new LoginModel();
    protected final Activity ownerActivity;
    protected Callable callable;
    private final float widthRatio;
    /**
     * Set on the first build so the hooks run only once, even when the dialog is dismissed and
     * shown again.
     */
    private boolean built;

    public BaseDialog(Activity activity, float widthRatio) {
        this(activity, widthRatio, true);
    }

    public BaseDialog(Activity activity, float widthRatio, boolean cancelable) {
        super(activity);
        this.ownerActivity = activity;
        setOwnerActivity(activity);
        this.widthRatio = widthRatio;
        // Window features must be requested before content is added; content is only set later in
        // loadLayout, so the constructor is early enough.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // A non-cancelable dialog also ignores touches outside it.
        setCanceledOnTouchOutside(cancelable);
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    public void setContentView(String layoutName) {
        setContentView(UIManager.getLayout(ownerActivity, layoutName));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(String idName) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(UIManager.getID(ownerActivity, idName));
    }

    /** Shows the dialog; its choices go to the callable (see closeOn). */
    public void show(Callable callback) {
        callable = callback;
        show();
    }

    /** A click on the view closes the dialog, then tells the callable the action (when both are set). */
    protected void closeOn(String idName, final Object action) {
        findViewById(idName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog closes first, then the callable is told; a null action only closes
                // it.
                if (callable != null && action != null) callable.call(action);
            }
        });
    }

    protected WebView webView(String idName) {
        return WebviewActivity.setUp(findViewById(idName));
    }

    @Override
    public void show() {
        // A finishing activity cannot host the window, so show returns without building or showing
        // anything.
        if (ownerActivity.isFinishing()) return;
        if (!built) {
            built = true;
            loadLayout();
            findViewById();
            setListener();
            processLogic();
        }
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is the screen width times widthRatio, e.g. 1080 px × 0.9 = 972 px; height follows
        // the content.
        window.setLayout((int) (ownerActivity.getResources().getDisplayMetrics().widthPixels * widthRatio),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
