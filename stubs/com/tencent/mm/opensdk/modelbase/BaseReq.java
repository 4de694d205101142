/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served versions lack
 * IWXAPI.isWXAppSupportAPI(), which the share agent calls. Only the members the app calls, carrying
 * requests to WeChat and its answers back in intent extras.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public static final String KEY_TYPE = "_wxapi_command_type";
    public String transaction;

    public abstract int getType();

    /**
     * Writes the request into the extras WeChat reads.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
