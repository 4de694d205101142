/*
 * Adapts the WeChat open SDK to the share framework's agent contract, sharing web pages to WeChat
 * and launching WeChat mini programs. Each sharing or mini-program entry point first registers
 * through the WeChatApi singleton and reports failure at once if that fails. Results come back
 * asynchronously: each operation installs an event handler on WeChatApi before sending its
 * request, and that handler turns the SDK response code into onShareFinish or onOpenMiniAppFinish.
 */
package com.brirator.plugins.share;

import android.app.Activity;

import com.brirator.framework.share.BaseShareAgent;
import com.brirator.framework.share.ShareImageData;
import com.brirator.framework.share.media.WebpageMedia;
import com.brirator.third.wechat.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatShareAgent extends BaseShareAgent {

    @Override
    public boolean init(Activity activity) {
        // The registration result is ignored here and init always reports success; shareWebpage,
        // isOpenMiniApp and openMiniApp register again and check the result themselves.
        super.init(activity);
        WeChatApi.getInstance().register(activity);
        onInitFinish();
        return true;
    }

    @Override
    public String getName() {
        return "WeChatShare";
    }

    @Override
    public boolean isSupportShare(int type) {
        // Only the codes 1, 2 and 3 are accepted; any other type is reported as unsupported.
        return type == 1 || type == 2 || type == 3;
    }

    @Override
    protected void shareWebpage(final Activity activity, final int sharePlatform, final WebpageMedia shareMedia) {
        // A registration failure ends the share with status 1, the same status used for denial and
        // other SDK errors.
        if (!WeChatApi.getInstance().register(activity)) {
            onShareFinish(1, "微信分享初始化失败，请稍后再试！");
            return;
        }

        //注册分享结果回调方法 (2: 发送消息到微信)
        WeChatApi.getInstance().regWXHandler(2, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Maps the SDK response to the framework status: ERR_OK gives 0, user cancel gives
                // 2, and auth denied or any other code gives 1.
                switch (baseResp.errCode){
                    case BaseResp.ErrCode.ERR_OK:
                        onShareFinish(0, "分享成功");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        onShareFinish(2, "分享取消");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        onShareFinish(1, "分享被拒绝");
                        break;
                    default:
                        onShareFinish(1, "分享失败");
                        break;
                }
            }
        });

        //调用分享方法
        shareMedia.getThumbImage()
                .setLimitSize(WXMediaMessage.THUMB_LENGTH_LIMIT)
                .toByteArray(new ShareImageData.ToByteArrayCallback() {
                    @Override
                    public void onFinish(byte[] imageBytes) {
                        // Runs once the thumbnail has been converted to bytes within the SDK
                        // thumbnail limit; the request is built and sent only from here, so
                        // nothing reaches WeChat before the conversion finishes.
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareMedia.getUrl();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = shareMedia.getTitle();
                        msg.description = shareMedia.getText();
                        msg.thumbData = imageBytes;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        // sharePlatform 1, 2 and 3 select the chat, timeline and favorites scenes;
                        // for any other value no scene is assigned.
                        if (sharePlatform == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneSession; // 对话
                        } else if (sharePlatform == 2) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
                        } else if (sharePlatform == 3) {
                            req.scene = SendMessageToWX.Req.WXSceneFavorite; // 收藏
                        }
                        // Sending does not finish the share; completion is reported by the handler
                        // registered above when WeChat responds.
                        WeChatApi.getInstance().getIWXAPI().sendReq(req);
                    }
                });
    }

    @Override
    protected boolean isOpenMiniApp(Activity activity) {
        // Both checks need the registered IWXAPI, so an agent that cannot register answers false
        // without querying WeChat.
        if (WeChatApi.getInstance().register(activity)) {
            IWXAPI api = WeChatApi.getInstance().getIWXAPI();
            return api.isWXAppInstalled() && api.isWXAppSupportAPI();
        }
        return false;
    }

    @Override
    protected boolean openMiniApp(Activity activity, String appId, String path) {
        // A true return only means the launch request was sent; whether the mini program actually
        // opened arrives later through onOpenMiniAppFinish.
        if (!WeChatApi.getInstance().register(activity)) {
            onOpenMiniAppFinish(false);
            return false;
        }

        // 19: 打开小程序
        WeChatApi.getInstance().regWXHandler(19, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Any code other than ERR_OK, including cancellation, counts as failure.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    onOpenMiniAppFinish(true);
                } else {
                    onOpenMiniAppFinish(false);
                }
            }
        });

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId; // 填小程序原始id
        req.path = path;
        // Always requests the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        WeChatApi.getInstance().getIWXAPI().sendReq(req);
        return true;
    }
}
