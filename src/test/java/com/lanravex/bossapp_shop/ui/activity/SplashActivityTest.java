/*
 * Robolectric tests of the launch screen. It asks for storage and then camera permission, one
 * request each, and then routes: to login when no one is signed in, or to the open setup step of a
 * signed-in owner's new shop. A denial toasts and closes without starting any screen. launch
 * starts the activity from the package's real launch intent. answer plays the system's reply to
 * the latest request and reports which permission it asked for.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanravex.bossapp_shop.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    static SplashActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Answers the pending request (one permission) with the given result and returns what was asked. */
    static String answer(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // The helper answers exactly one permission per request, so a request asking for more
        // fails here.
        assertEquals(1, r.requestedPermissions.length);
        if (grant) {
            // Granting in the shadow application keeps later permission checks in line with the
            // reply sent below.
            shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        }
        // Calling onRequestPermissionsResult directly leaves Activity's
        // mHasCurrentPermissionsRequest set. While it is set, the next requestPermissions call
        // would be dropped, so the follow-up camera request would never appear.
        ReflectionHelpers.setField(a, "mHasCurrentPermissionsRequest", false);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return r.requestedPermissions[0];
    }

    @Test
    public void routesLoggedOutToLoginAndNewShopToItsOpenStep() {
        SplashActivity splash = launch();
        // The order is fixed: storage first, then camera, and only after both does login start.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answer(splash, true));
        assertEquals(Manifest.permission.CAMERA, answer(splash, true));
        TestServer.next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // a logged-in owner of a new shop whose server stages are 1001 only
        String shop = TestServer.get().addShop("13800010001", "赵老板", "赵家饭店", true);
        TestServer.call("addShopCreateFlow", "stage", "1001", "shop_id", shop);
        TestServer.signIn("13800010001");
        splash = launch();
        // Both permissions were granted earlier in this test and remain granted in the
        // application, so the second launch asks for none.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        SetUpShopFreeLocationActivity next = TestServer.next(splash, SetUpShopFreeLocationActivity.class);
        assertEquals(shop, next.getIntent().getStringExtra("shopId"));
        assertEquals("13800010001", next.getIntent().getStringExtra("moblie"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionToastsAndCloses() {
        SplashActivity splash = launch();
        answer(splash, false);
        assertTrue(splash.isFinishing());
        assertTrue(toast().endsWith("读写权限和相机权限"));
        // Drains every started intent. The permission request shows up as an intent without a
        // component, while any screen would carry one.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent()); // only the permission request, no screen
        }
    }
}
