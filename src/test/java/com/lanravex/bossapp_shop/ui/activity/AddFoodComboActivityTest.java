/*
 * Robolectric tests drive the combo screen AddFoodComboActivity together with AddedOptionActivity,
 * which builds one option group, and SelectSonFoodActivity, which picks that group's dishes. shop
 * seeds a class 热菜 with two dishes and signs the owner in. addOption walks all three screens to
 * add one group, edit builds the intent that reopens a combo, and combo reads the server's edit
 * info back for assertions. The screens share static state, AddFoodComboActivity.mAddFoodCombo and
 * AddedOptionActivity.mFoodGroup, which some tests set or read directly to reach a check. The
 * click helper comes from AddFoodClassActivityTest and the option-count reading from
 * AddFoodCouponActivityTest.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Dialog;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.AddFoodCombo;
import com.lanravex.bossapp_shop.entity.FoodClass;
import com.lanravex.bossapp_shop.entity.Foods;
import com.lanravex.bossapp_shop.entity.SelectorOptionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.lanravex.bossapp_shop.ui.activity.AddFoodClassActivityTest.click;
import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFoodComboActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** A shop with class 热菜 holding two dishes, its owner signed in; returns the shop id. */
    static String shop(String mobile) {
        String shop = TestServer.addShop(mobile, "吴老板", "吴家小厨");
        // cla is the new class id, used as edit_items for both dishes, each with dprice 20 and
        // curr_dprice 18.
        String cla = TestServer.call("addFoodClass", "shop_id", shop, "itemname", "热菜").getAsJsonObject().get("value").getAsString();
        for (String name : new String[]{"宫保鸡丁", "鱼香肉丝"})
            TestServer.call("addFood", "shop_id", shop, "edit_items", cla, "name", name, "dprice", "20", "curr_dprice", "18");
        TestServer.signIn(mobile);
        return shop;
    }

    static JsonObject combo(String shop, String id) {
        // Returns the data object of getFoodSuitEditInfo; the tests read name, memo,
        // curr_supply_no, src_pic_url and itemGroupList from it.
        return TestServer.call("getFoodSuitEditInfo", "shop_id", shop, "id", id).getAsJsonObject().getAsJsonObject("data");
    }

    /** Adds an option named name with both dishes of the shop, from the combo screen. */
    static void addOption(AddFoodComboActivity combo, String name) {
        combo.mAafAddFoodAttr.performClick();
        AddedOptionActivity option = TestServer.next(combo, AddedOptionActivity.class);
        option.mAaoGroupName.setValue(name);
        option.mAaoAddSonFood.performClick();
        SelectSonFoodActivity son = TestServer.next(option, SelectSonFoodActivity.class);
        TestServer.waitFor(() -> son.mAssfFood.getAdapter().getCount() == 4);  // header, 2 dishes, footer
        // Positions 1 and 2 are the two dishes between the header and the footer.
        shadowOf(son.mAssfFood).performItemClick(1);
        shadowOf(son.mAssfFood).performItemClick(2);
        click(son.mAssfSave);
        // The option screen must list both picked dishes before its own save is pressed and
        // confirmed.
        assertEquals(2, option.mAaoSonFoodListView.getAdapter().getCount());
        option.mAaoSave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
    }

    /** The intent that opens the combo with this id for editing, as its row's 编辑 does. */
    static android.content.Intent edit(String id) {
        // The screen reads the whole entry from the edit_info extra; food_id names the combo,
        // is_suit 1 marks it as a combo and select is cleared.
        Foods.FoodItemEntity food = new Foods.FoodItemEntity();
        food.food_id = Long.parseLong(id);
        food.is_suit = 1;
        food.select = null;
        return new android.content.Intent().putExtra("edit_info", food);
    }

    static int dishRows(FoodManageActivity fm) {
        // Counts rows of the dish manager's private mAdapter; for the seeded shop the tests expect
        // 3, then 4 once a combo is added.
        return ((android.widget.Adapter) ReflectionHelpers.getField(fm, "mAdapter")).getCount();
    }

    @Test
    public void savesAComboWithAnOptionOfTwoDishes() throws Exception {
        String shop = shop("13800060011");
        FoodManageActivity fm = Robolectric.buildActivity(FoodManageActivity.class).setup().get();
        TestServer.waitFor(() -> dishRows(fm) == 3);
        fm.findViewById(R.id.afm_add_food).performClick();
        // Item 2 of the add menu opens the combo screen, where the class tests use item 0 for the
        // class screen.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_listView)).performItemClick(2);
        AddFoodComboActivity a = TestServer.next(fm, AddFoodComboActivity.class);

        a.mAafcFoodName.setValue("双人餐");
        a.mAafcFoodPrice.setValue("30");
        a.mAafcFoodMemo.setText("两人份含饮料");
        a.mAafcSelectClass.performClick();
        Dialog classes = ReflectionHelpers.getField(a, "mSelectClassDialog");
        // Gives the class dialog 500 ms before its list is read; the shop's one class, 热菜, is then
        // picked at position 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = ReflectionHelpers.getField(classes, "mDialogSelectorListView");
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        addOption(a, "主菜");
        assertEquals(1, a.mAafcListView.getAdapter().getCount());

        // A four-byte file that starts with the PNG signature is placed where the crop step leaves
        // its result; the server later serves exactly those 4 bytes from src_pic_url.
        java.io.File photo = java.io.File.createTempFile("combo", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        AddFoodComboActivity.mAddFoodCombo.imageFile = photo;   // as the crop step leaves it
        click(a.mAafcSave);
        TestServer.waitFor(a::isFinishing);
        assertEquals("保存成功", toast());
        TestServer.waitFor(() -> dishRows(fm) == 4);
        // The new combo is item 2 of the first class's foodItem list, after the two seeded dishes.
        String id = TestServer.call("foodList", "shop_id", shop).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("foodItem").get(2).getAsJsonObject().get("food_id").getAsString();
        JsonObject c = combo(shop, id);
        assertEquals("双人餐", c.get("name").getAsString());
        // No stock was typed in, and the saved combo is expected to carry curr_supply_no 999.
        assertEquals(999, c.get("curr_supply_no").getAsInt());
        assertEquals(4, new java.net.URL(c.get("src_pic_url").getAsString()).openStream().readAllBytes().length);
        JsonArray groups = c.getAsJsonArray("itemGroupList");
        assertEquals(1, groups.size());
        assertEquals("主菜", groups.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, groups.get(0).getAsJsonObject().getAsJsonArray("productList").size());
        assertEquals("两人份含饮料", c.get("memo").getAsString());

        // reopened for editing, the description is back in its field
        AddFoodComboActivity e = Robolectric.buildActivity(AddFoodComboActivity.class, edit(id)).setup().get();
        TestServer.waitFor(() -> "双人餐".equals(e.mAafcFoodName.getValue()));
        assertEquals("两人份含饮料", e.mAafcFoodMemo.getText().toString());
    }

    /** Edit loads the combo; an extra price and an attribute set on a dish of its group are saved into the same group; delete removes it. */
    @Test
    public void editsAComboGroupAndDeletesTheCombo() {
        String shop = TestServer.addShop("13800060013", "郑老板", "郑记");
        String cla = TestServer.call("addFoodClass", "shop_id", shop, "itemname", "热菜").getAsJsonObject().get("value").getAsString();
        // saveAttrs answers with the attribute id under value and its value ids under data; each
        // SKU entry is attrId:valueId followed by a semicolon, so attribute 5 with values 8 and 9
        // gives [{"p_ppties":"5:8;"},{"p_ppties":"5:9;"}].
        JsonObject attr = TestServer.call("saveAttrs", "shop_id", shop, "name", "{\"name\":\"辣度\"}", "values", "[{\"value\":\"微辣\"},{\"value\":\"特辣\"}]").getAsJsonObject();
        String at = attr.getAsJsonObject("value").get("id").getAsString();
        String sku = "[{\"p_ppties\":\"" + at + ":" + attr.getAsJsonArray("data").get(0).getAsJsonObject().get("id") + ";\"},{\"p_ppties\":\""
                + at + ":" + attr.getAsJsonArray("data").get(1).getAsJsonObject().get("id") + ";\"}]";
        String d1 = TestServer.call("addFood", "shop_id", shop, "edit_items", cla, "name", "水煮鱼", "sku_info", sku).getAsJsonObject().get("value").getAsString();
        String d2 = TestServer.call("addFood", "shop_id", shop, "edit_items", cla, "name", "米饭").getAsJsonObject().get("value").getAsString();
        // The combo itself is added as a dish with is_suit 1 and curr_dprice 25.
        String id = TestServer.call("addFood", "shop_id", shop, "edit_items", cla, "name", "单人餐", "is_suit", "1", "curr_dprice", "25").getAsJsonObject().get("value").getAsString();
        // Adds one group 主食 holding both dishes by sub_prod_id; its server id is kept in group so
        // the edit can be checked to reuse it.
        TestServer.call("addSuitSonFood", "shop_id", shop, "id", id, "food_ids", "[{\"name\":\"主食\",\"psr\":[{\"sub_prod_id\":" + d1 + "},{\"sub_prod_id\":" + d2 + "}]}]");
        String group = combo(shop, id).getAsJsonArray("itemGroupList").get(0).getAsJsonObject().get("id").getAsString();
        TestServer.signIn("13800060013");
        android.content.Intent edit = edit(id);
        AddFoodComboActivity a = Robolectric.buildActivity(AddFoodComboActivity.class, edit).setup().get();
        TestServer.waitFor(() -> "单人餐".equals(a.mAafcFoodName.getValue()));
        assertEquals("编辑套餐", a.mAafcTitle.getToolBarTitle());
        // The stored price 25 comes back as the text 25.0.
        assertEquals("25.0", a.mAafcFoodPrice.getValue());

        shadowOf(a.mAafcListView).performItemClick(0);
        AddedOptionActivity option = TestServer.next(a, AddedOptionActivity.class);
        assertEquals("主食", option.mAaoGroupName.getValue());
        // A group of two dishes in single-choice mode reads 2选1.
        assertEquals("2选1", AddFoodCouponActivityTest.shown(option.mAaoSelectCount));
        option.mAaoAddSonFood.performClick();
        SelectSonFoodActivity son = TestServer.next(option, SelectSonFoodActivity.class);
        TestServer.waitFor(() -> son.mAssfFood.getAdapter().getCount() == 4);
        // Both of the group's dishes arrive already selected, and a click on the footer at
        // position 3 leaves that count unchanged.
        assertEquals(2, son.getSelectFoodItem().size());
        shadowOf(son.mAssfFood).performItemClick(3);   // the footer row selects nothing
        assertEquals(2, son.getSelectFoodItem().size());
        // Child 1 of the list, after the header, is the first dish, 水煮鱼.
        android.view.View row = son.mAssfFood.getChildAt(1);
        row.findViewById(R.id.issf_food_add_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((com.lanravex.bossapp_shop.widget.AddCouponEditTextView) price.findViewById(R.id.dap_price)).setValue(".");
        price.findViewById(R.id.ddf_right).performClick();
        // A lone dot is refused as an extra price; the dialog is opened again and 2 is entered.
        assertEquals("加价格式不正确", toast());
        row.findViewById(R.id.issf_food_add_price).performClick();
        price = ShadowDialog.getLatestDialog();
        ((com.lanravex.bossapp_shop.widget.AddCouponEditTextView) price.findViewById(R.id.dap_price)).setValue("2");
        price.findViewById(R.id.ddf_right).performClick();
        row.findViewById(R.id.issf_food_select_attr).performClick();
        Dialog attrs = ShadowDialog.getLatestDialog();
        ListView attrList = ReflectionHelpers.getField(attrs, "attrListView");
        // Waits for the attribute dialog's one row, then clicks the second child of its flow
        // layout, expected to be 特辣.
        TestServer.waitFor(() -> attrList.getChildCount() == 1);
        ((android.view.ViewGroup) attrList.getChildAt(0).findViewById(R.id.isa_flowLayout)).getChildAt(1).performClick();
        attrs.findViewById(R.id.ddf_right).performClick();
        click(son.mAssfSave);
        option.mAaoSave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        // Closing the option and saving the combo sends the changed group to the server before the
        // checks below.
        click(a.mAafcSave);
        TestServer.waitFor(a::isFinishing);

        JsonObject g = combo(shop, id).getAsJsonArray("itemGroupList").get(0).getAsJsonObject();
        // The edited group keeps its server id instead of being created anew.
        assertEquals(group, g.get("id").getAsString());
        JsonObject fish = g.getAsJsonArray("productList").get(0).getAsJsonObject();
        assertEquals(2.0, fish.get("inc_price").getAsDouble(), 0);
        // subPropList is a JSON string that holds the picked value's id and its name 特辣.
        assertEquals("[{\"p_value_id\":" + attr.getAsJsonArray("data").get(1).getAsJsonObject().get("id") + ",\"sku_name\":\"特辣\"}]",
                fish.getAsJsonArray("productPertiesList").get(0).getAsJsonObject().get("subPropList").getAsString());

        AddFoodComboActivity d = Robolectric.buildActivity(AddFoodComboActivity.class, edit).setup().get();
        TestServer.waitFor(() -> "单人餐".equals(d.mAafcFoodName.getValue()));
        // A new instance built from the same intent deletes the combo after confirmation.
        click(d.mDeleteFoodSuit);
        ShadowDialog.getLatestDialog().findViewById(R.id.ddf_right).performClick();
        TestServer.waitFor(d::isFinishing);
        // After deletion, the edit info call answers with the message 菜品不存在.
        assertEquals("菜品不存在", TestServer.call("getFoodSuitEditInfo", "shop_id", shop, "id", id).getAsJsonObject().get("message").getAsString());
    }

    /** Picks the row at position in the dialog's list, once the list has had its 500 ms to show. */
    static void pick(Dialog d, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf((ListView) d.findViewById(R.id.dialog_selector_listView)).performItemClick(position);
    }

    /**
     * Opens the choice-count dialog from the option screen and returns it from the private field
     * mSelectProductFlagDialog.
     */
    static Dialog counts(AddedOptionActivity option) {
        option.mAaoSelectCount.performClick();
        return ReflectionHelpers.getField(option, "mSelectProductFlagDialog");
    }

    @Test
    public void optionCountStaysWithinItsDishesAndChoiceMode() {
        shop("13800060014");
        AddFoodComboActivity combo = Robolectric.buildActivity(AddFoodComboActivity.class).setup().get();
        addOption(combo, "主菜");
        shadowOf(combo.mAafcListView).performItemClick(0);
        AddedOptionActivity option = TestServer.next(combo, AddedOptionActivity.class);
        // Copies the group's dishes, so the lists later passed to processSelectFoods stay
        // independent of mFoodGroup.foods.
        java.util.ArrayList<Foods.FoodItemEntity> dishes = new java.util.ArrayList<>(AddedOptionActivity.mFoodGroup.foods);
        option.mAaoMultiple.performClick();
        // Position 0 of the choice-mode dialog is multiple choice, and count position 1 then reads
        // 2选2.
        pick(ShadowDialog.getLatestDialog(), 0);   // 多选
        pick(counts(option), 1);   // 2选2
        assertEquals("2选2", AddFoodCouponActivityTest.shown(option.mAaoSelectCount));

        // With the dishes cut down to one, the count is brought down to 1选1.
        option.processSelectFoods(new java.util.ArrayList<>(dishes.subList(0, 1)));
        assertEquals("1选1", AddFoodCouponActivityTest.shown(option.mAaoSelectCount));
        // Both dishes are restored and 2选2 is picked again before switching back to single choice.
        option.processSelectFoods(new java.util.ArrayList<>(dishes));
        pick(counts(option), 1);
        option.mAaoMultiple.performClick();
        pick(ShadowDialog.getLatestDialog(), 1);   // 单选
        // Switching to single choice sets the count back to 1, both in the shown text 2选1 and in
        // mFoodGroup.selectCount.
        assertEquals("2选1", AddFoodCouponActivityTest.shown(option.mAaoSelectCount));
        assertEquals(1, AddedOptionActivity.mFoodGroup.selectCount);
    }

    /** A camera picture that does not decode still goes to the crop step, at the screen's width. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anUndecodablePhotoStillGoesToTheCrop() throws Exception {
        shop("13800060015");
        AddFoodComboActivity combo = Robolectric.buildActivity(AddFoodComboActivity.class).setup().get();
        // Grants camera and storage permissions so the camera choice can start its intent.
        shadowOf(combo.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(combo.mAafcSelectImage);
        ((ListView) ReflectionHelpers.getField(ReflectionHelpers.getField(combo, "mAddSelectImgDialog"), "mAfsdListView")).performItemClick(null, 0, 0);
        android.content.Intent camera = shadowOf(combo).getNextStartedActivity();
        java.io.File photo = com.lanravex.bossapp_shop.util.FileUtil.getUriFile(combo, camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        photo.getParentFile().mkdirs();
        // Writes four bytes that are not an image, then delivers RESULT_OK for the camera request.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(combo).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        android.content.Intent crop = shadowOf(combo).getNextStartedActivity();
        // The next started activity is the crop request, and its outputX must equal the screen
        // width in pixels.
        assertEquals(com.lanravex.bossapp_shop.util.SystemUtil.getWindowScreen().widthPixels, crop.getIntExtra("outputX", 0));
    }

    @Test
    public void refusesAnOptionWithoutDishesOrWithATakenNameAndAComboBelowZero() {
        shop("13800060012");
        AddFoodComboActivity combo = Robolectric.buildActivity(AddFoodComboActivity.class).setup().get();
        combo.mAafAddFoodAttr.performClick();
        AddedOptionActivity option = TestServer.next(combo, AddedOptionActivity.class);
        option.mAaoGroupName.setValue("饮料");
        option.mAaoSave.performClick();
        // An option that has a name but no dishes is refused with 菜品不能为空.
        assertEquals("菜品不能为空", toast());

        // cola carries p_price -11, which the combo's save later refuses as a negative extra
        // price.
        Foods.FoodItemEntity cola = new Foods.FoodItemEntity("", 1, false);
        cola.p_price = -11;
        AddFoodCombo.FoodGroup drinks = new AddFoodCombo.FoodGroup();
        drinks.group_id = 1;
        drinks.groupName = "饮料";
        drinks.foods = new java.util.ArrayList<>(java.util.Collections.singletonList(cola));
        // processGroup puts a group named 饮料 into the combo, so the option screen's same name
        // counts as taken.
        combo.processGroup(drinks);
        option.processSelectFoods(new java.util.ArrayList<>(java.util.Collections.singletonList(cola)));
        option.mAaoSave.performClick();
        assertEquals("选项名不可重复", toast());
        assertFalse(option.isFinishing());

        // Sets a selected class straight on the static mAddFoodCombo, so saving gets past the
        // class check to the later checks.
        AddFoodComboActivity.mAddFoodCombo.selectFoodClass = java.util.Collections.singletonList(new SelectorOptionInfo("热菜", 1, new FoodClass.RowsEntity(1, "热菜")));
        combo.mAafcFoodName.setValue("可乐套餐");
        // A lone dot fails the price format check first; with price 10 the save stops at the
        // negative extra price, and then at stock 0.
        combo.mAafcFoodPrice.setValue(".");
        click(combo.mAafcSave);
        assertEquals("价格格式不正确", toast());
        combo.mAafcFoodPrice.setValue("10");
        click(combo.mAafcSave);
        assertEquals("套餐选项菜品加价不能小于0", toast());
        combo.mAafcFoodMaxnum.setValue("0");
        click(combo.mAafcSave);
        assertEquals("菜品库存数必须大于0", toast());
        // None of the refused saves closes the combo screen.
        assertFalse(combo.isFinishing());
    }
}
