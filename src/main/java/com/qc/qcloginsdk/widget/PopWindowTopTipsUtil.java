package com.qc.qcloginsdk.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qc.qcsmallsdk.res.UIManager;

/**
 * A tips banner at the top of the screen (e.g. why permissions are asked), from a layout by name.
 */
public class PopWindowTopTipsUtil {
    private final PopupWindow popupWindow;

    public PopWindowTopTipsUtil(Activity activity, String layoutName) {
        View view = LayoutInflater.from(activity).inflate(UIManager.getLayout(activity, layoutName), null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showPop(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
