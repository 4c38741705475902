package com.zm.huoxiaoxiao.weixinshare;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in and sharing through one registered IWXAPI. The answers come back to
 * wxapi.WXEntryActivity, which hands its intent to setHandleIntent.
 */
public class WeixinShareManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WeixinShareManager instance;
    private IWXAPI wxApi;

    private WeixinShareManager(Context context) {
        String appId = WeixiShareUtil.getWeixinAppId(context);
        // The SDK object is made and registered once, and every later request goes through it.
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    public static WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton does not hold on to the
            // Activity that first asked for it.
            instance = new WeixinShareManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setHandleIntent(Intent intent, IWXAPIEventHandler handler) {
        // The SDK reads WeChat's reply out of the intent and calls the handler's onReq or onResp.
        wxApi.handleIntent(intent, handler);
    }

    public void loginWithWx() {
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks the user to allow access to their profile, not just a silent sign-in.
        req.scope = "snsapi_userinfo";
        // WeChat sends this state back in the sign-in response, where the handler can match it to
        // this request.
        req.state = "huoxiaoxiao_login";
        wxApi.sendReq(req);
    }

    /**
     * 分享到会话 (scene 0) 或朋友圈 (scene 1)
     */
    public void shareByWeixin(ShareContent shareContent, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds tags the request, and the response carries it back.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = shareContent.getMessage();
        // Any scene other than 1 goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Inner, not static: instances are made from a manager, such as manager.new
     * ShareContentText(text), and each subclass supplies the message to send.
     */
    public abstract class ShareContent {
        protected abstract WXMediaMessage getMessage();
    }

    /** 网页分享 (title, text and link; the picture is not sent) */
    public class ShareContentWebpage extends ShareContent {
        private String title;
        private String content;
        private String url;

        public ShareContentWebpage(String title, String content, String url, String imgUrl) {
            this.title = title;
            this.content = content;
            this.url = url;
        }

        @Override
        protected WXMediaMessage getMessage() {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            // The message wraps the link; title and description are what WeChat shows on the share
            // card.
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;
            return msg;
        }
    }

    /** 文字分享 */
    public class ShareContentText extends ShareContent {
        private String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        protected WXMediaMessage getMessage() {
            WXTextObject textObject = new WXTextObject();
            textObject.text = content;
            WXMediaMessage msg = new WXMediaMessage(textObject);
            // The text is also set as the description, which WeChat shows where it lists the
            // message.
            msg.description = content;
            return msg;
        }
    }
}
