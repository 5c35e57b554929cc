/*
 * Robolectric tests of the dish detail screen, opened by tapping 菜01 in the dish list. One test
 * deletes the dish and checks that both the server and the open list drop it. The other stops the
 * dish's sale and puts it back, refusing a stock of 0. The tests reuse FoodManageActivityTest's
 * seeded shop and its helpers that read dishes from the server and row buttons from the list. Each
 * click is preceded by a pause, because the app ignores clicks that come too close together.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lanravex.bossapp_shop.ui.activity.FoodManageActivityTest.button;
import static com.lanravex.bossapp_shop.ui.activity.FoodManageActivityTest.dish;
import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoodDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** The list of the shop, and the detail of its second row (菜01) opened by a tap on it. */
    private static FoodDetailActivity detail(FoodManageActivity list) {
        // In the list that shopWithDishes builds, 菜00 is at position 1, 菜01 at 2 and 套餐 at 4.
        list.mFoodListView.performItemClick(list.mFoodListView.getChildAt(2), 2, 0);
        FoodDetailActivity d = TestServer.next(list, FoodDetailActivity.class);
        // View state 0 is the loaded detail. The name check then confirms that the tap opened the
        // intended dish.
        TestServer.waitFor(() -> d.getCurrentViewState() == 0);
        assertEquals("菜01", d.mFoodDetailsName.getText().toString());
        return d;
    }

    private static void pause() throws InterruptedException {
        Thread.sleep(550);   // ClickUtil drops clicks closer than 500 ms
    }

    /**
     * Presses the sale button, enters the stock in the dialog's field, then presses its right
     * button. The caller reads the toast or polls for the outcome.
     */
    private static void putOnSale(FoodDetailActivity d, String stock) throws InterruptedException {
        pause();
        d.mFoodDetailsUpDown.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.ddf_left_food_num)).setText(stock);
        dialog.findViewById(R.id.ddf_right).performClick();
    }

    @Test
    public void deletesTheDishAndTheListDropsIt() throws Exception {
        String[] ids = FoodManageActivityTest.shopWithDishes("13800040011");
        FoodManageActivity list = FoodManageActivityTest.open();
        FoodDetailActivity d = detail(list);
        pause();
        d.mFoodDetailsDelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        TestServer.waitFor(d::isFinishing);
        // dish returns null once the server no longer has data for that id.
        assertNull(dish(ids[1]));
        TestServer.waitFor(() -> "删除成功".equals(toast()));
        // The adapter goes from six rows to five, and 套餐 moves up from position 4 to 3.
        assertEquals(5, list.mFoodListView.getAdapter().getCount());
        assertEquals("套餐", ((TextView) list.mFoodListView.getChildAt(3).findViewById(R.id.ifm_food_name)).getText().toString());
    }

    @Test
    public void stopsAndPutsBackOnSaleWithAPositiveStock() throws Exception {
        String[] ids = FoodManageActivityTest.shopWithDishes("13800040012");
        FoodManageActivity list = FoodManageActivityTest.open();
        FoodDetailActivity d = detail(list);
        pause();
        d.mFoodDetailsUpDown.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        // A stopped dish's button offers 上线. The server marks it is_stop, and the list's row 2
        // follows.
        TestServer.waitFor(() -> "上线".contentEquals(d.mFoodDetailsUpDown.getText()));
        assertTrue(dish(ids[1]).get("is_stop").getAsBoolean());
        TestServer.waitFor(() -> "上线".equals(button(list, 2)));

        putOnSale(d, "0");
        // A stock of 0 is refused locally with a toast, and the dish stays stopped.
        assertEquals("剩余库存必须大于0!", toast());
        putOnSale(d, "3");
        TestServer.waitFor(() -> "沽清".contentEquals(d.mFoodDetailsUpDown.getText()));
        // Putting the dish back on sale with 3 stores 3 as its current stock.
        assertEquals(3, dish(ids[1]).get("curr_supply_no").getAsInt());
        // The list reloads, so the test waits for the load to finish, for the rows to be laid out,
        // and for row 2's button text.
        TestServer.waitFor(() -> list.getCurrentViewState() == 0 && list.mFoodListView.getChildCount() > 4 && "沽清".equals(button(list, 2)));
    }
}
