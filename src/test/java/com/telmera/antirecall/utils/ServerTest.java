package com.telmera.antirecall.utils;

import com.telmera.antirecall.app.App;
import com.telmera.antirecall.user.result.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Test
    public void userWithOrdersIsReadFromJson() throws Exception {
        User user = Server.parseUser(new JSONObject("{\"phone\":\"138\",\"token\":\"t\",\"expiredTime\":5000,\"orders\":["
                + "{\"outTradeNo\":\"n1\",\"tradeStatus\":\"TRADE_SUCCESS\",\"extendedDays\":30,\"totalAmount\":\"9.90\",\"sendPayDate\":7000,\"createDate\":6000},"
                + "{\"outTradeNo\":\"n2\",\"createDate\":8000}]}"));
        assertEquals("138", user.phone);
        assertEquals(new Date(5000), user.expiredTime);
        assertEquals(2, user.orders.size());
        assertEquals(30, user.orders.get(0).extendedDays);
        assertEquals(new Date(7000), user.orders.get(0).sendPayDate);
        assertNull(user.orders.get(1).tradeStatus);
        assertNull(user.orders.get(1).sendPayDate);
        assertNull(user.orders.get(1).totalAmount);
    }

    @Test
    public void membershipHoldsOnlyWhileTheExpiryLiesAhead() {
        App.user = new User();
        assertFalse(App.isAdvancedUser());
        App.user.expiredTime = new Date(System.currentTimeMillis() - 1000);
        assertFalse(App.isAdvancedUser());
        App.user.expiredTime = new Date(System.currentTimeMillis() + 60000);
        assertTrue(App.isAdvancedUser());
    }
}
