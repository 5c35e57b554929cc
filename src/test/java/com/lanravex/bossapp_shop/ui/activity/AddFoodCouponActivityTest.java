/*
 * Robolectric tests of the coupon-creation form. One test goes from the dine-in coupon list
 * through a filled form to the saved coupon showing in the list. The others check the form's
 * refusals of empty fields and bad dates, and the input filters on the amount and count fields.
 * The helpers search the newest dialog's window with a predicate, set an open date picker relative
 * to today and confirm it, read a selector row's value, and paste through the clipboard. The date
 * helpers work only after a click on a selector row has opened a picker dialog.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.CouponsListitem;
import com.lanravex.bossapp_shop.ui.dialog.DefaultDialog;
import com.lanravex.bossapp_shop.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.Predicate;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFoodCouponActivityTest {

    /**
     * Runs before every test. TestServer.get() is also the call the coupon list test uses to bring
     * the network back after TestServer.down().
     */
    @Before
    public void setUp() {
        TestServer.get();
    }

    /**
     * Depth-first, pre-order search. It returns v itself if v matches, otherwise the first match
     * among the children in index order, otherwise null. Views that are not ViewGroups end the
     * recursion.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Searches the decor view of the dialog shown most recently, so the title, the buttons and the
     * content are all reachable.
     */
    static View inDialog(Predicate<View> p) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), p);
    }

    /** Sets the open date picker to today plus days and presses 确定; returns that date as the form shows it. */
    static String pickDate(int days) {
        // Calendar.add rolls the month and year over. For example, days = 20 on 25 January gives
        // 14 February, and a negative days such as -1 gives yesterday.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) inDialog(v -> v instanceof DatePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The confirm button is found by its visible text "确定", not by an id, so relabelling that
        // button breaks every date pick.
        inDialog(v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
        // The expected text is formatted from the same millis with the app's DateUtil, so it
        // matches the form's display format whatever that format is.
        return DateUtil.OsDateFormat(c.getTimeInMillis());
    }

    /**
     * A selector row keeps its current value in its child R.id.vacs_value.
     */
    static String shown(View selectorRow) {
        return ((TextView) selectorRow.findViewById(R.id.vacs_value)).getText().toString();
    }

    /** Pastes text at the field's cursor, as its text menu's paste does. */
    static void paste(EditText field, String text) {
        ((ClipboardManager) field.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        // Goes through the EditText's own text-menu paste path, so the field's input filters apply
        // exactly as they do for a user's paste.
        field.onTextContextMenuItem(android.R.id.paste);
    }

    @Test
    public void createdCouponShowsInTheList() {
        TestServer.addShop("13800070002", "钱老板", "钱记餐厅");
        TestServer.signIn("13800070002");
        // The dinein_flag extra of 1 opens the dine-in list. The next line waits for view state 2
        // for a shop that has no coupons yet, and only then presses the add button.
        CouponsListActivity list = Robolectric.buildActivity(CouponsListActivity.class, new Intent().putExtra("dinein_flag", 1)).setup().get();
        TestServer.waitFor(() -> list.getCurrentViewState() == 2);
        list.bt_add_coupons.performClick();
        AddFoodCouponActivity add = TestServer.next(list, AddFoodCouponActivity.class);

        add.mAdfActivityName.setValue("满50减10");
        add.mAdfCouponPrice.setValue("10");
        add.mAdfAcquireCouponPrice.setText("0");
        add.mAdfUseCouponPrice.setText("50");
        add.mAdfCouponNum.setValue("100");
        add.mAcaSelectorEndTime.performClick();
        String end = pickDate(20);
        add.tv_chooice_xz.performClick();
        ((ListView) inDialog(v -> v instanceof ListView)).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, add.ll_data_effective.getVisibility());
        add.start_data_effective.performClick();
        TimePicker time = (TimePicker) inDialog(v -> v instanceof TimePicker);
        time.setHour(9);
        time.setMinute(30);
        inDialog(v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
        // The hour shows zero-padded, so 9 and 30 read "09:30".
        assertEquals("09:30", add.start_data_effective.getText().toString());

        add.mCreateActivity.performClick();
        ((DefaultDialog) ShadowDialog.getLatestDialog()).mDdfRight.performClick();
        TestServer.waitFor(add::isFinishing);
        // Robolectric does not pass results back on its own. This hands the list the add
        // activity's result code, which is what makes the list reload.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        // A count of 2 means the single new coupon plus the list's footer row, the same footer
        // that makes 17 coupons show as 18 rows in the list test.
        TestServer.waitFor(() -> list.coupons_listView.getCount() == 2);
        CouponsListitem c = (CouponsListitem) list.coupons_listView.getItemAtPosition(0);
        assertEquals("满50减10", c.activeName);
        // A delta of 0 is needed because parValue is compared as a floating value.
        assertEquals(10, c.parValue, 0);
        assertEquals(100, c.couponRemainder);
        assertEquals(end, c.invalidDate);
        // A newly created coupon comes back with state 2. The list test expects 1 after stopping a
        // coupon.
        assertEquals(2, c.couponStateType);
    }

    @Test
    public void refusesEmptyFieldsAndWrongDates() {
        AddFoodCouponActivity add = Robolectric.buildActivity(AddFoodCouponActivity.class).setup().get();
        // The form checks fields in this fixed order. Each pass clicks create, expects the refusal
        // for the first field still empty, then fills exactly that field so the next click moves
        // on to the next one. Reordering these arrays must follow the form's check order.
        String[] refusals = {"优惠券名称不能为空", "发放条件不能为空", "优惠券数量不能为空", "优惠金额不能为空", "使用条件不能为空"};
        Runnable[] fills = {() -> add.mAdfActivityName.setValue("券"), () -> add.mAdfAcquireCouponPrice.setText("0"),
                () -> add.mAdfCouponNum.setValue("5"), () -> add.mAdfCouponPrice.setValue("3"), () -> add.mAdfUseCouponPrice.setText("0")};
        for (int i = 0; i < refusals.length; i++) {
            add.mCreateActivity.performClick();
            assertEquals(refusals[i], toast());
            fills[i].run();
        }

        add.mAcaSelectorStartTime.performClick();
        // Keeps the picker opened from the start row so that later lines can check it is still
        // showing.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Yesterday (today - 1) is refused before any end date is set.
        pickDate(-1);
        assertEquals("时间不能小于今天！", toast());
        String start = pickDate(5);
        assertEquals(start, shown(add.mAcaSelectorStartTime));

        add.mAcaSelectorEndTime.performClick();
        String before = shown(add.mAcaSelectorEndTime);
        // An end of today + 2 falls before the start of today + 5. It is refused, and the end row
        // keeps its previous value.
        pickDate(2);
        assertEquals("开始时间必须小于结束时间！", toast());
        assertEquals(before, shown(add.mAcaSelectorEndTime));
        assertTrue(picker.isShowing());
        // An end of today + 8 is accepted. The span of 3 days (from +5 to +8) is under ten days,
        // so the form only warns and still shows the date.
        String end = pickDate(8);
        assertEquals("优惠券时间少于十天，可能会影响提升客单价的效果", toast());
        assertEquals(end, shown(add.mAcaSelectorEndTime));
        add.mAcaSelectorStartTime.performClick();
        // Moving the start to today + 9, past the end at today + 8, is refused, and the start
        // stays at today + 5.
        pickDate(9);
        assertEquals("开始时间必须小于结束时间！", toast());
        assertEquals(start, shown(add.mAcaSelectorStartTime));

        // nobody signed in: the server refuses and the form stays open
        add.mCreateActivity.performClick();
        ((DefaultDialog) ShadowDialog.getLatestDialog()).mDdfRight.performClick();
        // The server answers asynchronously, so the test polls for the refusal toast instead of
        // reading it right away.
        TestServer.waitFor(() -> "店铺不存在".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void amountTakesOnePointAndNothingOverTheCap() {
        AddFoodCouponActivity add = Robolectric.buildActivity(AddFoodCouponActivity.class).setup().get();
        EditText amount = add.mAdfCouponPrice.mVaceValue;
        // Composes "." through an input connection, as a keyboard would. The leading point, the
        // paste with two points, and the paste of 5000 (over the cap) are all rejected, so the
        // field stays empty.
        amount.onCreateInputConnection(new EditorInfo()).setComposingText(".", 1);
        paste(amount, "1.2.3");
        paste(amount, "5000");
        assertEquals("", amount.getText().toString());
        // The fourth keystroke is dropped, which leaves 123.
        TestServer.type(amount, "1234");
        assertEquals("123", amount.getText().toString());
    }

    @Test
    public void countTakesNoLeadingZeroNorPointAndTypesOverASelection() {
        AddFoodCouponActivity add = Robolectric.buildActivity(AddFoodCouponActivity.class).setup().get();
        EditText count = add.mAdfCouponNum.mVaceValue;
        // A leading "0" typed from the keyboard and a pasted value containing points are both
        // rejected.
        count.onCreateInputConnection(new EditorInfo()).setComposingText("0", 1);
        paste(count, "1.2.3");
        assertEquals("", count.getText().toString());
        TestServer.type(count, "100");
        // Selects the range 1 to 3 of "100", which is "00". Typing 5 replaces that range, giving
        // "1" + "5" = "15".
        count.setSelection(1, 3);
        TestServer.type(count, "5");
        assertEquals("15", count.getText().toString());
    }
}
