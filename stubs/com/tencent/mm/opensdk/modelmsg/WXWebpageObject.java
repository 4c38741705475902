/*
 * Stand-in for the WeChat open SDK's WXWebpageObject (com.tencent.mm.opensdk.modelmsg), which can't be
 * used here (there is no WeChat app). A web-page link share.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
