/*
 * Robolectric tests of AddFoodActivity against the in-process TestServer. Each test sets up a new
 * owner with its own mobile number, builds the activity, fills in a dish or loads one created on
 * the server, saves or deletes it through a confirmation dialog, and then checks the server's
 * foodList and getFoodEditInfo answers. Private widgets and dialogs are reached by field name
 * through ReflectionHelpers, so renaming those fields in the activity or dialogs breaks these
 * tests. The shop, class and attribute ids are shared fields filled by owner, which every test
 * calls first.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.util.FileUtil;
import com.lanravex.bossapp_shop.widget.SelectOptionsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFoodActivityTest {

    /**
     * Ids set by owner(): the shop, its food class 面食 and its attribute 辣度.
     */
    private String shop;
    private int cla, attr;

    @Before
    public void setUp() {
        // Starts the server on first use and points the app's base URL at it again before every
        // test.
        TestServer.get();
    }

    /** A signed-in owner whose shop has the class 面食 and the attribute 辣度 (微辣, 特辣). */
    private void owner(String mobile) {
        shop = TestServer.addShop(mobile, "李老板", "李家面馆");
        TestServer.signIn(mobile);
        // addFoodClass answers the new class id in value; saveAttrs answers the attribute object
        // in value, whose id is kept.
        cla = TestServer.call("addFoodClass", "shop_id", shop, "itemname", "面食").getAsJsonObject().get("value").getAsInt();
        attr = TestServer.call("saveAttrs", "shop_id", shop, "name", "{\"name\":\"辣度\"}", "values", "[{\"value\":\"微辣\"},{\"value\":\"特辣\"}]")
                .getAsJsonObject().getAsJsonObject("value").get("id").getAsInt();
    }

    /** Opens the picker under the field, waits for the server's options and taps the first. */
    private SelectOptionsDialog pickFirst(AddFoodActivity a, View field, String dialog) {
        // Advancing the looper by 500 ms lets delayed posts run, such as the options result and
        // the dialog showing.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The dialog is read from the activity field named by dialog, so that string must match
        // the field name.
        SelectOptionsDialog d = ReflectionHelpers.getField(a, dialog);
        ListView list = ReflectionHelpers.getField(d, "mDialogSelectorListView");
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        // Clicks item 0 with no row view; the list's item click listener makes the choice.
        list.performItemClick(null, 0, 0);
        return d;
    }

    private void confirmSave(AddFoodActivity a) {
        // Save opens mAddFoodDialog, its right button confirms, and the wait ends once the
        // activity is finishing after the server answers.
        a.mAafSave.performClick();
        ((DefaultDialog) ReflectionHelpers.getField(a, "mAddFoodDialog")).mDdfRight.performClick();
        TestServer.waitFor(a::isFinishing);
    }

    private JsonObject editInfo(int id) {
        // The data object of getFoodEditInfo, from which the tests read printer_list, sku_list and
        // curr_dprice.
        return TestServer.call("getFoodEditInfo", "shop_id", shop, "id", "" + id).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Opaque blue in ARGB, compared with the first pixel of the shown picture.
     */
    static final int BLUE = 0xff1565c0;

    /** A blue PNG picture of the given size, as a camera or the crop screen leaves it. */
    static void png(File f, int width, int height) throws java.io.IOException {
        // Missing parent directories are created so the file can be written at the path the intent
        // names.
        f.getParentFile().mkdirs();
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, BLUE);
        try (java.io.OutputStream out = Files.newOutputStream(f.toPath())) {
            // Lossless PNG keeps the colour exact, so the pixel check can use equality.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedDishIsListed() throws Exception {
        owner("13800050001");
        AddFoodActivity a = Robolectric.buildActivity(AddFoodActivity.class).setup().get();
        a.mAafFoodName.setValue("牛肉面");
        a.mAafFoodPrice.setValue("18");
        // The class picker takes effect on the tap alone; the printer picker is also confirmed
        // with its button.
        pickFirst(a, a.mAafSelectClass, "mSelectClassDialog");
        ((TextView) ReflectionHelpers.getField(pickFirst(a, a.mAafSelectPrinter, "mSelectPrinterDialog"), "mDialogSelectorConfirm")).performClick();

        // 属性: 特辣 tapped on the attribute screen
        a.mAddFoodAttr.performClick();
        // next() passes over any other activities started and builds the attribute screen from its
        // own intent.
        AddFoodAttrActivity attrs = TestServer.next(a, AddFoodAttrActivity.class);
        // One row, for the one attribute 辣度.
        TestServer.waitFor(() -> attrs.mAafaListView.getAdapter().getCount() == 1);
        // getView builds a fresh row; child 1 of its flow layout is the second value, 特辣.
        View row = attrs.mAafaListView.getAdapter().getView(0, null, attrs.mAafaListView);
        ((ViewGroup) row.findViewById(R.id.iaa_flowLayout)).getChildAt(1).performClick();
        // Saving finishes the attribute screen, and the dish screen then lists the chosen value as
        // one row.
        attrs.mAafaSave.performClick();
        assertTrue(attrs.isFinishing());
        assertEquals(1, a.mAafListView.getAdapter().getCount());

        // 拍照: the camera's picture is decoded for the crop size, then the crop is shown
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permissions already granted, item 0 of the image dialog starts the camera
        // intent straight away.
        a.mAafSelectImage.performClick();
        ((ListView) ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mAddSelectImgDialog"), "mAfsdListView")).performItemClick(null, 0, 0);
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The test writes the camera's picture itself, 200 by 120 px, at the file behind the
        // intent's EXTRA_OUTPUT.
        png(FileUtil.getUriFile(a, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 200, 120);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        // For this 200 by 120 picture the crop request is expected to ask for an output width of
        // 120.
        assertEquals(120, crop.getIntExtra("outputX", 0));
        // The crop result is likewise written by the test, a 120 px square at the crop intent's
        // output path.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 120, 120);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        // Waits until the image view holds a bitmap whose first pixel is BLUE, meaning the cropped
        // file was loaded.
        TestServer.waitFor(() -> a.mAafSelectImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) a.mAafSelectImage.getDrawable()).getBitmap().getPixel(0, 0) == BLUE);

        confirmSave(a);
        // The new dish is read as the first item of the first class in foodList.
        JsonObject item = TestServer.call("foodList", "shop_id", shop).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("foodItem").get(0).getAsJsonObject();
        assertEquals("牛肉面", item.get("food_name").getAsString());
        // The stored picture URL is expected under /dd_op/img/ on the server.
        assertTrue(item.get("pic_url").getAsString().contains("/dd_op/img/"));
        JsonObject info = editInfo(item.get("food_id").getAsInt());
        // 酒店总台 is the area_name the server reports for the printer picked first.
        assertEquals("酒店总台", info.getAsJsonArray("printer_list").get(0).getAsJsonObject().get("area_name").getAsString());
        assertEquals("特辣", info.getAsJsonArray("sku_list").get(0).getAsJsonObject().get("sku_name").getAsString());
    }

    @Test
    public void dishWithoutClassIsRefused() {
        owner("13800050002");
        AddFoodActivity a = Robolectric.buildActivity(AddFoodActivity.class).setup().get();
        a.mAafFoodName.setValue("牛肉面");
        // A lone dot fails the price check, which runs before the class check, so the price toast
        // comes first.
        a.mAafFoodPrice.setValue(".");
        a.mAafSave.performClick();
        assertEquals("菜品价格格式不正确", toast());
        a.mAafFoodPrice.setValue("18");
        a.mAafSave.performClick();
        assertEquals("还没有选择分类", toast());
        // No confirmation dialog was ever created, so the failed checks stopped the save before
        // asking.
        assertNull(ReflectionHelpers.getField(a, "mAddFoodDialog"));
    }

    /** A dish saved on the server, with printer 3796 and the value 微辣, opened for editing. */
    private AddFoodActivity edit(String mobile) {
        owner(mobile);
        // Id of 微辣, the first value of the attribute.
        int vid = TestServer.call("getAttrList", "shop_id", shop).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("values").get(0).getAsJsonObject().get("id").getAsInt();
        Foods.FoodItemEntity food = new Foods.FoodItemEntity();
        // The dish is created directly on the server with class cla, price 12, printer 3796 and
        // one sku made of attr and vid, priced 1.
        food.food_id = TestServer.call("addFood", "shop_id", shop, "edit_items", "" + cla, "name", "凉面", "curr_dprice", "12", "use_supply_no", "50", "printer_conf_ids", "3796",
                "sku_info", "[{\"p_ppties\":\"" + attr + ":" + vid + "\",\"price\":1}]").getAsJsonObject().get("value").getAsInt();
        // The class id travels with food_id in the edit_info extra; the test then waits until the
        // name field shows 凉面.
        food.affClassId = cla;
        AddFoodActivity a = Robolectric.buildActivity(AddFoodActivity.class, new Intent().putExtra("edit_info", food)).setup().get();
        TestServer.waitFor(() -> "凉面".equals(a.mAafFoodName.getValue()));
        return a;
    }

    @Test
    public void editedDishKeepsItsIdAndAttributes() {
        AddFoodActivity a = edit("13800050003");
        // The stored price 12 is expected in the field as 12.0.
        assertEquals("12.0", a.mAafFoodPrice.getValue());
        assertEquals(1, a.mAafListView.getAdapter().getCount());
        a.mAafFoodPrice.setValue("15");
        confirmSave(a);
        JsonArray items = TestServer.call("foodList", "shop_id", shop).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("foodItem");
        // Still one dish: saving an edit changes the existing dish instead of adding another.
        assertEquals(1, items.size());
        JsonObject info = editInfo(items.get(0).getAsJsonObject().get("food_id").getAsInt());
        assertEquals(15.0, info.get("curr_dprice").getAsDouble(), 0);
        // 后厨 is the area the server reports for printer 3796, kept from the loaded dish.
        assertEquals("后厨", info.getAsJsonArray("printer_list").get(0).getAsJsonObject().get("area_name").getAsString());
        // The sku's price of 1 is expected to survive the edit.
        assertEquals(1.0, info.getAsJsonArray("sku_list").get(0).getAsJsonObject().get("price").getAsDouble(), 0);
    }

    @Test
    public void deletedDishLeavesTheList() {
        AddFoodActivity a = edit("13800050004");
        // Delete asks through mDeleteFoodDialog; confirming it finishes the activity once the
        // server answers.
        a.mAafcDelete.performClick();
        ((DefaultDialog) ReflectionHelpers.getField(a, "mDeleteFoodDialog")).mDdfRight.performClick();
        TestServer.waitFor(a::isFinishing);
        // The class stays in data with an empty foodItem list.
        assertEquals(0, TestServer.call("foodList", "shop_id", shop).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("foodItem").size());
    }
}
