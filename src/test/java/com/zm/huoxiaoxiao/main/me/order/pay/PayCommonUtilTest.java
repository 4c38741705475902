/*
 * Checks the WeChat signature maker against an MD5 computed here: key and value pairs joined with
 * '&' in sorted key order, the API key appended last, hashed, and written as uppercase hex.
 */
package com.zm.huoxiaoxiao.main.me.order.pay;

import com.zm.huoxiaoxiao.bean.WechatPayInfo;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.SortedMap;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

public class PayCommonUtilTest {

    private static String md5Upper(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Each byte is masked to 0..255 and written as two uppercase hex digits, so the
            // 16-byte digest gives 32 characters.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void signsSortedPairsWithTheKeyAppended() throws Exception {
        // A TreeMap orders keys alphabetically, so whatever the put order, the pairs come out as
        // appid, body, noncestr, package, timestamp, as the expected string lists them.
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("timestamp", "1412000000");
        params.put("appid", "wxd930ea5d5a258f4f");
        params.put("noncestr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        params.put("package", "Sign=WXPay");
        params.put("body", "充值");

        String expected = md5Upper("appid=wxd930ea5d5a258f4f&body=充值&noncestr=5K8264ILTKCH16CQ2502SI8ZNMTM67VS"
                + "&package=Sign=WXPay&timestamp=1412000000&key=192006250b4c09247ec02edce69f6a2d");
        assertEquals(expected, PayCommonUtil.createSign("UTF-8", params, "192006250b4c09247ec02edce69f6a2d"));
    }

    @Test
    public void appPaySignCoversTheSixRequestFields() throws Exception {
        WechatPayInfo info = new WechatPayInfo();
        info.setAppid("wx1");
        info.setMch_id("1900000109");
        info.setApiKey("k");
        info.setPayOrderNo("O1");
        info.setM_package("Sign=WXPay");
        info.setNonce_str("n1");
        info.setTime_stamp("1412000000");
        info.setPrepay_id("wx201410272009395522657a690389285100");

        // The six pairs take the request names, with mch_id signed as partnerid; apiKey is only
        // the appended key, and payOrderNo takes no part in the sign.
        String expected = md5Upper("appid=wx1&noncestr=n1&package=Sign=WXPay&partnerid=1900000109"
                + "&prepayid=wx201410272009395522657a690389285100&timestamp=1412000000&key=k");
        assertEquals(expected, PayCommonUtil.createSign(info));
    }
}
