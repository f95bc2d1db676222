/*
 * Encodes URLs as 300-pixel QR codes with QrCodeUtils.createQrCode and reads the bitmaps back with
 * Driver.qrText. Once UserManager.updateUser has set a user, the code carries "&userid=" and that
 * user's id after the URL. Empty content gives null instead of a bitmap.
 */
package com.synerel.vstv.utils;

import android.graphics.Bitmap;

import com.synerel.vstv.data.model.User;
import com.synerel.vstv.host.Driver;
import com.synerel.vstv.shop.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The QR codes that login, address, pay and feedback show decode back to their URL. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilsTest {

    private static String decode(Bitmap bitmap) throws Exception {
        return Driver.qrText(bitmap);
    }

    @Test
    public void qrCodeDecodesBackToItsTextAndCarriesTheSignedInUser() throws Exception {
        String url = "http://127.0.0.1:8600/m/address?k=K1&t=1";
        assertEquals(url, decode(QrCodeUtils.createQrCode(url, 300)));

        User user = new User();
        user.userId = "u7";
        UserManager.getInstance().updateUser(user, "token", "secret");
        // The URL already has a query, so the id follows as "&userid=u7" after "&t=1".
        assertEquals(url + "&userid=u7", decode(QrCodeUtils.createQrCode(url, 300)));
    }

    @Test
    public void emptyContentMakesNoQrCode() throws Exception {
        assertNull(QrCodeUtils.createQrCode("", 300));
    }
}
