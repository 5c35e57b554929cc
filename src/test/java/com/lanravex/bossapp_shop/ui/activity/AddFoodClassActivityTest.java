/*
 * Robolectric tests drive AddFoodClassActivity through adding, editing and deleting a dish class,
 * and expose static helpers that the combo tests reuse. openFromMenu, pickTime and find walk the
 * real dialogs taken from ShadowDialog. click clears ClickUtil's static preClickTime before each
 * press, and classOf reads one class back from getFoodClassList by name. Each test signs the owner
 * in before it builds any activity, then checks both what the screen shows and what the server
 * holds.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.util.ClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFoodClassActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Opens the add-class screen from the dish manager's menu, as the owner does. */
    static AddFoodClassActivity openFromMenu(FoodManageActivity fm) {
        fm.findViewById(R.id.afm_add_food).performClick();
        // The add button opens a menu dialog; item 0 of its list leads to the class screen.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_listView);
        shadowOf(menu).performItemClick(0);
        return TestServer.next(fm, AddFoodClassActivity.class);
    }

    /** Picks a time in the open time picker and presses 确定. */
    static void pickTime(int hour, int minute) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Searches the latest dialog's view tree for the first TimePicker, then for a TextView
        // whose text is 确定.
        TimePicker picker = find(d.getWindow().getDecorView(), TimePicker.class, null);
        picker.setHour(hour);
        picker.setMinute(minute);
        find(d.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    /**
     * Depth-first search: returns v itself when it is an instance of type and its text matches (or
     * text is null), else the first match among its children in order, else null. A non-null text
     * casts the match to TextView, so type must then be TextView or a subclass.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, text);
            if (t != null) return t;
        }
        return null;
    }

    static void click(View v) {
        // Sets ClickUtil's static preClickTime to 0 by reflection before clicking, so the value
        // left by an earlier click in the same run does not carry into this one.
        ReflectionHelpers.setStaticField(ClickUtil.class, "preClickTime", 0L);
        v.performClick();
    }

    /** The class rows of the shop on the server. */
    static JsonObject classOf(String shop, String name) {
        // Scans the rows array and returns the first row whose itemname equals name; returns null
        // when no row matches.
        for (com.google.gson.JsonElement e : TestServer.call("getFoodClassList", "shop_id", shop).getAsJsonObject().getAsJsonArray("rows"))
            if (name.equals(e.getAsJsonObject().get("itemname").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void addsAClassWithTimesAndAPrinter() {
        String shop = TestServer.addShop("13800060001", "钱老板", "钱记饭庄");
        TestServer.signIn("13800060001");
        FoodManageActivity fm = Robolectric.buildActivity(FoodManageActivity.class).setup().get();
        AddFoodClassActivity a = openFromMenu(fm);

        a.mAafClassName.setValue("早餐");
        a.mAafStartTime.performClick();
        pickTime(7, 30);
        a.mAafEndTime.performClick();
        // The minute 5 is kept unpadded, so the expected sale_time is 7:30-10:5.
        pickTime(10, 5);
        a.mAafPrintConfig.performClick();
        Dialog printers = ReflectionHelpers.getField(a, "mSelectOptionsDialog");
        // Advances the main looper 500 ms before the printer list is read from the dialog's
        // private field.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = ReflectionHelpers.getField(printers, "mDialogSelectorListView");
        // Waits for three printer rows; the row at position 1 is expected to be 后厨.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);
        printers.findViewById(R.id.dialog_selector_confirm).performClick();
        assertEquals("后厨", ((TextView) a.mAafPrintConfig.findViewById(R.id.vacs_value)).getText().toString());

        click(a.mAafSave);
        // Save opens a confirm dialog, and its ddf_right button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals("保存成功", toast());
        JsonObject c = classOf(shop, "早餐");
        assertEquals("7:30-10:5", c.get("sale_time").getAsString());
        assertEquals("后厨", c.getAsJsonArray("printer_names").get(0).getAsString());
        // The dish manager that opened the screen must list the new class once the save is done.
        TestServer.waitFor(() -> fm.mMenuClassify.getAdapter() != null && fm.mMenuClassify.getAdapter().getCount() == 1);
    }

    /** Edit loads the saved times and printer and keeps them on save; delete takes the class and its dishes. */
    @Test
    public void editsAndDeletesAClass() {
        String shop = TestServer.addShop("13800060003", "周老板", "周记面馆");
        // Seeds the class with a printer id and a sale time, so the edit screen has saved values
        // to load.
        String id = TestServer.call("addFoodClass", "shop_id", shop, "itemname", "早餐", "printer_ids", "3796", "sale_time", "7:30-10:5")
                .getAsJsonObject().get("value").getAsString();
        TestServer.call("addFood", "shop_id", shop, "edit_items", id, "name", "豆浆", "dprice", "3", "curr_dprice", "3");
        TestServer.signIn("13800060003");
        // food_class_id, passed as a long, opens the screen in edit mode with the title 编辑分类.
        android.content.Intent edit = new android.content.Intent().putExtra("food_class_id", Long.parseLong(id));
        AddFoodClassActivity a = Robolectric.buildActivity(AddFoodClassActivity.class, edit).setup().get();
        TestServer.waitFor(() -> "早餐".equals(a.mAafClassName.getValue()));
        assertEquals("编辑分类", a.mAafcTitle.getToolBarTitle());
        assertEquals("7:30", ((TextView) a.mAafStartTime.findViewById(R.id.vacs_value)).getText().toString());
        assertEquals("后厨", ((TextView) a.mAafPrintConfig.findViewById(R.id.vacs_value)).getText().toString());
        a.mAafClassName.setValue("早点");
        click(a.mAafSave);
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        TestServer.waitFor(a::isFinishing);
        JsonObject c = classOf(shop, "早点");
        // Renaming keeps the class id, its times and its printer.
        assertEquals(id, c.get("id").getAsString());
        assertEquals("7:30-10:5", c.get("sale_time").getAsString());
        assertEquals("后厨", c.getAsJsonArray("printer_names").get(0).getAsString());

        // A second instance built from the same intent loads the renamed class and then deletes
        // it.
        AddFoodClassActivity d = Robolectric.buildActivity(AddFoodClassActivity.class, edit).setup().get();
        TestServer.waitFor(() -> "早点".equals(d.mAafClassName.getValue()));
        d.mAafcDeleteClass.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        TestServer.waitFor(d::isFinishing);
        assertEquals("删除成功", toast());
        // Deleting the class also removes its dish 豆浆, so both the class count and the dish list
        // drop to zero.
        assertEquals(0, TestServer.call("getFoodClassList", "shop_id", shop).getAsJsonObject().get("records").getAsInt());
        assertEquals(0, TestServer.call("foodList", "shop_id", shop).getAsJsonObject().getAsJsonArray("data").size());
    }

    @Test
    public void refusesAStartAfterTheEnd() {
        TestServer.addShop("13800060002", "孙老板", "孙家铺子");
        TestServer.signIn("13800060002");
        AddFoodClassActivity a = Robolectric.buildActivity(AddFoodClassActivity.class).setup().get();
        // The end is picked first so the start has something to be checked against; a start equal
        // to the end, 9:00, is refused, its picker stays open and startTime stays null.
        a.mAafEndTime.performClick();
        pickTime(9, 0);
        a.mAafStartTime.performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        pickTime(9, 0);
        assertEquals("开始时间不能大于等于结束时间！", toast());
        assertTrue(start.isShowing());
        assertEquals(null, a.getAddFoodClass().startTime);

        a.mAafClassName.setValue("夜宵");
        click(a.mAafSave);
        // With a name but no start time, the save stops at the start check and the screen stays
        // open.
        assertEquals("请选择开始时间", toast());
        assertFalse(a.isFinishing());
    }
}
