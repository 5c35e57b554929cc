/*
 * Robolectric tests of the shop-type step. pickAndSave waits for the adapters to hold the first
 * server lists, then taps the second main type. It waits for that type's list, taps the second row
 * of it and confirms the dialog. The first test checks what the save writes into the shop record.
 * The second checks that an unknown shop id, and a phone other than the signed-in owner's, both
 * leave the screen where it is.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpFreeShopType;
import com.lanravex.bossapp_shop.ui.holder.ShopTypClassItemHodler;
import com.lanravex.bossapp_shop.ui.holder.ShopTypFoodItemHodler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetUpShopTypeActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Opens the screen, picks the second main type and its second row, and confirms the dialog. */
    static SetUpShopTypeActivity pickAndSave(String shopId, String mobile) {
        Intent intent = new Intent().putExtra("shopId", shopId).putExtra("moblie", mobile);
        SetUpShopTypeActivity a = Robolectric.buildActivity(SetUpShopTypeActivity.class, intent).setup().get();
        // The counts of 4 and 3 show that the first load has finished, so the position clicked
        // next already exists.
        TestServer.waitFor(() -> a.foodItemAdapter.getCount() == 4 && a.classTypeAdapter.getCount() == 3);
        ((ShopTypClassItemHodler) a.classTypeAdapter.getView(1, null, a.ell_shop_class_type).getTag()).tv_shop_type_classname.performClick();
        // getView without a convertView builds a row, and the casts rely on its holder being
        // stored as the view's tag. After the main type is clicked, the list reloads to that
        // type's two rows.
        TestServer.waitFor(() -> a.foodItemAdapter.getCount() == 2);
        ((ShopTypFoodItemHodler) a.foodItemAdapter.getView(1, null, a.ell_shop_food_type).getTag()).tv_shop_type_foodname.performClick();
        DialogSetUpFreeShopType dialog = (DialogSetUpFreeShopType) ShadowDialog.getLatestDialog();
        // The dialog names the pick as main type>second type.
        assertEquals("西餐>牛排", dialog.tv_shop_type_name.getText().toString());
        dialog.tv_set_shop_type.performClick();
        return a;
    }

    @Test
    public void savesPickedTypeAndOpensHome() {
        String shopId = TestServer.get().addShop("13800020021", "周老板", "周记", true);
        TestServer.signIn("13800020021");
        SetUpShopTypeActivity a = pickAndSave(shopId, "13800020021");
        TestServer.next(a, HomeActivity.class);
        JsonObject shop = TestServer.get().shopRecord(shopId);
        // Saving the type also records stage 1003, sets the push switch to 0 and stores nine
        // pay-way values, all pinned exactly. Stages hold only 1003 because this shop had none
        // before.
        assertEquals("22", shop.get("typeId").getAsString());
        assertEquals("[1003]", shop.get("stages").toString());
        assertEquals(0, shop.get("push").getAsInt());
        assertEquals("[1,2,1,0,0,0,1,2,2]", shop.get("payWays").toString());
    }

    @Test
    public void failedSaveOrOtherPhoneStaysOnScreen() {
        String shopId = TestServer.get().addShop("13800020022", "吴老板", "吴记", true);
        TestServer.signIn("13800020022");
        // 999999 names no shop, so the save fails with 保存业态失败 and nothing new is started.
        SetUpShopTypeActivity a = pickAndSave("999999", "13800020022");
        TestServer.waitFor(() -> "保存业态失败".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // saved, but the screen was opened for another phone than the logged-in owner's
        a = pickAndSave(shopId, "13800020029");
        TestServer.waitFor(() -> "请退出后重新登录".equals(toast()));
        // The type is stored (typeId 22), yet the app stops because the intent's phone differs
        // from the signed-in owner's, and it neither moves on nor finishes.
        assertEquals("22", TestServer.get().shopRecord(shopId).get("typeId").getAsString());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
