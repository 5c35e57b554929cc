/*
 * Robolectric test of the address step of shop setup. The shop already has stage 1001 and its
 * owner is signed in. The test grants location and storage permissions and plants a last known
 * network location. The screen's province, city and district fields feed a confirm dialog where
 * the street address is typed. The test covers a server refusal, a refusal by the dialog and a
 * successful save, which leads to the type screen and adds stage 1002.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpFreeShopLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetUpShopFreeLocationActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void savesAddressAndStageThenOpensTypeScreen() {
        String shopId = TestServer.get().addShop("13800020011", "李老板", "李记", true);
        TestServer.call("addShopCreateFlow", "stage", "1001", "shop_id", shopId);
        TestServer.signIn("13800020011");
        // Latitude 22.54 and longitude 113.95 are the values the saved shop record must carry at
        // the end, within 1e-9.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // The screen reads the shop id and phone from these two extras, and the phone key keeps
        // the spelling moblie.
        Intent intent = new Intent().putExtra("shopId", shopId).putExtra("moblie", "13800020011");
        SetUpShopFreeLocationActivity a = Robolectric.buildActivity(SetUpShopFreeLocationActivity.class, intent).setup().get();

        // no province: the server refuses, the form stays with a toast
        a.et_location_city.setText("深圳市");
        // Only the city is filled in. The dialog shows it, but the save is refused for the missing
        // province, and no next screen is started.
        a.findViewById(R.id.tv_location_next).performClick();
        DialogSetUpFreeShopLocation dialog = (DialogSetUpFreeShopLocation) ShadowDialog.getLatestDialog();
        assertEquals("深圳市", dialog.tv_shop_location_city.getText().toString());
        dialog.ev_shop_location_name.setText("科技园路1号");
        dialog.tv_set_shop_location.performClick();
        TestServer.waitFor(() -> "保存店铺地址失败".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // With all three fields filled, the dialog is reopened through the same button.
        a.et_location_province.setText("广东省");
        a.et_location_district.setText("南山区");
        a.findViewById(R.id.tv_location_next).performClick();
        dialog = (DialogSetUpFreeShopLocation) ShadowDialog.getLatestDialog();
        dialog.tv_set_shop_location.performClick();       // empty address: refused by the dialog
        assertEquals("请完善店铺地址", toast());
        // After the empty-address refusal the dialog stays open, so the address can be typed into
        // it.
        assertTrue(dialog.isShowing());
        dialog.ev_shop_location_name.setText("科技园路1号");
        dialog.tv_set_shop_location.performClick();

        SetUpShopTypeActivity next = TestServer.next(a, SetUpShopTypeActivity.class);
        assertEquals(shopId, next.getIntent().getStringExtra("shopId"));
        assertEquals("13800020011", next.getIntent().getStringExtra("moblie"));
        assertTrue(a.isFinishing());
        new Instrumentation().callActivityOnDestroy(a); // destroyed at once, as Android may: the stage still arrives
        // The JSON array text has no spaces, so the wait ends only when exactly these two stages,
        // in this order, are stored.
        TestServer.waitFor(() -> TestServer.get().shopRecord(shopId).get("stages").toString().equals("[1001,1002]"));
        JsonObject shop = TestServer.get().shopRecord(shopId);
        // Province, city, county and address joined in that order must give the full address; the
        // county comes from the district field.
        assertEquals("广东省深圳市南山区科技园路1号", shop.get("province").getAsString() + shop.get("city").getAsString()
                + shop.get("county").getAsString() + shop.get("address").getAsString());
        assertEquals(22.54, shop.get("latitude").getAsDouble(), 1e-9);
        assertEquals(113.95, shop.get("longitude").getAsDouble(), 1e-9);

        // a fresh start opens the next open step
        TestServer.next(SplashActivityTest.launch(), SetUpShopTypeActivity.class);
    }
}
