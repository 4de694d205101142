/*
 * Turns the download and install states the ad SDK reports into short toasts that pair a state
 * label with the app's name; ToastUtil moves each toast to the UI thread, and the byte counts and
 * file name are not shown.
 */
package com.brirator.plugins.ads.ttads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.brirator.framework.utils.ToastUtil;

/**
 * The SDK's global listener for app downloads started from an ad: tells the user each state.
 */
public class AppDownloadStatusListener implements TTAppDownloadListener {

    /**
     * The context is taken but not kept.
     */
    public AppDownloadStatusListener(Context context) {
    }

    /**
     * Idle shows nothing, so only real progress reaches the user.
     */
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        ToastUtil.show("下载中：" + appName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        ToastUtil.show("下载暂停：" + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        ToastUtil.show("下载失败：" + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        ToastUtil.show("下载完成：" + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        ToastUtil.show("安装完成：" + appName);
    }
}
