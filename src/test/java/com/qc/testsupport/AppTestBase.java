package com.qc.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.syneno.cocos.AppBaseActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Shared base: one stand-in SDK server per sandbox, the SDK pointed at it before the App starts,
 * and helpers that idle the main looper until work posted from HTTP threads has run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static SdkServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) server = SdkServer.start(0);
        System.setProperty("qc.sdk.base", server.baseUrl());
    }

    /** Tests not about the permission step find the SDK's READ_PHONE_STATE granted. */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Before
    public void clearScripts() {
        synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
        }
    }

    /** Runs everything queued on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 10 s); returns whether it did. */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** Starts the game activity as Android would (the App was created by Robolectric). */
    protected static AppBaseActivity launch() {
        AppBaseActivity activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Scripts that reached the game through the bridge, in order. */
    protected static List<String> scripts() {
        synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
            return new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated);
        }
    }

    /** Waits for a script starting with the prefix, e.g. "cb('init','0'", and returns it (null if none). */
    protected static String waitForScript(String prefix) {
        final String[] found = {null};
        waitFor(() -> {
            for (String s : scripts()) {
                if (s.startsWith(prefix)) {
                    found[0] = s;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Answers the activity's last permission request as the system does, allowing or refusing all; returns what was asked. */
    protected static String[] answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, data);
        idle();
        return asked.requestedPermissions;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
