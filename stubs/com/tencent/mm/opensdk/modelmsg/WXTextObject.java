/*
 * Stand-in for the WeChat open SDK's WXTextObject (com.tencent.mm.opensdk.modelmsg), which can't be
 * used here (there is no WeChat app). A plain-text share.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
