package com.lanravex.bossapp_shop.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.User;

import io.dcloud.common.DHInterface.IWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Starts home for a signed-in owner and hands the page's call to the DCloudBridge of its web view. */
    private HomeActivity home(String mobile, String action, String argsJson) {
        TestServer.signIn(mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView web = home.wm.webview.obtainWebview();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("mobile=" + mobile));
        ((IWebview) shadowOf(web).getJavascriptInterface("DCloudBridge")).exec("NavTool", action, argsJson);
        return home;
    }

    @Test
    public void toProductOpensDishesOfTheShop() {
        String shop = TestServer.addShop("13800030001", "王老板", "王家小馆");
        HomeActivity home = home("13800030001", "toProduct", "[\"" + shop + "\"]");
        assertTrue(shadowOf(home.wm.webview.obtainWebview()).getLastEvaluatedJavascript().startsWith("dcloudCallback(\"" + shop + "\",1,[\"OK\"]"));
        TestServer.next(home, FoodManageActivity.class);
        assertEquals(shop, User.getUserConfig().shop_id);
    }

    @Test
    public void loginOutEndsOnLogin() {
        TestServer.addShop("13800030002", "李老板", "李家面馆");
        HomeActivity home = home("13800030002", "loginOut", "[\"cb\"]");
        TestServer.next(home, LoginActivity.class);
        assertFalse(User.getUserConfig().isLogin);
        assertTrue(home.isFinishing());
    }

    @Test
    public void fileChooserAnswersThePage() {
        TestServer.addShop("13800030003", "赵老板", "赵记粥铺");
        HomeActivity home = home("13800030003", "setH5Log", "[\"cb\"]");
        WebView web = home.wm.webview.obtainWebview();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Object[] got = {"none"};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertNull(got[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        home.onActivityResult(200002, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1.jpg")));
        assertEquals("[content://media/1.jpg]", Arrays.toString((Uri[]) got[0]));
    }
}
