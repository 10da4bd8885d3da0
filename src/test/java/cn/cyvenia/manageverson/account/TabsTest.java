/*
 * Checks the three tabs after logging in: home with its selected organisation and pull-to-refresh,
 * sharing through the WeChat SDK and its callback screen, the application tiles and the rules that
 * gate them, the 我的 tab with logout, and key handling. Static fields on MainActivity and
 * ShareDataUtils are set directly to put the app into a chosen state. The tile tests then read
 * which activity each tap starts and compare it with GATED.
 */
package cn.cyvenia.manageverson.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.ui.MainActivity;
import cn.cyvenia.manageverson.ui.mine.LoginActivity;
import cn.cyvenia.manageverson.utils.ShareDataUtils;
import cn.cyvenia.manageverson.wxapi.WXEntryActivity;

/** The three tabs. */
public class TabsTest extends AccountTestCase {
    /**
     * Holds, by grid position, the simple name of the screen a tile opens once a project is
     * picked. An empty entry marks a tile tested separately: 2, 3, 4 and 8 show 正在开发, 5 opens
     * video and 7 the blacklist.
     */
    private static final String[] GATED = {"AttendanceActivity", "WorkerActivity", "", "", "", "", "WaterElectricityActivity",
            "", "", "WorkListActivity", "InspectionActivity"};

    @Test
    public void homeShowsTheSelectedOrgAndReloadsOnPullDown() {
        MainActivity main = logInToMain("admin", "123456");
        assertTrue(content(main).contains("筑客建设集团 | 切换 > | 在施项目(3个)"));
        // Setting orgid to s1 directly selects another organisation. The pull down then reloads
        // the header as 南湖工地 with 2 projects, and projectname follows.
        ShareDataUtils.orgid = "s1";
        drag(main.findViewById(R.id.refreshLayout), 200, 600);
        waitUntil(() -> content(main).contains("南湖工地 | 切换 > | 在施项目(2个)"));
        assertEquals("南湖工地", ShareDataUtils.projectname);
        // without a network the pull down ends at once
        offline();
        drag(main.findViewById(R.id.refreshLayout), 200, 600);
        // This is checked right after the drag with no wait, so the refresh has to end at once
        // while offline.
        assertFalse(((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void shareGoesToWeChatAndItsCallbackScreenFinishes() {
        MainActivity main = logInToMain("admin", "123456");
        View share = main.findViewById(R.id.llayout_home_gongzhonghao);
        share.performClick(); // no WeChat on this device: the SDK declines
        settle();
        assertFalse(main.isFinishing());

        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy replaces MainActivity.api. It records each sendReq request and answers
        // false to boolean methods and null to the rest, so sharing runs without the WeChat app.
        MainActivity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        share.performClick();
        // The single recorded request must target a chat session, with the web page, title and a
        // non-empty thumbnail. checkArgs confirms the SDK accepts those fields.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("示例平台", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("https://mp.weixin.qq.com/"));
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(req.checkArgs());

        // WeChat answers the share through WXEntryActivity
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The response reuses the request's transaction so it pairs with the share. toBundle
        // writes it into the extras the entry activity reads.
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The content string, the number and the package passed as extras are the same three
        // values given to the call that fills _mmessage_checksum.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 2);
        // The entry activity must finish by itself after handling the response.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void tilesOpenTheirScreensOnlyWhenTheProjectRuleAllows() {
        MainActivity main = logInToMain("admin", "123456");
        GridView grid = tab(main, 1).findViewById(R.id.gv_application);
        // a company-level login with no project picked
        for (int i = 0; i < GATED.length; i++) {
            if (!GATED[i].isEmpty()) {
                ShadowToast.reset();
                // JUDGE is whatever the admin login left. Each gated tile must refuse with
                // 请在首页选择项目 and start nothing.
                tap(grid, i);
                assertEquals("请在首页选择项目", ShadowToast.getTextOfLatestToast());
                assertNull(started(main));
            }
        }
        // a project picked on the home page, a selectable one or a project-level one
        for (String judge : new String[]{"0", "XM"}) {
            // With JUDGE at 0 and then at XM, every gated tile must start the screen named at its
            // position in GATED.
            ShareDataUtils.JUDGE = judge;
            for (int i = 0; i < GATED.length; i++) {
                if (!GATED[i].isEmpty()) {
                    tap(grid, i);
                    assertEquals(GATED[i], started(main));
                }
            }
        }
        // These positions show 正在开发 and start nothing, with JUDGE still at XM from the loop above.
        for (int i : new int[]{2, 3, 4, 8}) {
            ShadowToast.reset();
            tap(grid, i);
            assertEquals("正在开发", ShadowToast.getTextOfLatestToast());
            assertNull(started(main));
        }
        // Tile 7 is checked with JUDGE set to 1 and opens BlacklistActivity.
        ShareDataUtils.JUDGE = "1";
        tap(grid, 7);
        assertEquals("BlacklistActivity", started(main));
        // video: logs in to the video platform first, then opens the list from its root
        MainActivity.isOpenVedio = false;
        tap(grid, 5);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertTrue(video.getComponent().getClassName().endsWith(".VedioMonitoringDetailsActivity"));
        assertTrue(video.getBooleanExtra("getRootNode", false));
        assertTrue(MainActivity.isOpenVedio);
    }

    @Test
    public void aProjectLevelLoginOpensTheTilesWithoutPicking() {
        MainActivity main = logInToMain("xmadmin", "123456");
        GridView grid = tab(main, 1).findViewById(R.id.gv_application);
        // An xmadmin login needs no JUDGE change: each gated tile starts its screen straight away.
        for (int i = 0; i < GATED.length; i++) {
            if (!GATED[i].isEmpty()) {
                tap(grid, i);
                assertEquals(GATED[i], started(main));
            }
        }
    }

    @Test
    public void mineShowsTheUserAndLogsOut() {
        MainActivity main = logInToMain("admin", "123456");
        View mine = tab(main, 2);
        assertTrue(texts(mine), texts(mine).startsWith("我的 | 张经理 | ID:admin | 个人二维码 >"));
        // The version row shows 1.0, the same version the about screen reports.
        assertTrue(texts(mine).contains("检查更新 | 1.0"));
        mine.findViewById(R.id.exitlogin).performClick();
        assertEquals("LoginActivity", started(main));
        assertTrue(main.isFinishing());
        // and stays logged out: a new start of the app asks to log in
        assertEquals("LoginActivity", started(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        MainActivity main = logInToMain("admin", "123456");
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // dispatchKeyEvent returns false for volume up on both screens, so the key is not
        // consumed. Back on MainActivity returns true and shows the press-again-to-exit toast.
        assertFalse(main.dispatchKeyEvent(volume));
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().dispatchKeyEvent(volume));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
