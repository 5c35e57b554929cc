/*
 * Robolectric tests of the free shop sign-up: a form with shop, owner and phone fields, a check
 * dialog, an SMS dialog whose code creates the shop, and then the address screen. submit fills the
 * form and zeroes ClickUtil's static last-click time, so every performClick gets past the
 * double-tap guard. typeCode writes into the SMS dialog's inner EditText. madeShop runs the flow
 * until the server holds the shop, so a test can then disturb the app's follow-up sign-in; hasShop
 * detects the shop through the server's already-opened refusal.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.app.Instrumentation;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpFreeShopCheck;
import com.lanravex.bossapp_shop.ui.dialog.DialogSetUpShopFreeSms;
import com.lanravex.bossapp_shop.util.ClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetUpShopFreeActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Fills the form and taps the button (past ClickUtil's double-tap guard). */
    static SetUpShopFreeActivity submit(SetUpShopFreeActivity a, String shop, String owner, String phone) {
        a.ev_shop_store_name.setText(shop);
        a.ev_shop_legal_person_name.setText(owner);
        a.ev_shop_user_phone.setText(phone);
        // Zeroing preClickTime makes the guard treat the last click as long ago. Without it, a
        // second submit right after an earlier click could be dropped.
        ReflectionHelpers.setStaticField(ClickUtil.class, "preClickTime", 0L);
        a.bt_set_up_my_shop.performClick();
        return a;
    }

    static SetUpShopFreeActivity open() {
        return Robolectric.buildActivity(SetUpShopFreeActivity.class).setup().get();
    }

    /**
     * Like the code screen, the SMS dialog's code view is a container whose child at index 1 is
     * the EditText.
     */
    static void typeCode(SetUpShopFreeActivity a, String code) {
        ((EditText) ((ViewGroup) a.dialogSms.vfc_sms_code).getChildAt(1)).setText(code);
    }

    @Test
    public void opensShopFromLoginToAddressScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On the login screen, the view with id my_wallet_details is what opens the sign-up form.
        login.findViewById(R.id.my_wallet_details).performClick();
        SetUpShopFreeActivity a = submit(TestServer.next(login, SetUpShopFreeActivity.class), "钱记小馆", "钱老板", "13800020001");
        ((DialogSetUpFreeShopCheck) ShadowDialog.getLatestDialog()).tv_set_shop_type.performClick();
        // Confirming the check dialog requests a code, and dialogSms is assigned only after the
        // server answers, so the test polls for it.
        TestServer.waitFor(() -> a.dialogSms != null);
        assertEquals("13800020001", a.dialogSms.tv_phone.getText().toString());
        String code = TestServer.lastCode("13800020001");

        // a wrong code: the server's message, the dialog stays
        typeCode(a, code.equals("0000") ? "1111" : "0000");
        // typeCode above sends a code that always differs from the issued one. The wait ends when
        // the server's wrong-code refusal shows as a toast.
        TestServer.waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(a.dialogSms.isShowing());

        // resend (held back by the countdown; clicked anyway): a fresh dialog and a new code
        DialogSetUpShopFreeSms first = a.dialogSms;
        // The resend label is disabled during the countdown, but View.performClick still runs its
        // click listener. The activity answers with a new dialog instance, which the wait detects
        // by identity.
        assertFalse(first.tv_timtout.isEnabled());
        first.tv_timtout.performClick();
        TestServer.waitFor(() -> a.dialogSms != first && a.dialogSms != null);
        assertFalse(first.isShowing());
        // The code is read again because the resend issued a newer one.
        code = TestServer.lastCode("13800020001");

        typeCode(a, code);
        SetUpShopFreeLocationActivity next = TestServer.next(a, SetUpShopFreeLocationActivity.class);
        String shopId = next.getIntent().getStringExtra("shopId");
        assertEquals("13800020001", next.getIntent().getStringExtra("moblie"));
        assertTrue(a.isFinishing());
        new Instrumentation().callActivityOnDestroy(a); // destroyed at once, as Android may: the stage still arrives
        // The stage report goes out after the screen has finished and been destroyed, so the test
        // polls the shop record until its stages read exactly [1001].
        TestServer.waitFor(() -> TestServer.get().shopRecord(shopId).get("stages").toString().equals("[1001]"));
        JsonObject shop = TestServer.get().shopRecord(shopId);
        assertEquals("钱记小馆", shop.get("name").getAsString());
        User user = User.getUserConfig();
        assertTrue(user.isLogin);
        assertEquals(shopId, user.shop_id);
        assertEquals("13800020001", user.mobile);

        // a fresh start opens the next open step
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Storage and camera were granted just above, so the splash screen can route without its
        // permission prompts, here to the address step, since only stage 1001 is recorded.
        TestServer.next(SplashActivityTest.launch(), SetUpShopFreeLocationActivity.class);
    }

    @Test
    public void refusesIncompleteFormBadPhoneAndTakenPhone() {
        SetUpShopFreeActivity a = submit(open(), "钱记小馆", "", "13800020002");
        // An empty owner name is refused locally: the toast appears and no dialog ever opens.
        assertEquals("请完善法人姓名", toast());
        assertNull(ShadowDialog.getLatestDialog());

        submit(open(), "钱记小馆", "钱老板", "15412345678");
        // The number has eleven digits and starts with 1, yet the form still refuses it before any
        // dialog.
        assertEquals("手机号不合法，请重新输入", toast());
        assertNull(ShadowDialog.getLatestDialog());

        TestServer.addShop("13800020003", "孙老板", "孙记");
        a = submit(open(), "钱记小馆", "钱老板", "13800020003");
        ((DialogSetUpFreeShopCheck) ShadowDialog.getLatestDialog()).tv_set_shop_type.performClick();
        // This phone already has a shop, so the code request is refused with the already-opened
        // message and no SMS dialog is made.
        TestServer.waitFor(() -> "该手机号已开店,请直接登录".equals(toast()));
        assertNull(a.dialogSms);
    }

    /** Whether the server has made a shop for the phone (it then refuses to make another). */
    static boolean hasShop(String phone) {
        // createShop is called without a verify_code. Only the already-opened refusal counts as
        // true, and any other answer means no shop yet.
        return TestServer.call("createShop", "mobile", phone).toString().contains("该手机号已开店");
    }

    /** Submits the form and enters the code sent; returns once the server has made the shop, before the app hears of it. */
    static SetUpShopFreeActivity madeShop(String phone) {
        SetUpShopFreeActivity a = submit(open(), "周记小馆", "周老板", phone);
        ((DialogSetUpFreeShopCheck) ShadowDialog.getLatestDialog()).tv_set_shop_type.performClick();
        // madeShop waits on the server rather than on the app, so the app's sign-in after the shop
        // is made is still pending when it returns.
        TestServer.waitFor(() -> a.dialogSms != null);
        typeCode(a, TestServer.lastCode(phone));
        TestServer.waitFor(() -> hasShop(phone));
        return a;
    }

    @Test
    public void reportsAFailedSignInAfterTheShopIsMade() {
        // the token request finds the network gone
        SetUpShopFreeActivity a = madeShop("13800020004");
        // Taking the server down at that moment makes the app's token request fail with the
        // network toast, and the form stays open.
        TestServer.down();
        TestServer.waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
        // Called again after down(), before the second case, which needs the server to answer.
        TestServer.get();
        assertFalse(a.isFinishing());

        // the sign-in is refused: a newer code went to the phone meanwhile
        SetUpShopFreeActivity b = madeShop("13800020005");
        // A newer code issued before the app signs in with the one it typed makes that sign-in
        // fail with the wrong-code toast.
        TestServer.get().issueCode("13800020005");
        TestServer.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(b.isFinishing());
    }

    @Test
    public void protocolRowOpensProtocolPage() {
        SetUpShopFreeActivity a = open();
        // The click guard is reset here too, since open() alone does not pass through submit.
        ReflectionHelpers.setStaticField(ClickUtil.class, "preClickTime", 0L);
        a.rv_user_protocol.performClick();
        UserProtocolActivity p = TestServer.next(a, UserProtocolActivity.class);
        // The protocol screen loads a fixed address into its WebView, read back through the
        // WebView shadow.
        assertEquals("https://op.protocol.example:10091/dd_op/usp", shadowOf(p.wv_user_protocol).getLastLoadedUrl());
        assertFalse(a.isFinishing());
    }
}
