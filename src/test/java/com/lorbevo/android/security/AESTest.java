package com.lorbevo.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESTest {

    @Test
    public void longTextRoundTripsWithoutLineBreaks() {
        String json = "{\"cmd\":\"/user/login\",\"userName\":\"13800138000\",\"password\":\"secret-secret\"}";
        String sealed = new AES("0123456789abcdef").encrypt(json);
        assertFalse(sealed.contains("\n"));
        assertEquals(json, new AES("0123456789abcdef").decrypt(sealed));
    }
}
