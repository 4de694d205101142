package com.brirator.framework.share;

import android.app.Activity;

import com.brirator.framework.LySdk;
import com.brirator.framework.LySdkNative;
import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.share.media.WebpageMedia;

/**
 * Picks a share agent for the game's requests and hands the results to the engine.
 */
public class ShareManager extends BaseManager {
    private static ShareManager mInstance = null;

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
        initSetPluginsPackagePath("com.brirator.plugins.share", BaseShareAgent.class);
    }

    /**
     * The agents are created and initialised on the first activity, as they need one.
     */
    @Override
    public void activityOnCreate(Activity activity) {
        super.activityOnCreate(activity);
        if (!mAgentList.isEmpty()) {
            return;
        }
        for (String className : mAgentClassNameList) {
            try {
                BaseAgent agent = getAgent(LySdk.getInstance().getClassLoader().loadClass(className));
                if (agent != null && agent.init(activity)) {
                    addAgent(agent);
                }
            } catch (ClassNotFoundException e) {
            }
        }
    }

    /**
     * The first initialised agent that supports the platform; platform 0 takes any initialised
     * agent, as a mini program has no share platform; a share to platform 0 is not supported.
     */
    private BaseShareAgent getShareAgent(int sharePlatform) {
        for (BaseAgent agent : mAgentList) {
            BaseShareAgent shareAgent = (BaseShareAgent) agent;
            if (shareAgent.isInitFinish() && (sharePlatform == 0 || shareAgent.isSupportShare(sharePlatform))) {
                return shareAgent;
            }
        }
        return null;
    }

    public void shareWebpage(int sharePlatform, WebpageMedia shareMedia) {
        BaseShareAgent agent = getShareAgent(sharePlatform);
        if (agent == null || sharePlatform == 0) {
            onShareFinish(1, "不支持该分享平台");
            return;
        }
        agent.shareWebpage(LySdk.getInstance().getActivity(), sharePlatform, shareMedia);
    }

    public boolean isOpenMiniApp() {
        BaseShareAgent agent = getShareAgent(0);
        return agent != null && agent.isOpenMiniApp(LySdk.getInstance().getActivity());
    }

    public void openMiniApp(String appId, String path) {
        BaseShareAgent agent = getShareAgent(0);
        if (agent == null) {
            onOpenMiniAppFinish(false);
            return;
        }
        agent.openMiniApp(LySdk.getInstance().getActivity(), appId, path);
    }

    protected void onShareFinish(int code, String msg) {
        LySdkNative.nativeOnShareFinish(code, msg);
    }

    protected void onOpenMiniAppFinish(boolean success) {
        LySdkNative.nativeOnOpenMiniAppFinish(success);
    }
}
