/*
 * Robolectric tests of the SMS-code login screen. Each test builds LoginActivity and drives its
 * phone field, code field and buttons directly through their fields. It then checks toasts, button
 * states, the stored user and the next started screen. getCode is the shared step: it clears the
 * last toast, asks for a code and blocks until some toast appears, because the answer arrives
 * asynchronously. The @Before hook calls TestServer.get() before every test, and the tests then
 * use TestServer's static helpers for shops, issued codes and waits.
 */
package com.lanravex.bossapp_shop.ui.activity;


import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lanravex.bossapp_shop.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** Types the phone and taps "get code"; waits for the server's answer. */
    static void getCode(LoginActivity login, String mobile) {
        // Without this reset, the wait below could end at once on a toast left over from an
        // earlier step, and the caller would read a stale message.
        ShadowToast.reset();
        login.mUsername.setText(mobile);
        login.tv_get_code.performClick();
        TestServer.waitFor(() -> toast() != null);
    }

    @Test
    public void logsInWithTheSmsCodeAndLandsOnHome() {
        String shop = TestServer.addShop("13800010101", "钱老板", "钱记");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        getCode(login, "13800010101");
        assertEquals("验证码已发送", toast());
        assertFalse(login.tv_get_code.isEnabled());
        // The pattern accepts only "60s" or "61s", so the check holds whether or not the countdown
        // has ticked once by the time the label is read.
        assertTrue(login.tv_get_code.getText().toString().matches("6[01]s"));
        // Login stays disabled while the code field is empty and turns on as soon as text is set,
        // with no further event.
        assertFalse(login.mLoginButton.isEnabled());
        login.ev_code.setText(TestServer.lastCode("13800010101"));
        assertTrue(login.mLoginButton.isEnabled());
        login.mLoginButton.performClick();
        TestServer.next(login, HomeActivity.class);
        User user = User.getUserConfig();
        assertTrue(user.isLogin);
        assertEquals(shop, user.shop_id);
        assertEquals("13800010101", user.mobile);
        // Besides routing to home, the login screen finishes itself after a successful login.
        assertTrue(login.isFinishing());
    }

    @Test
    public void newShopWithAddressSetGoesToTypeStep() {
        String shop = TestServer.get().addShop("13800010103", "李老板", "李记", true);
        // Recording stages 1001 and 1002 on the new shop makes the type screen the expected
        // destination. The test then types the phone and an issued code directly, skipping the
        // get-code button and its countdown.
        TestServer.call("addShopCreateFlow", "stage", "1001", "shop_id", shop);
        TestServer.call("addShopCreateFlow", "stage", "1002", "shop_id", shop);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mUsername.setText("13800010103");
        login.ev_code.setText(TestServer.get().issueCode("13800010103"));
        login.mLoginButton.performClick();
        SetUpShopTypeActivity next = TestServer.next(login, SetUpShopTypeActivity.class);
        assertEquals(shop, next.getIntent().getStringExtra("shopId"));
        // The phone is passed under the extra key moblie exactly as written, so the lookup must
        // use that same spelling.
        assertEquals("13800010103", next.getIntent().getStringExtra("moblie"));
    }

    @Test
    public void wrongCodeAndBadInputStayOnLogin() {
        TestServer.addShop("13800010102", "孙老板", "孙记");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // nothing typed, a short phone, a malformed phone, no code: a toast each, nothing sent
        login.tv_get_code.performClick();
        // The first click comes with an empty phone field, so the empty-phone toast is expected.
        assertEquals("手机号不能为空", toast());
        login.mUsername.setText("1380001");
        login.tv_get_code.performClick();
        assertEquals("请输入正确的手机号", toast());
        login.mUsername.setText("23800010102");
        // Login also validates the phone, so an eleven-digit number that does not start with 1 is
        // refused before any request.
        login.mLoginButton.performClick();
        assertEquals("请输入正确的手机号", toast());
        login.mUsername.setText("13800010102");
        login.mLoginButton.performClick();
        assertEquals("验证码不能为空", toast());
        // No code exists for this phone, which shows that none of the four rejected actions
        // reached the server.
        assertNull(TestServer.lastCode("13800010102"));

        // a phone without a shop: the server's message, no countdown
        getCode(login, "13800010199");
        assertTrue(toast().contains("未绑定"));
        // After a refused request the button stays enabled and reads "重新获取" instead of counting
        // down.
        assertTrue(login.tv_get_code.isEnabled());
        assertEquals("重新获取", login.tv_get_code.getText().toString());

        getCode(login, "13800010102");
        String code = TestServer.lastCode("13800010102");
        // Picks a code certain to differ from the issued one: 1111 when the real code is 0000, and
        // 0000 otherwise.
        login.ev_code.setText(code.equals("0000") ? "1111" : "0000");
        // Clears the toast from getCode so that the wait below ends only on the login answer.
        ShadowToast.reset();
        login.mLoginButton.performClick();
        TestServer.waitFor(() -> toast() != null);
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(User.getUserConfig().isLogin);
    }
}
