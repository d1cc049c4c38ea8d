/*
 * Launches the app against a local policy server and checks which screen the consent stored in
 * shared preferences leads to. Each test goes through Start.launch with the policy URL meta-data
 * pointed at the server. It then reads the dialog's title, buttons and link, the toasts and the
 * next activity started. The cases covered: no consent gives the policy screen; consent under id
 * 77 while the server says 78 gives the update notice; consent under 78 opens the game; and with
 * the server unreachable the built-in URL is used and an earlier consent opens the game.
 */
package com.lorsalio.game.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import policy.PolicyServer;

@RunWith(RobolectricTestRunner.class)
public class GateTest {
    /**
     * The page URL the server reports in its data field. Tests expect it in Tool.toolprurl and in
     * the link's view intent.
     */
    private static final String POLICY_PAGE = "http://127.0.0.1/privacy?id=78";
    private static HttpServer server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL
        // that every test points the app at.
        server = PolicyServer.start(0, "78", POLICY_PAGE);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + PolicyServer.PATH;
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty unless
     * agreedBefore writes them.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUse", 0);
    }

    private static void agreedBefore(int id) {
        // Writes the keys the gate reads: isAgree true, and isNew as the policy id that was agreed
        // to.
        preferences().edit().putBoolean("isAgree", true).putInt("isNew", id).commit();
    }

    private static String title(Activity gate) {
        return ((TextView) gate.findViewById(R.id.shencheng_dialog_title)).getText().toString();
    }

    private static void assertOpensGame(Activity gate) {
        // Going to the game means the gate both finishes itself and starts UnityPlayerActivity by
        // explicit component.
        assertTrue(gate.isFinishing());
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void neverAgreedShowsPolicyScreen() throws Exception {
        Activity gate = Start.launch(url);
        assertEquals("申城麻将隐私政策", title(gate));
        // Tool.toolprurl ends up holding the data field of the server's answer.
        assertEquals(POLICY_PAGE, Tool.toolprurl);
        assertFalse(gate.isFinishing());
    }

    @Test
    public void olderAgreedIdShowsUpdateNotice() throws Exception {
        agreedBefore(77);
        assertEquals("申城麻将隐私政策更新通知", title(Start.launch(url)));
    }

    @Test
    public void currentAgreedIdOpensGame() throws Exception {
        agreedBefore(78);
        assertOpensGame(Start.launch(url));
    }

    @Test
    public void serverDownFallsBackToFixedUrl() throws Exception {
        // Port 1 on the loopback address normally has no listener, so the fetch fails and the app
        // falls back to its built-in URL with id 78.
        String down = "http://127.0.0.1:1" + PolicyServer.PATH;
        assertEquals("申城麻将隐私政策", title(Start.launch(down)));
        assertEquals("http://www.privacy-policy.example/service/privacyPolicy?id=78", Tool.toolprurl);
        // With the server down, stored consent opens the game even though 5 differs from the
        // fallback id 78.
        agreedBefore(5);
        assertOpensGame(Start.launch(down));
    }

    @Test
    public void agreeStoresConsentAndOpensGameScreen() throws Exception {
        Activity gate = Start.launch(url);
        gate.findViewById(R.id.shencheng_dialog_button_ok).performClick();
        assertTrue(preferences().getBoolean("isAgree", false));
        assertEquals(78, preferences().getInt("isNew", 0));
        assertEquals("同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isFinishing());

        Intent next = shadowOf(gate).getNextStartedActivity();
        // Builds the game screen from the very intent the gate started, then checks what it shows
        // and which player calls it makes.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        assertTrue(((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(game.get(), UnityPlayerActivityEx.mainApp);
        assertEquals("company", CSharpEntry.getChannelID());
        game.pause().stop().destroy();
        // UnityPlayer, as built under stubs, logs resume, pause and quit at debug level. setup
        // resumes once, and pause, stop, destroy adds pause and then quit, with stop adding
        // nothing.
        assertEquals(Arrays.asList("resume", "pause", "quit"), ShadowLog.getLogsForTag("UnityPlayer").stream()
                .filter(log -> log.type == Log.DEBUG).map(log -> log.msg).collect(Collectors.toList()));

        // A second launch after agreeing skips the dialog, because isNew now matches the server's
        // 78.
        assertOpensGame(Start.launch(url));
    }

    @Test
    public void refuseClearsConsentAndFinishes() throws Exception {
        agreedBefore(77);
        Activity gate = Start.launch(url);
        gate.findViewById(R.id.shencheng_dialog_button_cancel).performClick();
        assertFalse(preferences().getBoolean("isAgree", true));
        assertEquals("不同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isFinishing());
        // Refusing starts nothing, neither the game screen nor a browser.
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void policyWordsOpenPolicyUrl() throws Exception {
        Activity gate = Start.launch(url);
        TextView content = gate.findViewById(R.id.shencheng_dialog_message);
        Spanned text = (Spanned) content.getText();
        // Takes the first clickable span in the message and checks that it covers exactly the
        // policy words.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("用户隐私政策", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);
        Intent view = shadowOf(gate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(POLICY_PAGE, view.getDataString());
    }
}
