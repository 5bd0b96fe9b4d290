package com.qc.qcsmallsdk.utils;

import android.content.Context;
import android.os.Build;

/** Guesses from the build properties whether the app runs in an emulator. */
public class EmulatorDetector {

    public static boolean isEmulator(Context context) {
        String all = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.PRODUCT + " " + Build.HARDWARE + " " + Build.MANUFACTURER).toLowerCase();
        for (String mark : new String[]{"generic", "emulator", "sdk_gphone", "goldfish", "ranchu", "vbox", "genymotion", "nox"}) {
            if (all.contains(mark)) return true;
        }
        return false;
    }
}
