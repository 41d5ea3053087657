package com.selvano.apps.radertools;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, which is Android here, doing only the host's part, and prints
 * what the screen shows. Run it as README says, with the vendor server's stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = create(true);

        // MainActivity starts the launch screen over itself.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        System.out.println("== launch screen");
        System.out.print(texts(launch.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("== launch screen closed: " + launch.isFinishing());

        answerPermissionRequest(activity);
        runUntilFetched();
        System.out.println("== main screen");
        System.out.print(texts(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                System.out.print(texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    /** Installs the app, granting INTERNET as Android does for a normal permission, and opens MainActivity. */
    static MainActivity create(boolean grantInternet) {
        if (grantInternet) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the permission request as the last started activity; it is
        // answered by answerPermissionRequest.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /** Hands the activity the result of its last permission request, as Android does after asking. */
    static void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper until the background tasks have answered, for ten seconds at most. */
    static void runUntilFetched() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the view and those inside it show, a line each. */
    static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof NumberPicker) {
            // Robolectric's NumberPicker keeps its value apart from the text it draws.
            NumberPicker wheel = (NumberPicker) view;
            return wheel.getDisplayedValues()[wheel.getValue() - wheel.getMinValue()] + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
