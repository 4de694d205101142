/*
 * Base for share channel agents. ShareManager picks an agent by isInitFinish and isSupportShare,
 * then calls shareWebpage, isOpenMiniApp or openMiniApp on it. The agent reports each outcome back
 * to the ShareManager singleton.
 */
package com.brirator.framework.share;

import android.app.Activity;

import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.share.media.WebpageMedia;

/**
 * A share channel's agent. Results are handed to ShareManager through onShareFinish and
 * onOpenMiniAppFinish.
 */
public abstract class BaseShareAgent extends BaseAgent {

    public abstract String getName();

    public abstract boolean isSupportShare(int type);

    protected abstract void shareWebpage(Activity activity, int sharePlatform, WebpageMedia shareMedia);

    protected abstract boolean isOpenMiniApp(Activity activity);

    protected abstract boolean openMiniApp(Activity activity, String appId, String path);

    protected void onShareFinish(int code, String msg) {
        // ShareManager passes the code and message straight on to the engine's native callback.
        ShareManager.getInstance().onShareFinish(code, msg);
    }

    protected void onOpenMiniAppFinish(boolean success) {
        ShareManager.getInstance().onOpenMiniAppFinish(success);
    }
}
