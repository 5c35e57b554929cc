/*
 * Robolectric tests of the home screen's web bridge. The helper signs in, builds HomeActivity,
 * checks that the loaded URL carries the mobile number, and calls exec on the DCloudBridge
 * interface with a NavTool action and JSON arguments, as the page would. The tests check that
 * toProduct opens the shop's dishes and stores its id, that loginOut finishes home for the login
 * screen, and that the file chooser answers both the Uri[] callback and the one-Uri
 * openFileChooser callback.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.User;

import io.dcloud.common.DHInterface.IWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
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
        // The page URL must carry the signed-in mobile number as mobile=.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("mobile=" + mobile));
        ((IWebview) shadowOf(web).getJavascriptInterface("DCloudBridge")).exec("NavTool", action, argsJson);
        return home;
    }

    @Test
    public void toProductOpensDishesOfTheShop() {
        String shop = TestServer.addShop("13800030001", "王老板", "王家小馆");
        HomeActivity home = home("13800030001", "toProduct", "[\"" + shop + "\"]");
        // The bridge answers the page by evaluating dcloudCallback with the shop id, 1 and ["OK"].
        assertTrue(shadowOf(home.wm.webview.obtainWebview()).getLastEvaluatedJavascript().startsWith("dcloudCallback(\"" + shop + "\",1,[\"OK\"]"));
        TestServer.next(home, FoodManageActivity.class);
        assertEquals(shop, User.getUserConfig().shop_id);
    }

    @Test
    public void loginOutEndsOnLogin() {
        TestServer.addShop("13800030002", "李老板", "李家面馆");
        HomeActivity home = home("13800030002", "loginOut", "[\"cb\"]");
        TestServer.next(home, LoginActivity.class);
        // loginOut clears isLogin, starts LoginActivity and finishes home.
        assertFalse(User.getUserConfig().isLogin);
        assertTrue(home.isFinishing());
    }

    @Test
    public void fileChooserAnswersThePage() throws Exception {
        TestServer.addShop("13800030003", "赵老板", "赵记粥铺");
        HomeActivity home = home("13800030003", "setH5Log", "[\"cb\"]");
        WebView web = home.wm.webview.obtainWebview();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The "none" value tells a callback that was never called apart from one that was called
        // with null.
        Object[] got = {"none"};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null);
        ShadowDialog.getLatestDialog().cancel();
        // The cancel is handled on the main looper, so it must be idled before the callback
        // receives its null.
        ShadowLooper.idleMainLooper();
        assertNull(got[0]);

        // asked again while a request is pending: the earlier one gets nothing, this one the picture
        Object[] earlier = {"none"};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> earlier[0] = v, null);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null);
        // A new request answers the pending one with null straight away.
        assertNull(earlier[0]);
        // Item 1 starts a chooser for a result. The test answers it as request 200002 with one
        // content Uri, which arrives as a one-element Uri[].
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        home.onActivityResult(200002, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1.jpg")));
        assertEquals("[content://media/1.jpg]", Arrays.toString((Uri[]) got[0]));
        // The earlier callback is not answered a second time.
        assertNull(earlier[0]);

        // older WebViews ask with one Uri: a file pick answers, then a gallery jpeg whose URI has no extension
        Object client = shadowOf(web).getWebChromeClient();
        // Looks up the one-argument openFileChooser on the client's own class through reflection
        // and invokes it the same way.
        java.lang.reflect.Method legacy = client.getClass().getMethod("openFileChooser", ValueCallback.class);
        legacy.invoke(client, (ValueCallback<Uri>) v -> got[0] = v);
        // Item 2 is answered as request 200003. The pdf Uri reaches the callback unchanged.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        home.onActivityResult(200003, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/menu.pdf")));
        assertEquals(Uri.parse("content://files/menu.pdf"), got[0]);
        // Registers a provider for the "media" authority that reports image/jpeg, so the content
        // resolver gives a type for a gallery URI that has no extension.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        legacy.invoke(client, (ValueCallback<Uri>) v -> got[0] = v);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Uri picture = Uri.parse("content://media/external/images/media/42");
        // The same Uri that came in is handed back to the one-Uri callback.
        home.onActivityResult(200002, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, got[0]);
    }
}
