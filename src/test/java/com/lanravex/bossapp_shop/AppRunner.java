/*
 * A single test method polls the current activity about every 50 ms until the deadline and hands
 * over to each activity the current one starts; print and collect turn a screen into the list of
 * its shown texts by walking the view tree depth first.
 */
package com.lanravex.bossapp_shop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would (README): SplashActivity on the launcher intent, against the
 * backend named by -Dbossapp.baseUrl, answering each permission request with "granted", following
 * the screens it opens for -Drun.seconds (default 8), printing each and saving the last as a PNG
 * (-Drun.png, default target/screen.png). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // first screen is already showing when the loop begins.
        Activity current = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("run.seconds", 8) * 1000;
        ShadowActivity.PermissionsRequest answered = null;
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread work that is queued, including results posted from background
            // threads, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request object, so comparing it
            // with the one already answered stops it being answered twice.
            if (request != null && request != answered) {
                answered = request;
                // Granting on the application makes later permission checks pass too; the activity
                // is then handed the all-granted result a system dialog would deliver.
                shadowOf(current.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // Clears the private flag requestPermissions sets; while it stays true, the
                // activity would turn down any new permission request instead of recording it.
                ReflectionHelpers.setField(current, "mHasCurrentPermissionsRequest", false);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // Intents without a component are skipped; the old screen is printed before switching,
            // marked closed if it has called finish.
            if (next != null && next.getComponent() != null) {
                print(current);
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // The short sleep gives background requests time to answer between looper runs.
            Thread.sleep(50);
        }
        print(current);
        View root = current.getWindow().getDecorView();
        // A decor view with no size yet would make createBitmap throw, so each side is at least 1
        // px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("run.png", "target/screen.png"));
        // try-with-resources closes the file even when compression fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : "") + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // An empty field prints its hint instead, so unfilled inputs still show their prompt;
            // EditText is a TextView and is handled here too.
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.append("\n  ").append(text);
            }
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups are descended into, depth first in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
