/*
 * Robolectric tests for the more-games web page that AppActivity.setAttachActivity lays over the
 * game view. They cover the URL and settings it loads, the JavaScript interface registered as
 * android, install-list replies, store links and closing. Each test starts from a fresh activity
 * with the static launcherWebView cleared, attaches the portal, then takes the web view by id and
 * the bridge object from its shadow. Work the bridge posts to the main thread is run by idling the
 * looper before the loaded URL or the started intent is checked.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

    private static final String PORTAL = "https://portal.example/moregames/?locale=";
    private static final String WEBVIEW_CLOSE = "cc.find('Canvas').getComponent('Main').onNativeInWebviewClose();";

    private AppActivity activity;
    private ViewGroup content;
    private WebView webView;
    private AppActivity.AndroidBridge bridge;

    @Before
    public void setUp() {
        // Static, so it is reset before each new activity is built.
        AppActivity.launcherWebView = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        AppActivity.setAttachActivity("ko");
        webView = activity.findViewById(R.id.webv);
        // The page calls native code through the interface registered under the name android; the
        // tests call its methods directly.
        bridge = (AppActivity.AndroidBridge) shadowOf(webView).getJavascriptInterface("android");
    }

    private String afterIdle() {
        // Runs posted main-thread work first, so the URL returned is the one the bridge call
        // produced.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void portalShowsOnceWithItsSettings() {
        // A second call must not add another layout: content still holds just the GL view and the
        // portal, which makes two children.
        AppActivity.setAttachActivity("ko");

        assertEquals(2, content.getChildCount());
        // The portal address gets the locale appended and, with no page message yet, an appid
        // ending in bot_.
        assertEquals(PORTAL + "ko&appid=com.human.dino.bot_", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textView3).getVisibility());
    }

    @Test
    public void installListHoldsTheNumbersOfMatchingUserPackages() {
        // Packages are listed in install order. bot_5 is a system app and king_9 lacks the prefix,
        // so only the trailing numbers of bot_3 and bot_7 reach the page, giving [3, 7].
        AppActivityTest.installPackage(activity, "com.human.dino.bot_3", 0);
        AppActivityTest.installPackage(activity, "com.human.dino.bot_5", ApplicationInfo.FLAG_SYSTEM);
        AppActivityTest.installPackage(activity, "com.human.dino.bot_7", 0);
        AppActivityTest.installPackage(activity, "com.human.dino.king_9", 0);

        bridge.webviewGetInstallList("dino.bot_");

        assertEquals("javascript:updateHTMLAppList('[3, 7]')", afterIdle());
        // The second ADS log line is expected to name the running app's own package.
        assertEquals("current app package : org.cocos2dx.javascript", ShadowLog.getLogsForTag("ADS").get(1).msg);
    }

    @Test
    public void installListStopsAtAMatchingPackageWithNoNumber() {
        // bot_3 yields 3. botx contains dino.bot but has no number after it, so the list stops
        // there with an error script and bot_7 is never reached, giving [3].
        AppActivityTest.installPackage(activity, "com.human.dino.bot_3", 0);
        AppActivityTest.installPackage(activity, "com.human.dino.botx", 0);
        AppActivityTest.installPackage(activity, "com.human.dino.bot_7", 0);

        bridge.webviewGetInstallList("dino.bot");

        assertEquals("javascript:updateHTMLAppList('[3]')", afterIdle());
        assertTrue(AppActivityTest.scripts().contains("cc.Logger.log(\"ADS : getInstalledAppsV2 Error \")"));
    }

    @Test
    public void pageMessagesReloadThePortalAndOpenTheStore() {
        bridge.webviewToNativeMsg("com.human.dino.bot_7&x");
        // The message becomes the appid value URL-encoded: & turns into %26, so it cannot start a
        // new query parameter.
        assertEquals(PORTAL + "ko&appid=com.human.dino.bot_7%26x", afterIdle());

        bridge.webviewToNativeAppLink("com.human.dino.bot_7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.human.dino.bot_7", intent.getDataString());
        // The store link opens as a view intent pinned to the com.android.vending package.
        assertEquals("com.android.vending", intent.getPackage());

        activity.findViewById(R.id.sendBtn).performClick();
        // The send button loads its fixed script into the page at once, with no looper idle
        // needed.
        assertEquals("javascript:updateHTMLAppList('dadadadadad send')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void closeFromThePageTellsTheScriptsAndRemovesTheLayoutOnce() {
        // Two close calls in a row must still remove the portal only once and send the close
        // script only once.
        bridge.webviewBtnclose();
        bridge.webviewBtnclose();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, content.getChildCount());
        assertEquals(1, Collections.frequency(AppActivityTest.scripts(), WEBVIEW_CLOSE));
    }

    @Test
    public void errorLoadingThePageClosesIt() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A host lookup error reported to the web client is expected to close the portal right
        // away, without idling.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", PORTAL);

        assertEquals(1, content.getChildCount());
        assertTrue(AppActivityTest.scripts().contains(WEBVIEW_CLOSE));
    }
}
