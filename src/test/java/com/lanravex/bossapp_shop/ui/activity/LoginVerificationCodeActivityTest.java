/*
 * Robolectric test of the code-entry screen: it takes the phone from the "userPhone" extra, shows
 * a loading view once the code is complete, and lands on home after logging in.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanravex.bossapp_shop.TestServer;
import com.lanravex.bossapp_shop.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginVerificationCodeActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void typedCodeLogsInAndLandsOnHome() {
        String shop = TestServer.addShop("13800010201", "周老板", "周记");
        String code = TestServer.get().issueCode("13800010201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerificationCodeActivity.class)
                .putExtra("userPhone", "13800010201");
        LoginVerificationCodeActivity screen = Robolectric.buildActivity(LoginVerificationCodeActivity.class, intent).setup().get();
        assertEquals("13800010201", screen.mPhoneNum.getText().toString());
        // mVerCode is a container, and the EditText that takes input is its child at index 1, so
        // typing goes there.
        EditText input = (EditText) ((ViewGroup) screen.mVerCode).getChildAt(1);
        input.setText(code.substring(0, 3));
        // With only three characters typed, no request has started, so loading stays hidden.
        // Appending the rest makes it visible, which shows the login fires on the completed code.
        assertEquals(View.GONE, screen.mLoading.getVisibility());
        input.append(code.substring(3));
        assertEquals(View.VISIBLE, screen.mLoading.getVisibility());
        TestServer.next(screen, HomeActivity.class);
        assertEquals(shop, User.getUserConfig().shop_id);
        // Loading is hidden again once the home screen has started.
        assertEquals(View.GONE, screen.mLoading.getVisibility());
        assertTrue(screen.isFinishing());
    }
}
