/*
 * Holds two runnable entry points that print, rather than assert, what the app does, together with
 * helpers the tests share. launch points the policy URL meta-data at a given address, starts the
 * launcher activity and waits until the gate finishes or shows its dialog. idleUntil is the
 * polling loop behind that wait and behind the payment checks, and sentToGame reads back the game
 * messages UnityPlayer logged. app follows the path from stored consent through one tap to the
 * game screen, and scripts calls each CSharpEntry helper once with values from system properties.
 */
package com.lorsalio.game.mahjong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.util.Log;
import android.view.ViewGroup;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/**
 * The README's start (app) and the scripts' example (scripts), run by -Dtest=Start#… under
 * Robolectric. Not a test: it asserts nothing and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** -Dpolicy=URL of the policy info, -Dagreed=ID stored as agreed before, -Dtap=ok|cancel|link. */
    @Test
    public void app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String agreed = System.getProperty("agreed");
        if (agreed != null) {
            // Stores consent under the same file and keys the gate reads. An agreed value that is
            // not a number throws NumberFormatException.
            app.getSharedPreferences("isFirstUse", 0).edit().putBoolean("isAgree", true)
                    .putInt("isNew", Integer.parseInt(agreed)).commit();
        }
        // Without -Dpolicy, the URL is local port 8080 at the policy info path.
        Activity gate = launch(System.getProperty("policy", "http://127.0.0.1:8080/service/privacyPolicyInfo"));
        TextView content = gate.findViewById(R.id.shencheng_dialog_message);
        // The message view exists only when the dialog was shown. When the gate went straight to
        // the game, the dialog part is skipped.
        if (content != null) {
            System.out.println("policy URL: " + Tool.toolprurl);
            System.out.println(text(gate, R.id.shencheng_dialog_title) + "\n" + content.getText() + "\n["
                    + text(gate, R.id.shencheng_dialog_button_ok) + "] [" + text(gate, R.id.shencheng_dialog_button_cancel) + "]");
            String tap = System.getProperty("tap", "");
            if (tap.equals("link")) {
                Spanned spanned = (Spanned) content.getText();
                // A link tap clicks the first clickable span, which opens the policy page through
                // a view intent.
                spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(content);
            } else if (!tap.isEmpty()) {
                // Any tap value other than ok or link, a typo included, presses cancel.
                gate.findViewById(tap.equals("ok") ? R.id.shencheng_dialog_button_ok : R.id.shencheng_dialog_button_cancel).performClick();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", stored: "
                        + app.getSharedPreferences("isFirstUse", 0).getAll());
            }
        }
        Intent next = shadowOf(gate).getNextStartedActivity();
        // An explicit component means the game screen was opened. A link tap leaves an implicit
        // view intent instead, which is printed as its action and URL.
        System.out.println("gate finishing: " + gate.isFinishing() + ", opened: " + (next == null ? "nothing"
                : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString()));
        if (next != null && next.getComponent() != null) {
            Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
            System.out.println("game screen shows " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)
                    + ", getChannelID: " + CSharpEntry.getChannelID());
        }
    }

    /**
     * The scripts' calls: -Dtext=… for getMD5, -Dapk=PATH for getUninatllApkInfo, -Dphone=… for callPhone,
     * -Dorder=… for doSdkAliPay.
     */
    @Test
    public void scripts() throws Exception {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        CSharpEntry.InitSDK(game.getApplicationContext(), game);
        System.out.println("getChannelID: " + CSharpEntry.getChannelID());
        System.out.println("getDeviceID: " + CSharpEntry.getDeviceID());
        // A second InitSDK shows whether the device id survives re-initialisation.
        CSharpEntry.InitSDK(game.getApplicationContext(), game);
        System.out.println("getDeviceID after a second InitSDK: " + CSharpEntry.getDeviceID());
        String text = System.getProperty("text", "abc");
        System.out.println("getMD5(" + text + "): " + CSharpEntry.getMD5(text, true) + " / " + CSharpEntry.getMD5(text, false));
        String apk = System.getProperty("apk", "target/resources.ap_");
        System.out.println("getUninatllApkInfo(" + apk + "): " + CSharpEntry.getUninatllApkInfo(apk));
        String phone = System.getProperty("phone", "13800138000");
        CSharpEntry.callPhone(phone);
        Intent dial = shadowOf(game).getNextStartedActivity();
        System.out.println("callPhone(" + phone + "): " + dial.getAction() + " " + dial.getDataString());
        CSharpEntry.doSdkAliPay(System.getProperty("order", "order=1"));
        // Runs the main looper until the payment outcome shows as a toast or a game message, or
        // until the wait runs out.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || !sentToGame().isEmpty());
        System.out.println("doSdkAliPay: toast " + ShadowToast.getTextOfLatestToast() + ", game got " + sentToGame());
    }

    /** Launches the app as Android's launcher does, with the policy URL setting pointed at url. */
    static Activity launch(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info that the app's own meta-data lookup reads, so the policy fetch
        // uses this URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("POLICY_INFO_URL", url);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent rather than being named, so the test starts
        // whichever activity the manifest marks as launcher.
        Activity gate = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The policy request runs on its own thread, so the dialog is not there right after setup.
        // The wait ends once the gate finishes or its title view exists.
        idleUntil(() -> gate.isFinishing() || gate.findViewById(R.id.shencheng_dialog_title) != null);
        return gate;
    }

    /** Runs the main looper until done, for what other threads post to it. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // done is checked before each round, so a condition that is already true returns at once.
        // At most 500 rounds of 20 ms, about 10 seconds, run before it returns quietly and leaves
        // the caller's assertions to fail.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** What UnitySendMessage handed to the game's objects. */
    static List<String> sentToGame() {
        // UnityPlayer logs each UnitySendMessage at info level and lifecycle calls at debug level,
        // so keeping only INFO lines keeps only the messages.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().filter(log -> log.type == Log.INFO)
                .map(log -> log.msg).collect(Collectors.toList());
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
