/*
 * Runs the SDK as a scripted session rather than a check: it launches AppBaseActivity with
 * READ_PHONE_STATE denied, then handles each entry of the calls property in order. For each entry
 * it finds a public String-only bridge method by name and invokes it statically. After each call,
 * settle idles until things are quiet and allows permission requests, then run prints each newly
 * shown dialog with its visible text and the latest toast. Nothing is asserted; all output goes to
 * stdout.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qc.testsupport.AppTestBase;
import com.syneno.cocos.AppBaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start (README): boots App and AppBaseActivity under Robolectric against the stand-in
 * server, then plays the game script's part. -Dcalls="init;login" lists the bridge methods to call,
 * each as name|arg|arg...; missing arguments are the callback name "cb".
 */
public class StartApp extends AppTestBase {
    private AppBaseActivity activity;
    /**
     * The request that was last answered, kept so that settle answers each request only once, even
     * across calls.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        System.out.println("stand-in SDK server at " + server.baseUrl());
        // The denial undoes the grant from AppTestBase, so the permission step shows up in the
        // session.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = launch();
        // An index into Robolectric's growing list of shown dialogs, so each dialog is printed
        // once across all calls.
        int dialogsSeen = 0;
        for (String call : System.getProperty("calls", "init;login").split(";")) {
            String[] parts = call.trim().split("\\|");
            Method method = null;
            for (Method m : AppBaseActivity.class.getMethods()) {
                // A method matches when it has at least as many parameters as there are arguments
                // and every parameter is a String. A later match replaces an earlier one, so among
                // overloads the one that getMethods returns last wins.
                if (m.getName().equals(parts[0]) && m.getParameterTypes().length >= parts.length - 1
                        && Arrays.stream(m.getParameterTypes()).allMatch(t -> t == String.class)) method = m;
            }
            if (method == null) {
                System.out.println("no bridge method " + parts[0]);
                continue;
            }
            Object[] args = new Object[method.getParameterTypes().length];
            // Missing arguments become "cb"; for example, "buy|{...}" on a two-parameter method
            // gives ["{...}", "cb"].
            for (int i = 0; i < args.length; i++) args[i] = i + 1 < parts.length ? parts[i + 1] : "cb";
            System.out.println("script -> AppBaseActivity." + parts[0] + Arrays.toString(args));
            method.invoke(null, args);
            settle();
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
                Dialog d = dialogs.get(dialogsSeen);
                StringBuilder text = new StringBuilder();
                if (d.getWindow() != null) texts(d.getWindow().getDecorView(), text);
                System.out.println("dialog opened: " + d.getClass().getSimpleName() + text);
            }
            // The newest toast is printed after every call, even if it was shown earlier.
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Idles until nothing new reaches the script or the screen for a second (10 s at most),
     * answering each permission request as a player who allows it.
     */
    private void settle() throws InterruptedException {
        // The loop stops once the number of scripts plus shown dialogs has not changed for one
        // second, or after 10 s. Starting last at -1 makes the first pass count as a change.
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int last = -1;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("permission asked: " + Arrays.toString(asked.requestedPermissions) + " -> allowed");
                answerPermissions(activity, true);
            }
            Thread.sleep(50);
            int now = scripts().size() + ShadowDialog.getShownDialogs().size();
            if (now != last) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /**
     * Walks the views depth first, appending the non-empty text of each visible TextView, buttons
     * included. A hidden view's whole subtree is skipped.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
