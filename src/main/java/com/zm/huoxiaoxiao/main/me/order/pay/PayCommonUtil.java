package com.zm.huoxiaoxiao.main.me.order.pay;

import com.zm.huoxiaoxiao.bean.WechatPayInfo;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * WeChat pay helpers: the nonce and the MD5 sign of the parameters handed to the WeChat app.
 */
public class PayCommonUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Random letters and digits, e.g. the 32-character noncestr.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The sign of an APP pay request: appid, noncestr, package, partnerid, prepayid and timestamp
     * from info, signed with its API key.
     */
    public static String createSign(WechatPayInfo info) {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("appid", info.getAppid());
        params.put("noncestr", info.getNonce_str());
        params.put("package", info.getM_package());
        params.put("partnerid", info.getMch_id());
        params.put("prepayid", info.getPrepay_id());
        params.put("timestamp", info.getTime_stamp());
        return createSign("UTF-8", params, info.getApiKey());
    }

    /**
     * Upper-case hex MD5 of "k1=v1&k2=v2&...&key=apiKey", keys in sorted order; empty values and
     * the "sign" key are left out.
     */
    public static String createSign(String characterEncoding, SortedMap<String, String> params, String apiKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            if (v != null && !v.isEmpty() && !"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append("=").append(v).append("&");
            }
        }
        sb.append("key=").append(apiKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(characterEncoding));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
