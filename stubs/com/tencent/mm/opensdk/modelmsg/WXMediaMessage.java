/*
 * Stand-in for the WeChat open SDK's WXMediaMessage (com.tencent.mm.opensdk.modelmsg), which can't be
 * used here (there is no WeChat app). The message a share sends: title, description and the shared
 * object (text or web page).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries: WXTextObject or WXWebpageObject. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
