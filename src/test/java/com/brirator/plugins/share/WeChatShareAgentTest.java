/*
 * Tests the WeChat share agent through ShareManager: webpage shares to three platforms, opening a
 * mini program, and what happens when WeChat is missing. Requests are seen as intents started by
 * the game activity, and WeChat's answers are played back by starting WXEntryActivity with a
 * request type and an error code. Results reported to the engine are counted from the native-call
 * log with Game.nativeCalls.
 */
package com.brirator.plugins.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.brirator.framework.share.ShareImageData;
import com.brirator.framework.share.ShareManager;
import com.brirator.framework.share.media.WebpageMedia;
import com.garvirex.game.Game;
import com.garvirex.game.UnityPlayerActivity;
import com.garvirex.ytdd.kxps.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareAgentTest {
    /**
     * Absolute path of the test PNG used as each share's thumbnail.
     */
    private static final String IMAGE = new File("src/test/data/thumb.png").getAbsolutePath();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private UnityPlayerActivity mActivity;

    /**
     * A package with WeChat's package name is installed before Game.launch, so it is present when
     * the game starts.
     */
    private void launch(boolean withWeChat) throws Exception {
        if (withWeChat) {
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            weChat.applicationInfo = new ApplicationInfo();
            weChat.applicationInfo.packageName = weChat.packageName;
            shadowOf(mApp.getPackageManager()).installPackage(weChat);
        }
        mActivity = Game.launch().get();
    }

    private static WebpageMedia page(int platform) {
        return new WebpageMedia("https://game.example/" + platform, "Title " + platform, "Text " + platform, new ShareImageData(IMAGE));
    }

    /** WeChat's answer to a request of the given type, as it arrives at the app. */
    private void answer(int type, int errCode) {
        // The intent carries only the answered request's type and the error code; the entry
        // activity must finish right after handling it.
        Intent answer = new Intent(mApp, WXEntryActivity.class).putExtra(BaseReq.KEY_TYPE, type).putExtra(BaseResp.KEY_ERR_CODE, errCode);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void sharedPageGoesToWeChatAndItsAnswerEndsTheShare() throws Exception {
        launch(true);
        // Platforms 1 to 3 map to scenes 0 to 2 by subtracting one, so platform 2 goes out as
        // scene 1.
        for (int platform = 1; platform <= 3; platform++) {
            ShareManager.getInstance().shareWebpage(platform, page(platform));
            Intent request = shadowOf(mActivity).getNextStartedActivity();
            assertEquals("com.tencent.mm", request.getPackage());
            // Type 2 marks a send-message request.
            assertEquals(2, request.getIntExtra(BaseReq.KEY_TYPE, 0));
            assertEquals("https://game.example/" + platform, request.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals("Title " + platform, request.getStringExtra("_wxobject_title"));
            assertEquals("Text " + platform, request.getStringExtra("_wxobject_description"));
            assertEquals(platform - 1, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            byte[] thumb = request.getByteArrayExtra("_wxobject_thumbdata");
            // The thumbnail stays within the SDK's size limit and begins with FF D8, the JPEG
            // start-of-image marker, so the PNG reaches WeChat as JPEG.
            assertTrue(thumb.length <= WXMediaMessage.THUMB_LENGTH_LIMIT);
            assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {thumb[0], thumb[1]});
        }
        // An OK answer reports code 0, a cancel code 2, a denial code 1, and any other code, here
        // -5, also code 1 with its own message.
        answer(2, BaseResp.ErrCode.ERR_OK);
        answer(2, BaseResp.ErrCode.ERR_USER_CANCEL);
        answer(2, BaseResp.ErrCode.ERR_AUTH_DENIED);
        answer(2, -5);
        assertEquals(1, Game.nativeCalls("nativeOnShareFinish 0 分享成功"));
        assertEquals(1, Game.nativeCalls("nativeOnShareFinish 2 分享取消"));
        assertEquals(1, Game.nativeCalls("nativeOnShareFinish 1 分享被拒绝"));
        assertEquals(1, Game.nativeCalls("nativeOnShareFinish 1 分享失败"));
    }

    @Test
    public void miniProgramOpensInWeChatAndItsAnswerIsReported() throws Exception {
        launch(true);
        // isOpenMiniApp is true only when WeChat is installed; the last test shows it false.
        assertTrue(ShareManager.getInstance().isOpenMiniApp());
        ShareManager.getInstance().openMiniApp("gh_123", "pages/index?level=2");
        Intent request = shadowOf(mActivity).getNextStartedActivity();
        // Type 19 marks a mini program launch, sent with launch type 0 and the given user name and
        // path.
        assertEquals(19, request.getIntExtra(BaseReq.KEY_TYPE, 0));
        assertEquals("gh_123", request.getStringExtra("_launch_wxminiprogram_username"));
        assertEquals("pages/index?level=2", request.getStringExtra("_launch_wxminiprogram_path"));
        assertEquals(0, request.getIntExtra("_launch_wxminiprogram_type", -1));
        // Error code 0 reports true and -1 reports false, one call each.
        answer(19, 0);
        answer(19, -1);
        assertEquals(1, Game.nativeCalls("nativeOnOpenMiniAppFinish true"));
        assertEquals(1, Game.nativeCalls("nativeOnOpenMiniAppFinish false"));
    }

    @Test
    public void withoutWeChatEverythingEndsAtOnceWithAFailure() throws Exception {
        launch(false);
        // Without WeChat the share ends at once with code 1, and no activity is started.
        ShareManager.getInstance().shareWebpage(1, page(1));
        assertEquals(1, Game.nativeCalls("nativeOnShareFinish 1 微信分享初始化失败，请稍后再试！"));
        assertFalse(ShareManager.getInstance().isOpenMiniApp());
        ShareManager.getInstance().openMiniApp("gh_123", "pages/index");
        assertEquals(1, Game.nativeCalls("nativeOnOpenMiniAppFinish false"));
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Platforms 9 and 0 lie outside 1 to 3; each is rejected with the unsupported-platform
        // message, hence a count of 2.
        ShareManager.getInstance().shareWebpage(9, page(9));
        ShareManager.getInstance().shareWebpage(0, page(0));
        assertEquals(2, Game.nativeCalls("nativeOnShareFinish 1 不支持该分享平台"));
    }
}
