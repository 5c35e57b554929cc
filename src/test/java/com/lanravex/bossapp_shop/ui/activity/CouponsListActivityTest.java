/*
 * Robolectric test of the dine-in coupon list. It seeds a new shop with 17 coupons through server
 * calls and opens the list through the home page's web bridge. It then checks paging, the retry of
 * a page that failed to load, stopping one coupon, and a pull that reloads only the first page.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.CouponsListitem;
import com.lanravex.bossapp_shop.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrHandler;
import io.dcloud.common.DHInterface.IWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponsListActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Creates count coupons in the shop on the server (dine-in). */
    static void addCoupons(String shop, String pwd, int count) {
        // The server receives plain yyyy-MM-dd dates.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 1; i <= count; i++) {
            // The coupons are named 券1 to 券count, each with 10 pieces at par value 5. Each is
            // valid from today until 864000000 ms later, which is 10 × 86400000 ms, or ten days.
            TestServer.call("createCoupon", "shop_id", shop, "pwd", pwd, "active_name", "券" + i, "par_value", "5",
                    "coupon_count", "10", "start_date", f.format(new Date()),
                    "invalid_date", f.format(new Date(System.currentTimeMillis() + 864000000L)), "dinein_flag", "1");
        }
    }

    @Test
    public void pagesAndStopsCoupons() {
        String shop = TestServer.addShop("13800070001", "赵老板", "赵家饭店");
        String pwd = TestServer.signIn("13800070001").pwd;
        addCoupons(shop, pwd, 17);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView web = home.wm.webview.obtainWebview();
        ((IWebview) shadowOf(web).getJavascriptInterface("DCloudBridge")).exec("NavTool", "toCoupons", "[\"1\",\"" + shop + "\"]");
        CouponsListActivity list = TestServer.next(home, CouponsListActivity.class);
        // 16 rows means a first page of 15 coupons plus the footer row. After page 2 arrives, all
        // 17 coupons plus the footer give 18 rows.
        TestServer.waitFor(() -> list.coupons_listView.getCount() == 16);

        // scrolling to the footer loads page 2, the last one; when that fails, the next scroll asks for it again
        TestServer.down();
        // Selecting row 15, the footer, triggers the load of the next page. With the network down,
        // that load fails with the toast.
        list.coupons_listView.setSelection(15);
        TestServer.waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        TestServer.get();
        // The test scrolls back to the top and idles the main looper before selecting the footer
        // again. That second scroll must ask for page 2 again instead of treating it as loaded.
        list.coupons_listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.coupons_listView.setSelection(15);
        TestServer.waitFor(() -> list.coupons_listView.getCount() == 18);
        // After the last page, the list's state is NOT_MORE.
        assertEquals(LoadMoreListView.NOT_MORE, list.coupons_listView.getState());

        // Row 16 is 券1, the first coupon created, so the list puts newer coupons first.
        CouponsListitem last = (CouponsListitem) list.coupons_listView.getItemAtPosition(16);
        assertEquals("券1", last.activeName);
        // Builds row 16 straight from the adapter to get at its state button.
        View row = list.coupons_listView.getAdapter().getView(16, null, list.coupons_listView);
        TextView button = (TextView) row.findViewById(R.id.tv_chang_coupons_state);
        assertEquals("停止发放", button.getText().toString());
        button.performClick();
        // The stop call changes the list's own item object, so the test polls that object's state.
        TestServer.waitFor(() -> last.couponStateType == 1);
        assertEquals("操作成功", toast());
        JsonObject page2 = TestServer.call("getActivityListNew", "shop_id", shop, "page", "2", "dinein_flag", "1").getAsJsonObject();
        // Page 2 on the server holds the last two coupons, and its index 1 is 券1, now stopped.
        assertEquals(1, page2.getAsJsonArray("pageDatas").get(1).getAsJsonObject().get("couponStateType").getAsInt());

        // a pull (the frame's handler; its animation never ends under a paused clock) reloads page 1 only
        addCoupons(shop, pwd, 1);
        list.coupons_listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((PtrHandler) ReflectionHelpers.getField(list.coupons_framelayout, "mPtrHandler")).onRefreshBegin(list.coupons_framelayout);
        TestServer.waitFor(() -> list.coupons_listView.getCount() == 16);
        // The reload resets the paging state to FREE, so scrolling can load page 2 again.
        assertEquals(LoadMoreListView.FREE, list.coupons_listView.getState());
        assertEquals("券1", ((CouponsListitem) list.coupons_listView.getItemAtPosition(0)).activeName);
    }
}
