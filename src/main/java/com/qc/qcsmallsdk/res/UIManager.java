package com.qc.qcsmallsdk.res;

import android.content.Context;

/** Resource ids looked up by name in the app's package. */
public class UIManager {

    public static int getID(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return find(context, name, "drawable");
    }

    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
