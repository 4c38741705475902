/*
 * Runs on Robolectric so that Toast and the application context work on the JVM. The DataConvert
 * tests feed literal reply strings and check that getSucessFlag, getJsonStr and handlerJson agree
 * on each input. The DES test builds its expected value with the JDK's own Cipher, so DESUtil has
 * to match that transformation and key handling exactly.
 */
package com.zm.huoxiaoxiao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.ProSortListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reading server replies, the DES the passwords travel in, and the phone check.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void successReplyIsReadFromCon() {
        // Here code is the JSON number 200, while the next test sends the string "104", so the
        // code has to be read in both forms.
        String reply = "{\"code\":200,\"msg\":\"\",\"con\":{\"token\":\"t1\",\"ids\":[1,2],"
                + "\"userInfo\":{\"name\":\"张三\",\"type\":\"2\"}}}";
        assertTrue(DataConvert.getSucessFlag(reply));
        assertEquals("200", DataConvert.getJsonStr(reply, "code"));
        String con = DataConvert.getJsonStr(reply, "con");
        assertEquals("t1", DataConvert.getJsonStr(con, "token"));
        // Non-string values come back as their JSON text, so the array reads as "[1,2]". An absent
        // key such as cookie gives "" rather than null.
        assertEquals("[1,2]", DataConvert.getJsonStr(con, "ids"));
        assertEquals("", DataConvert.getJsonStr(con, "cookie"));
        // The nested object is passed on as its JSON text. Its type is the string "2" in the
        // reply, but getType returns the int 2.
        AppUserInfo user = DataConvert.getAppuserInfo(DataConvert.getJsonStr(con, "userInfo"));
        assertEquals("张三", user.getName());
        assertEquals(2, user.getType());
    }

    @Test
    public void failureCodeIsNoSuccess() {
        String reply = "{\"code\":\"104\",\"msg\":\"请先登录\",\"con\":null}";
        assertFalse(DataConvert.getSucessFlag(reply));
        assertEquals("104", DataConvert.getJsonStr(reply, "code"));
        assertEquals("请先登录", DataConvert.getJsonStr(reply, "msg"));
        // A JSON null under con reads as "", the same as a missing key.
        assertEquals("", DataConvert.getJsonStr(reply, "con"));
    }

    @Test
    public void emptyOrBrokenReplyGivesEmptyValues() {
        // Empty text, an HTML error page, a top-level array and null each give false, "" and a
        // bean whose list is empty rather than null.
        for (String bad : new String[]{"", "<html>502</html>", "[]", null}) {
            assertFalse(DataConvert.getSucessFlag(bad));
            assertEquals("", DataConvert.getJsonStr(bad, "con"));
            assertTrue(DataConvert.handlerJson(bad, ProSortListInfo.class).getListInfo().isEmpty());
        }
    }

    @Test
    public void listReplyParsesIntoBean() {
        String reply = "{\"code\":\"200\",\"con\":[{\"id\":\"3\",\"name\":\"饮品\"}]}";
        ProSortListInfo info = DataConvert.handlerJson(reply, ProSortListInfo.class);
        assertEquals(1, info.getListInfo().size());
        assertEquals("3", info.getListInfo().get(0).getId());
        assertEquals("饮品", info.getListInfo().get(0).getName());
    }

    @Test
    public void desIsPlainDesEcbPkcs5InBase64() throws Exception {
        String key = Common4Server.secretKey;
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Arrays.copyOf trims the key's UTF-8 bytes to the 8 bytes DES takes, or pads a shorter
        // key with zero bytes.
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
        String expected = Base64.getEncoder().encodeToString(c.doFinal("密码123456".getBytes(StandardCharsets.UTF_8)));

        assertEquals(expected, DESUtil.encrypt("密码123456", key));
        assertEquals("密码123456", DESUtil.decrypt(expected, key));
        // With the wrong key, decryption gives "" instead of throwing.
        assertEquals("", DESUtil.decrypt(expected, "otherkey"));
    }

    @Test
    public void checkPhoneToastsOnlyWhenInvalid() {
        assertTrue(Checker.checkPhone("13800000001", RuntimeEnvironment.getApplication()));
        // The valid number is checked first, so this null shows that a valid number raises no
        // toast.
        assertNull(ShadowToast.getLatestToast());

        assertFalse(Checker.checkPhone("1380000", RuntimeEnvironment.getApplication()));
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }
}
