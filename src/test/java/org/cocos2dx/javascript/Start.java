/*
 * A runnable harness that asserts nothing. It sets up AppActivity, then calls the public static
 * methods named in the calls system property, the way game scripts would. It then prints each
 * result, the view tree under the content view and every script logged for the engine bridge.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 시작 명령 (surefire 가 기본으로 실행하지 않음):
 * mvn -ntp test -Dtest=Start -Dcalls="setAttachVideoPlayer ko; getversionName"
 * AppActivity 를 띄우고 (create, start, resume) 게임 스크립트처럼 AppActivity 의 public static 메소드를 호출한 뒤
 * 각 결과, 화면의 뷰, 엔진에 보낸 스크립트를 출력.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Calls are separated by semicolons and words by whitespace. For example,
        // "setAttachVideoPlayer ko" calls setAttachVideoPlayer with the single String "ko". An
        // empty property or a trailing semicolon yields an empty first word, which is skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            // Every argument is passed as a String, so only methods whose parameters accept
            // strings can be called this way.
            Object[] args = Arrays.copyOfRange(words, 1, words.length);
            // Every public static overload with the matching argument count is invoked, so one
            // call can print several lines. An unknown name prints nothing.
            for (Method method : AppActivity.class.getMethods()) {
                if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == args.length) {
                    Object result = method.invoke(null, args);
                    // Runs work the call posted to the main thread, so the views printed later
                    // reflect it.
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println(call.trim() + " -> " + result);
                }
            }
        }

        System.out.println("Views:");
        printView(activity.findViewById(android.R.id.content), "  ");
        System.out.println("Scripts sent to the engine:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("  " + item.msg);
        }
    }

    private static void printView(View view, String indent) {
        // A view with no id prints as a dash; any other view prints its resource entry name.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        // Any visibility other than VISIBLE or INVISIBLE prints as GONE.
        String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE"
                : view.getVisibility() == View.INVISIBLE ? "INVISIBLE" : "GONE";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + visibility + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of children is indented two more spaces than its parent.
                printView(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
