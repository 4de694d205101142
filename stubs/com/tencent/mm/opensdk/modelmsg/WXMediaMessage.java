/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served versions lack
 * IWXAPI.isWXAppSupportAPI(), which the share agent calls. Only the members the app calls, carrying
 * requests to WeChat and its answers back in intent extras.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public static final int THUMB_LENGTH_LIMIT = 65536;
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
