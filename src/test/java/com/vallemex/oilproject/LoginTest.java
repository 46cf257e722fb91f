package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.util.UserInfoUtil;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void phoneAndSmsCodeLogIn() {
        LoginActivity screen = login("13800000001");
        assertEquals("13800000001", SPUtils.getInstance().getString("mobile"));
        assertFalse(SPUtils.getInstance().getString("UUID").isEmpty());
        assertEquals("13800000001", UserInfoUtil.INSTANCE.getUser().getMobile());
    }
}
