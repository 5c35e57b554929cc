/*
 * Robolectric tests drive the dish-attribute screens against TestServer. Each test creates a shop,
 * signs its owner in and may seed one attribute with saveAttrs. It then walks from the dish form
 * to the attribute list and into the append or edit screen. Helpers build list rows through the
 * adapter and type into them. serverAttrs reads the shop's attributes back, so every check can
 * compare the server's copy with the static AddFoodAttrActivity.sData list the screen keeps. The
 * last test drives SelectAttrDialog directly, for a dish whose SKU info points at both seeded
 * values.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.AttrList;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.ui.dialog.SelectAttrDialog;
import com.lanravex.bossapp_shop.widget.AddCouponEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddFoodAttrActivityTest {

    /**
     * Id of the shop that open creates; serverAttrs queries it, so it only holds a useful value
     * after open has run in the same test.
     */
    private String shop;

    @Before
    public void setUp() {
        // Obtains TestServer before each test, ahead of any shop or activity the test creates.
        TestServer.get();
    }

    /** Signs the owner in and opens the attribute list from the dish form, once it has loaded. */
    private AddFoodAttrActivity open(String mobile, String... attr) {
        shop = TestServer.addShop(mobile, "李老板", "李家面馆");
        TestServer.signIn(mobile);
        // Callers pass either nothing or exactly two strings, a name JSON object and a values JSON
        // array, because attr[0] and attr[1] are read together.
        if (attr.length > 0) TestServer.call("saveAttrs", "shop_id", shop, "name", attr[0], "values", attr[1]);
        AddFoodActivity food = Robolectric.buildActivity(AddFoodActivity.class).setup().get();
        food.mAddFoodAttr.performClick();
        AddFoodAttrActivity list = TestServer.next(food, AddFoodAttrActivity.class);
        // The list screen counts as loaded once my_wallet_details is visible; a click on that same
        // view later opens the append screen.
        TestServer.waitFor(() -> list.findViewById(R.id.my_wallet_details).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Row i of a list as the adapter binds it. */
    private View row(ListView list, int i) {
        // Passing null as convertView makes the adapter inflate a new row, which need not be the
        // one attached to the ListView.
        return list.getAdapter().getView(i, null, list);
    }

    /** Types a value's name and price into row i, as the user would. */
    private void typeValue(AppendAttrActivity ap, int i, String name, String price) {
        View row = row(ap.mAaaSonAttrListView, i);
        ((AddCouponEditTextView) row.findViewById(R.id.isa_son_name)).setValue(name);
        EditText priceField = ((AddCouponEditTextView) row.findViewById(R.id.isa_son_price)).mVaceValue;
        // The field is cleared before typing, so the new price replaces any earlier text instead
        // of being appended to it.
        priceField.setText("");
        TestServer.type(priceField, price);
    }

    private JsonArray serverAttrs() {
        // Each element has an id, a name and a values array whose objects carry value and id, as
        // the assertions read them.
        return TestServer.call("getAttrList", "shop_id", shop).getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    public void addedAttrIsListedAndLosesADeletedValue() {
        AddFoodAttrActivity list = open("13800050101");
        list.findViewById(R.id.my_wallet_details).performClick();
        AppendAttrActivity ap = TestServer.next(list, AppendAttrActivity.class);
        ap.mAaaAttrName.setValue("辣度");
        // Adds a second value row, so that rows 0 and 1 both exist for typeValue.
        ap.mAafAddFoodAttrSon.performClick();
        typeValue(ap, 0, "微辣", "0");
        // Typed as .5, with no leading zero; the second value is later expected to have price 0.5.
        typeValue(ap, 1, "特辣", ".5");   // typed from its point
        ap.mAafSave.performClick();
        TestServer.waitFor(ap::isFinishing);
        assertEquals("辣度", serverAttrs().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, serverAttrs().get(0).getAsJsonObject().getAsJsonArray("values").size());
        // sData is static on AddFoodAttrActivity, so the saved attribute is checked there as well
        // as on the server.
        AttrList.DataEntity attr = AddFoodAttrActivity.sData.get(0);
        assertEquals("辣度", attr.name);
        assertEquals(0.5, attr.values.get(1).price, 0);

        // Reopens the same attribute through its row's edit control, then deletes value 0 and
        // confirms through the dialog in the private field mDelDialog.
        row(list.mAafaListView, 0).findViewById(R.id.iaa_ll_edit).performClick();
        AppendAttrActivity ed = TestServer.next(list, AppendAttrActivity.class);
        row(ed.mAaaSonAttrListView, 0).findViewById(R.id.isa_son_ll_delete).performClick();
        ((DefaultDialog) ReflectionHelpers.getField(ed, "mDelDialog")).mDdfRight.performClick();
        // Polls the attr object taken from sData earlier, so the test expects that entry to be
        // changed in place rather than replaced.
        TestServer.waitFor(() -> attr.values.size() == 1);
        assertEquals("特辣", attr.values.get(0).value);
        assertEquals("特辣", serverAttrs().get(0).getAsJsonObject().getAsJsonArray("values").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void editedAttrIsRenamedThenDeleted() {
        AddFoodAttrActivity list = open("13800050102", "{\"name\":\"辣度\"}", "[{\"value\":\"微辣\"}]");
        row(list.mAafaListView, 0).findViewById(R.id.iaa_ll_edit).performClick();
        AppendAttrActivity ed = TestServer.next(list, AppendAttrActivity.class);
        ed.mAaaAttrName.setValue("辣");
        ed.mAafAddFoodAttrSon.performClick();
        // Row 1 is the row the button just added below the seeded 微辣 row; only that new row is
        // typed into.
        typeValue(ed, 1, "特辣", "3");
        ed.mAafSave.performClick();
        TestServer.waitFor(ed::isFinishing);
        AttrList.DataEntity attr = AddFoodAttrActivity.sData.get(0);
        assertEquals("辣", attr.name);
        assertEquals("辣", serverAttrs().get(0).getAsJsonObject().get("name").getAsString());
        // The test expects the new value in sData to carry the same id that the server assigned to
        // it.
        assertEquals(serverAttrs().get(0).getAsJsonObject().getAsJsonArray("values").get(1).getAsJsonObject().get("id").getAsInt(), attr.values.get(1).id);
        assertEquals(3.0, attr.values.get(1).price, 0);

        row(list.mAafaListView, 0).findViewById(R.id.iaa_ll_edit).performClick();
        AppendAttrActivity del = TestServer.next(list, AppendAttrActivity.class);
        // Deletes the whole attribute, confirmed through the dialog in mDefaultDialog; both sData
        // and the server must then be empty.
        del.mAafDeleteAttr.performClick();
        ((DefaultDialog) ReflectionHelpers.getField(del, "mDefaultDialog")).mDdfRight.performClick();
        TestServer.waitFor(del::isFinishing);
        assertEquals(0, AddFoodAttrActivity.sData.size());
        assertEquals(0, serverAttrs().size());
    }

    @Test
    public void appendRefusesEmptyTitleRepeatedValueAndTakenTitle() {
        AddFoodAttrActivity list = open("13800050103", "{\"name\":\"辣度\"}", "[{\"value\":\"微辣\"}]");
        list.findViewById(R.id.my_wallet_details).performClick();
        AppendAttrActivity ap = TestServer.next(list, AppendAttrActivity.class);
        // The checks are met one save at a time: empty title, then a repeated value name, then a
        // title this shop already has.
        ap.mAafSave.performClick();
        assertEquals("请填写属性标题", toast());
        ap.mAaaAttrName.setValue("辣度");
        ap.mAafAddFoodAttrSon.performClick();
        typeValue(ap, 0, "微辣", "0");
        typeValue(ap, 1, "微辣", "0");
        ap.mAafSave.performClick();
        assertEquals("子属性名称不可重复", toast());
        typeValue(ap, 1, "特辣", "0");
        ap.mAafSave.performClick();
        assertEquals("属性标题不可重复", toast());
        // None of the refused saves reaches the server, which still holds only the seeded
        // attribute.
        assertEquals(1, serverAttrs().size());
    }

    @Test
    public void selectAttrDialogReturnsThePickedValuesOfTheDish() {
        open("13800050104", "{\"name\":\"辣度\"}", "[{\"value\":\"微辣\"},{\"value\":\"特辣\"}]");
        JsonArray values = serverAttrs().get(0).getAsJsonObject().getAsJsonArray("values");
        // attr is the seeded attribute's id and cla a new food class id; the dish needs both.
        int attr = serverAttrs().get(0).getAsJsonObject().get("id").getAsInt(), cla = TestServer.call("addFoodClass", "shop_id", shop, "itemname", "面食").getAsJsonObject().get("value").getAsInt();
        // Each p_ppties entry is attrId:valueId; with attribute 7 and values 11 and 12 the string
        // becomes [{"p_ppties":"7:11"},{"p_ppties":"7:12"}].
        String sku = "[{\"p_ppties\":\"%d:%d\"},{\"p_ppties\":\"%d:%d\"}]";
        long dish = TestServer.call("addFood", "shop_id", shop, "edit_items", "" + cla, "name", "凉面", "sku_info",
                String.format(sku, attr, values.get(0).getAsJsonObject().get("id").getAsInt(), attr, values.get(1).getAsJsonObject().get("id").getAsInt()))
                .getAsJsonObject().get("value").getAsLong();

        // A plain Activity hosts the dialog, so it is tested without the screens that normally
        // open it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<AttrList.DataEntity> picked = new ArrayList<>();
        SelectAttrDialog dialog = new SelectAttrDialog(host).setButtonClickListener(new SelectAttrDialog.ButtonClickListener() {
            @Override
            public void rightClick(ArrayList<AttrList.DataEntity> selectList) {
                picked.addAll(selectList);
            }
        });
        dialog.show(dish);
        ListView lv = ReflectionHelpers.getField(dialog, "attrListView");
        // Waits until the dialog has loaded the dish's one attribute into its list.
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 1);
        ((ViewGroup) row(lv, 0).findViewById(R.id.isa_flowLayout)).getChildAt(1).performClick();
        // Confirming calls rightClick with the selection: one attribute that holds only the value
        // clicked at child index 1, 特辣.
        dialog.findViewById(R.id.ddf_right).performClick();
        assertEquals(1, picked.size());
        assertEquals(1, picked.get(0).values.size());
        assertEquals("特辣", picked.get(0).values.get(0).value);
    }
}
