/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served versions lack
 * IWXAPI.isWXAppSupportAPI(), which the share agent calls. Only the members the app calls, carrying
 * requests to WeChat and its answers back in intent extras.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * WeChat's answer to a request of the given type.
 */
public class BaseResp {
    public static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    public int errCode;
    public String errStr;
    private int mType;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public BaseResp(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
