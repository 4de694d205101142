package com.brirator.third.wechat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one link to WeChat: registers the app id from the manifest's meta-data and hands
 * WeChat's answers to the handler registered for the answer's type.
 */
public class WeChatApi implements IWXAPIEventHandler {
    private static final String TAG = "WeChatApi";
    private static WeChatApi mInstance = null;

    private IWXAPI mIWXAPI = null;
    private SparseArray<IWXAPIEventHandler> mHandlers = new SparseArray<IWXAPIEventHandler>();

    public static WeChatApi getInstance() {
        if (mInstance == null) {
            mInstance = new WeChatApi();
        }
        return mInstance;
    }

    /**
     * True when WeChat took the registration; false when it is missing or the app id can't be read.
     */
    public boolean register(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String appId = appInfo.metaData.getString("WX_APPID");
            mIWXAPI = WXAPIFactory.createWXAPI(activity, appId, true);
            return mIWXAPI.registerApp(appId);
        } catch (Exception e) {
            Log.w(TAG, "register failed", e);
            return false;
        }
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    public void regWXHandler(int type, IWXAPIEventHandler handler) {
        mHandlers.put(type, handler);
    }

    /**
     * Called by WXEntryActivity with the intent WeChat answered with.
     */
    public boolean handleIntent(Intent intent) {
        return mIWXAPI != null && mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        IWXAPIEventHandler handler = mHandlers.get(baseResp.getType());
        if (handler != null) {
            handler.onResp(baseResp);
        }
    }
}
