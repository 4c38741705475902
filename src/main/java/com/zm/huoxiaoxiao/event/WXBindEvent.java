/*
 * Event carrying a WeChat token string, set by the constructor.
 */
package com.zm.huoxiaoxiao.event;

public class WXBindEvent {

    private String token = "";

    public WXBindEvent(String _token) {
        token = _token;
    }

    public String getToken() { return token; }
}
