/*
 * Robolectric tests that drive AppActivity through setup and check what it visibly does. They
 * cover the GL view placed as content, the static app field, SDKWrapper's reflective dispatch, the
 * alert helper, package and version queries, back-key handling and the ad hooks. Scripts that
 * AppActivity hands to the engine bridge are read back from the log under
 * Cocos2dxJavascriptJavaBridge.TAG, and private static fields are read by reflection. The helpers
 * scripts, staticField and installPackage are also used by the other test classes in this package.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** 엔진에 보낸 스크립트들 */
    static List<String> scripts() {
        // Keeps the bridge's log messages in log order, so tests can compare the exact sequence of
        // scripts sent.
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    static Object staticField(String name) throws Exception {
        // getDeclaredField finds only fields that AppActivity itself declares. setAccessible lets
        // private fields be read, and get(null) works only because the field is static.
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void installPackage(Context context, String packageName, int flags) {
        // Registers a package with the shadow package manager so it shows up in installed-package
        // queries. flags goes onto ApplicationInfo; for example, FLAG_SYSTEM marks the package as
        // a system app.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void startShowsTheGLViewAndGoesThroughItsLifecycle() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // AppActivity is expected to store itself in the static app field during creation.
        assertSame(activity, staticField("app"));
        controller.pause().stop().destroy();
    }

    @Test
    public void activityThatIsNotTheTaskRootReturnsAtOnce() throws Exception {
        AppActivity root = Robolectric.buildActivity(AppActivity.class).setup().get();
        ActivityController<AppActivity> other = Robolectric.buildActivity(AppActivity.class);
        // Set before setup so that the second activity already sees itself as not the task root
        // while onCreate runs.
        shadowOf(other.get()).setIsTaskRoot(false);
        other.setup();

        // The early return has to happen before app is assigned, so app still points to the first
        // activity.
        assertNotSame(other.get(), staticField("app"));
        assertSame(root, staticField("app"));
    }

    /**
     * Public, with a public no-argument constructor, so SDKWrapper can load it by name. It
     * declares onResume but not onPause, which lets the test check that undeclared calls are
     * skipped. The counters are static because the wrapper creates the instance itself.
     */
    public static class RecordingSDK {
        static int created;
        static List<String> calls = new ArrayList<>();

        public RecordingSDK() { created++; }

        public void setGLSurfaceView(GLSurfaceView view, Context context) { calls.add("setGLSurfaceView"); }

        public void init(Context context) { calls.add("init"); }

        public void onResume() { calls.add("onResume"); }
    }

    @Test
    public void sdkWrapperCreatesEachNamedSDKOnceAndHandsOnTheCallsItDefines() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Wraps the activity so that getStringArray returns these two class names whatever id is
        // asked for. This lets the test choose the SDK list without touching resources.
        Context context = new ContextWrapper(activity) {
            @Override public Resources getResources() {
                Resources base = super.getResources();
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override public String[] getStringArray(int id) {
                        // No class has the second name, so loadSDKClasses logs it and drops it,
                        // leaving only RecordingSDK.
                        return new String[] { RecordingSDK.class.getName(), "no.such.Sdk" };
                    }
                };
            }
        };
        // A new instance rather than getInstance, so this test builds its own SDK list from the
        // wrapped context.
        SDKWrapper wrapper = new SDKWrapper();

        wrapper.setGLSurfaceView(new Cocos2dxGLSurfaceView(context), context);
        wrapper.init(context);
        wrapper.onPause();
        wrapper.onResume();

        // setGLSurfaceView loads the list, so created becomes 1, and init finds the list already
        // loaded. onPause is dropped because RecordingSDK has no such method, which leaves exactly
        // three recorded calls.
        assertEquals(1, RecordingSDK.created);
        assertEquals(Arrays.asList("setGLSurfaceView", "init", "onResume"), RecordingSDK.calls);
    }

    @Test
    public void showAlertDialogShowsTitleAndMessage() {
        Robolectric.buildActivity(AppActivity.class).setup();

        AppActivity.showAlertDialog("title", "message");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("title", shadowOf(dialog).getTitle());
        assertEquals("message", shadowOf(dialog).getMessage());
    }

    @Test
    public void appInfoComesFromTheManifestAndInstalledPackages() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The argument is passed but is not expected to change the result; 1 and "1.0" are the
        // version values this build is expected to report.
        assertEquals(1, AppActivity.getversionCode("unused"));
        assertEquals("1.0", AppActivity.getversionName());
        assertEquals("org.cocos2dx.javascript", AppActivity.getPackageAppName());
        assertEquals("35,15", AppActivity.getSDKVersion());

        // A matching package flagged as a system app still counts as not installed. The answer
        // turns to installed only after a non-system package with the longer name is added.
        installPackage(activity, "com.google.android.play.games", ApplicationInfo.FLAG_SYSTEM);
        assertEquals("not_installed", AppActivity.isGooglePlayGameAppInstalled());
        installPackage(activity, "com.google.android.play.games.beta", 0);
        assertEquals("installed", AppActivity.isGooglePlayGameAppInstalled());
    }

    @Test
    public void backKeyTellsTheScriptsAndIsNotConsumed() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The back key is expected to return false, leaving the event to normal handling, without
        // finishing the activity.
        boolean consumed = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertFalse(consumed);
        assertFalse(activity.isFinishing());
        // Expects one ADS log line, then exactly two scripts in this order: a logger call, then
        // the native back callback.
        assertEquals("KeyEvent.KEYCODE_BACK", ShadowLog.getLogsForTag("ADS").get(0).msg);
        assertEquals(Arrays.asList("cc.Logger.log(\"ADS : KeyEvent.KEYCODE_BACK\")", "cc.Main.onNativeBackCallBack()"), scripts());
    }

    @Test
    public void adHooksKeepTheZoneIdsAndAnswerComplete() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();

        AppActivity.initADOP("banner", "full", "reward");
        // Idling the main looper runs any work initADOP posted before the zone fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("banner", "full", "reward"),
                Arrays.asList(staticField("bannerZoneId"), staticField("fullBannerZoneId"), staticField("rewardZoneId")));
        // Each load hook is expected to return the string complete.
        assertEquals("complete", AppActivity.onLoadAdop_banner());
        assertEquals("complete", AppActivity.onLoadAdop_interstitial());
        assertEquals("complete", AppActivity.onLoadAdop_reward());
    }
}
