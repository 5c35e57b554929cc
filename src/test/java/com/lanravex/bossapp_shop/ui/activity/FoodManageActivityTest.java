/*
 * Robolectric tests of the dish management list, together with helpers that FoodDetailActivityTest
 * also uses. The shop is seeded through the same server calls the app's class, dish and combo
 * screens make, and the owner is signed in afterwards. The tests cover taking a dish off sale
 * together with its combo, a pull during the first load, putting a dish back only with a positive
 * whole-number stock, sorting within a class with rollback when the server refuses or fails, and
 * the empty and error views. The server-reading helpers take the shop from the signed-in user, so
 * they need shopWithDishes or a sign-in first.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.util.SpUtil;

import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoodManageActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /**
     * Signs in the owner of a new shop holding 热菜 (菜00, 菜01) and 凉菜 (套餐, a combo of 菜00), made as the
     * app's class, dish and combo screens send them; returns the ids of 菜00, 菜01, 套餐.
     */
    static String[] shopWithDishes(String mobile) {
        String shop = TestServer.addShop(mobile, "赵老板", "赵家菜馆");
        String[] cla = new String[2], ids = new String[3];
        // Two classes are created, 热菜 and then 凉菜. The "value" of each reply is the new class id.
        for (int c = 0; c < 2; c++) {
            cla[c] = TestServer.call("addFoodClass", "shop_id", shop, "itemname", c == 0 ? "热菜" : "凉菜", "is_attach", "0",
                    "printer_ids", "", "is_bind", "0", "sale_time", "", "id", "").getAsJsonObject().get("value").getAsString();
        }
        for (int f = 0; f < 3; f++) {
            // f / 2 maps f = 0 and 1 to the first class and f = 2 to the second. The first two
            // dishes are 菜00 and 菜01, and the third is 套餐 with is_suit set to 1.
            ids[f] = TestServer.call("addFood", "shop_id", shop, "edit_items", cla[f / 2], "id", "", "name", f < 2 ? "菜0" + f : "套餐",
                    "dprice", "20", "curr_dprice", "18", "supply_no", "999", "curr_supply_no", "999", "use_supply_no", "999",
                    "printer_conf_ids", "", "sku_info", "[]", "is_suit", f < 2 ? "0" : "1").getAsJsonObject().get("value").getAsString();
        }
        // The combo gets one required group with min and max of 1, and 菜00 (ids[0]) is its default
        // item. This link is why taking 菜00 off sale also stops 套餐.
        TestServer.call("addSuitSonFood", "shop_id", shop, "id", ids[2], "food_ids", "[{\"id\":\"\",\"name\":\"主食\",\"is_required\":1,"
                + "\"min_select_no\":1,\"max_select_no\":1,\"psr\":[{\"id\":\"\",\"sub_prod_id\":" + ids[0] + ",\"default_checked\":1}]}]");
        TestServer.signIn(mobile);
        return ids;
    }

    /** FoodManageActivity as home's toProduct starts it, once its rows are shown. */
    static FoodManageActivity open() {
        FoodManageActivity a = Robolectric.buildActivity(FoodManageActivity.class).setup().get();
        // Waits until the view state is not 3 and more than four child rows are laid out.
        TestServer.waitFor(() -> a.getCurrentViewState() != 3 && a.mFoodListView.getChildCount() > 4);
        return a;
    }

    static JsonObject dish(String id) {
        // Asks as the shop stored in the signed-in user's config.
        JsonObject o = TestServer.call("getFoodEditInfo", "shop_id", User.getUserConfig().shop_id, "id", id).getAsJsonObject();
        // Returns null when the reply has no "data", as happens for a deleted dish.
        return o.get("data") == null ? null : o.getAsJsonObject("data");
    }

    static String button(FoodManageActivity a, int row) {
        // getChildAt counts laid-out children from the first visible row, so row is a position
        // only while the list sits at its top.
        return ((TextView) a.mFoodListView.getChildAt(row).findViewById(R.id.ifm_off_or_on_food)).getText().toString();
    }

    @Test
    public void takesADishOffSaleWithItsCombo() {
        String[] ids = shopWithDishes("13800040001");
        FoodManageActivity a = open();
        assertEquals(2, a.mMenuClassify.getAdapter().getCount());
        assertEquals("菜00", ((TextView) a.mFoodListView.getChildAt(1).findViewById(R.id.ifm_food_name)).getText().toString());
        // Opening the list sets the SpUtil key "isProudct" plus the shop id to 1.
        assertEquals(1, SpUtil.getInt("isProudct" + User.getUserConfig().shop_id, 0));

        // Presses 沽清 on 菜00 in row 1 and confirms.
        a.mFoodListView.getChildAt(1).findViewById(R.id.ifm_off_or_on_food).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        TestServer.waitFor(() -> "沽清成功".equals(toast()));
        assertTrue(dish(ids[0]).get("is_stop").getAsBoolean());
        // The combo 套餐 is stopped as well, because 菜00 is its default item. 菜01 in row 2 keeps 沽清.
        assertTrue(dish(ids[2]).get("is_stop").getAsBoolean());
        assertEquals("上线", button(a, 1));
        assertEquals("沽清", button(a, 2));
        assertEquals("上线", button(a, 4));

        a.mFoodListView.performItemClick(null, a.mFoodListView.getCount() - 1, 0);   // the footer row opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aPullDuringTheFirstLoadEndsWithTheList() {
        shopWithDishes("13800040005");
        FoodManageActivity a = Robolectric.buildActivity(FoodManageActivity.class).setup().get();
        ((PtrHandler) ReflectionHelpers.getField(a.mMenuPtr, "mPtrHandler")).onRefreshBegin(a.mMenuPtr);
        TestServer.waitFor(() -> a.getCurrentViewState() == 0 && a.mFoodListView.getChildCount() > 4);
        assertEquals("菜01", name(a, 2));
    }

    @Test
    public void putsBackOnSaleOnlyWithAPositiveStock() {
        String[] ids = shopWithDishes("13800040002");
        // Stops 菜01 on the server before the list opens, so its row already offers 上线.
        TestServer.call("dineinStop", "shop_id", User.getUserConfig().shop_id, "pwd", User.getUserConfig().pwd, "id", ids[1]);
        FoodManageActivity a = open();
        assertEquals("上线", button(a, 2));
        // An empty stock, 1.5 and 0 are each refused with their own message, and none of them
        // reaches the server.
        String[][] refused = {{"", "剩余库存不能为空!"}, {"1.5", "剩余库存必须为整数!"}, {"0", "剩余库存必须大于0!"}};
        for (String[] r : refused) {
            a.mFoodListView.getChildAt(2).findViewById(R.id.ifm_off_or_on_food).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.ddf_left_food_num)).setText(r[0]);
            d.findViewById(R.id.ddf_right).performClick();
            assertEquals(r[1], toast());
        }
        assertTrue(dish(ids[1]).get("is_stop").getAsBoolean());

        a.mFoodListView.getChildAt(2).findViewById(R.id.ifm_off_or_on_food).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.ddf_left_food_num)).setText("5");
        d.findViewById(R.id.ddf_right).performClick();
        TestServer.waitFor(() -> "上线成功".equals(toast()));
        assertFalse(dish(ids[1]).get("is_stop").getAsBoolean());
        assertEquals(5, dish(ids[1]).get("curr_supply_no").getAsInt());
        // A successful put-back reloads the list. The button reads 沽清 only after the new rows are
        // laid out.
        TestServer.waitFor(() -> a.getCurrentViewState() == 0 && a.mFoodListView.getChildCount() > 4);
        assertEquals("沽清", button(a, 2));
    }

    @Test
    public void sortsWithinAClassOnlyAndUndoesARefusedSort() {
        String[] ids = shopWithDishes("13800040003");
        FoodManageActivity a = open();
        a.findViewById(R.id.afm_sort).performClick();
        // Idles the main looper so that sort mode is applied before the drag handles are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.mFoodListView.getChildAt(1).findViewById(R.id.drag_handle).getVisibility());

        // dragged up with the network gone: both the list and its class are back in their order
        TestServer.down();
        // Drags 菜01 above 菜00 while the network is down. On failure, both the shown rows and the
        // class list in mFoods, which holds these dishes at indices 1 and 2, are restored.
        a.dragSortListener.drop(2, 1);
        TestServer.waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        TestServer.get();
        assertEquals("菜00", name(a, 1));
        java.util.List<Foods.FoodItemEntity> hotItems = ((java.util.List<Foods>) ReflectionHelpers.getField(a, "mFoods")).get(0).foodItem;
        assertEquals("菜00", hotItems.get(1).food_name);
        assertEquals("菜01", hotItems.get(2).food_name);

        // With the network back, moving 菜00 below 菜01 succeeds. The test waits for the progress
        // dialog to close, then reads the new order from the server.
        a.dragSortListener.drop(1, 2);
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject hot = TestServer.call("foodList", "shop_id", User.getUserConfig().shop_id).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("菜01", hot.getAsJsonArray("foodItem").get(0).getAsJsonObject().get("food_name").getAsString());

        a.dragSortListener.drop(2, 4);
        // Dragging into the other class is refused locally, and 套餐 stays at position 4.
        assertEquals("不可跨越分类排序", toast());
        assertEquals("套餐", name(a, 4));

        // Deletes 菜01 on the server without the list knowing. The next drop is refused with 菜品不存在,
        // and the rows go back to 菜01 at 1 and 菜00 at 2.
        TestServer.call("deleteFood", "shop_id", User.getUserConfig().shop_id, "pwd", User.getUserConfig().pwd, "id", ids[1]);
        a.dragSortListener.drop(1, 2);
        TestServer.waitFor(() -> "菜品不存在".equals(toast()));
        assertEquals("菜01", name(a, 1));
        assertEquals("菜00", name(a, 2));
    }

    private static String name(FoodManageActivity a, int position) {
        // Reads the adapter item, so unlike button it does not depend on which rows are laid out.
        return ((Foods.FoodItemEntity) a.mFoodListView.getItemAtPosition(position)).food_name;
    }

    @Test
    public void showsTheEmptyAndErrorViews() {
        TestServer.addShop("13800040004", "钱老板", "钱家小店");
        TestServer.signIn("13800040004");
        FoodManageActivity empty = Robolectric.buildActivity(FoodManageActivity.class).setup().get();
        // A shop without dishes ends in view state 2, which shows tv_empty, and its sort button
        // only shows a toast.
        TestServer.waitFor(() -> empty.getCurrentViewState() == 2);
        assertNotNull(empty.findViewById(R.id.tv_empty));
        empty.findViewById(R.id.afm_sort).performClick();
        assertEquals("暂时没有菜品可以排序", toast());

        User user = User.getUserConfig();
        // writeToConfigFile persists the changed shop id, so the next activity loads for shop "1".
        // The server refuses it, giving view state 1 with the retry view.
        user.shop_id = "1";
        user.writeToConfigFile();
        FoodManageActivity failed = Robolectric.buildActivity(FoodManageActivity.class).setup().get();
        TestServer.waitFor(() -> failed.getCurrentViewState() == 1);
        assertNotNull(failed.findViewById(R.id.error_retry));
        assertEquals("店铺不存在", toast());
    }
}
