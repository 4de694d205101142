package com.garvirex.ytdd.kxps.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirator.third.wechat.WeChatApi;

/**
 * WeChat answers to this activity, under the application id; it hands the answer on and closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApi.getInstance().handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatApi.getInstance().handleIntent(intent);
        finish();
    }
}
