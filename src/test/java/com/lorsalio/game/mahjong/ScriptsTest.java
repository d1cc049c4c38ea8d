/*
 * Exercises the static calls CSharpEntry offers the game, on a game screen built fresh before each
 * test. Effects are checked through Robolectric: started intents, toasts, a kept file, and the log
 * lines written by the WeChat and UnityPlayer classes under stubs. WeChat counts as absent until
 * installWeChat registers its package, so tests can cover both branches.
 */
package com.lorsalio.game.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tencent.tauth.UiError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ScriptsTest {
    private static final String WX_ORDER = "wxapp&nonce&Sign=WXPay&partner&prepay&1700000000&sig";
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // InitSDK runs against the new screen, and msgApi is then set back to null so each test
        // starts without one.
        CSharpEntry.InitSDK(game.getApplicationContext(), game);
        CSharpEntry.msgApi = null;
    }

    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is all that isWXAppInstalled looks for.
        shadowOf(game.getPackageManager()).installPackage(wechat);
    }

    private static String sentToWeChat() {
        // Joins every info line the WeChat API logged, each followed by a space, so a check for "
        // name=value " cannot match part of a longer field.
        return ShadowLog.getLogsForTag("WXAPI").stream().filter(log -> log.type == Log.INFO)
                .map(log -> log.msg + " ").collect(Collectors.joining());
    }

    private static String aliPay(String status) throws Exception {
        // Sets the status the payment task will answer with. The counts of toasts and game
        // messages are taken first, so only new ones end the wait.
        PayTask.setResultStatus(status);
        int toasts = ShadowToast.shownToastCount();
        int sent = Start.sentToGame().size();
        CSharpEntry.doSdkAliPay("out_trade_no=1&total_amount=0.01");
        Start.idleUntil(() -> ShadowToast.shownToastCount() > toasts || Start.sentToGame().size() > sent);
        // Returns the newest toast if one appeared, otherwise the first message sent to the game
        // after the call.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : Start.sentToGame().get(sent);
    }

    @Test
    public void deviceIdIsKeptAndStable() throws Exception {
        String id = CSharpEntry.getDeviceID();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        // The id is kept in a file on external storage, and a second InitSDK must return that same
        // id rather than a new one.
        File kept = new File(Environment.getExternalStorageDirectory(), "aray/cache/devices/.DEVICES");
        assertEquals(id, new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        CSharpEntry.InitSDK(game.getApplicationContext(), game);
        assertEquals(id, CSharpEntry.getDeviceID());
    }

    @Test
    public void storedImeiIsAnswered() {
        Tool.setIMEI("860000000000001");
        assertEquals("860000000000001", ToolEx.getDeviceID());
    }

    @Test
    public void packageArchiveIsRecognised() {
        // A readable package archive answers "1" and a path with no file answers "0", both as
        // strings.
        assertEquals("1", CSharpEntry.getUninatllApkInfo("target/resources.ap_"));
        assertEquals("0", CSharpEntry.getUninatllApkInfo("target/missing.apk"));
    }

    @Test
    public void md5IsHexInEitherCase() {
        // The boolean picks upper-case hex when true and lower-case when false.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CSharpEntry.getMD5("abc", true));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CSharpEntry.getMD5("", false));
    }

    @Test
    public void callPhoneDialsTheNumber() {
        CSharpEntry.callPhone("13800138000");
        Intent dial = shadowOf(game).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
    }

    @Test
    public void loginWxSentOnlyWhenInstalled() {
        // With WeChat absent, nothing reaches sendReq, so no info line is logged.
        CSharpEntry.OnLoginWX();
        assertEquals("", sentToWeChat());
        installWeChat();
        CSharpEntry.OnLoginWX();
        assertTrue(sentToWeChat(), sentToWeChat().contains(" scope=snsapi_userinfo "));
    }

    @Test
    public void wxPaySendsPayReqOnlyWhenInstalled() {
        CSharpEntry.doSdkWxPay(WX_ORDER);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("", sentToWeChat());
        installWeChat();
        CSharpEntry.doSdkWxPay(WX_ORDER);
        String sent = sentToWeChat();
        // WX_ORDER's seven &-separated parts map in order to these fields, for example the third,
        // Sign=WXPay, to packageValue and the sixth to timeStamp.
        for (String field : new String[] {"appId=wxapp", "nonceStr=nonce", "packageValue=Sign=WXPay",
                "partnerId=partner", "prepayId=prepay", "timeStamp=1700000000", "sign=sig"}) {
            assertTrue(sent, sent.contains(" " + field + " "));
        }
    }

    @Test
    public void aliPayOutcomes() throws Exception {
        // Statuses 6001 and 8000 end as toasts, while 9000 instead tells the game through
        // UnitySendMessage.
        assertEquals("支付失败", aliPay("6001"));
        assertEquals("等待支付结果中", aliPay("8000"));
        assertEquals("AppEntry.OnReceiveCompanyPayBack(true)", aliPay("9000"));
        // Restores the default status, because it is static and would otherwise carry over into
        // later tests in the same JVM.
        PayTask.setResultStatus("6001");
    }

    @Test
    public void qqShareToasts() {
        // An error shows the same toast as a cancel.
        QQShareActivity listener = new QQShareActivity(game);
        listener.onCancel();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        listener.onComplete(null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        listener.onError(new UiError());
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
