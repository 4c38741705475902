/*
 * Turns a parameter map into the two parts of an Alipay authorisation request: the url-encoded
 * query text and the sign field. Both copy the map into a TreeMap, so their key order is the same
 * whatever map is passed in. The signature is computed over the unencoded "k=v&..." text, while
 * the query carries encoded values. buildAuthInfoMap fills in the fixed parameters and the
 * caller's ids, and it sets sign_type from the same rsa2 flag that getSign uses to pick the
 * algorithm.
 */
package com.zm.huoxiaoxiao.main.me.order.AliPay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the signed request text for Alipay account authorisation (authV2): the parameter map,
 * the url-encoded "k=v&..." text of it, and "sign=..." over its sorted, unencoded form.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, boolean rsa2) {
        // A TreeMap keeps the keys in sorted order.
        Map<String, String> keyValues = new TreeMap<String, String>();
        keyValues.put("app_id", app_id);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", target_id);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return keyValues;
    }

    /**
     * Values url-encoded, keys in sorted order.
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys even when the map passed in is unsorted; e.g.
        // {b="x y", a="1"} gives "a=1&b=x+y", since URLEncoder turns a space into "+".
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            // "&" goes only between pairs, so the text has no leading or trailing separator.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(e.getKey()).append("=").append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * "sign=" and the url-encoded Base64 signature (SHA256withRSA for RSA2, else SHA1withRSA) made
     * with the PKCS#8 private key rsaKey (Base64). Without a usable key the signature is empty.
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            if (content.length() > 0) {
                content.append("&");
            }
            // Values are left unencoded here, so the signature covers the raw text rather than the
            // query form.
            content.append(e.getKey()).append("=").append(e.getValue());
        }
        String sign = "";
        // With a null or empty key nothing is signed, and the result is just "sign=".
        if (rsaKey != null && rsaKey.length() > 0) {
            try {
                // The key is Base64 PKCS#8 text. Bad Base64 throws IllegalArgumentException and an
                // unusable key throws a GeneralSecurityException; both are caught below.
                PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
                Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
                signature.initSign(key);
                signature.update(content.toString().getBytes("UTF-8"));
                // NO_WRAP keeps the Base64 on one line; its "+", "/" and "=" are then
                // percent-encoded as %2B, %2F and %3D when the result is encoded.
                sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
                // Any signing failure gives an empty signature instead of an exception.
                sign = "";
            }
        }
        return "sign=" + encode(sign);
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as "", so its pair becomes "k=".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
