/*
 * Builds one instance of each class named in the R.array.sdk_classes string array, then forwards
 * activity lifecycle and callback calls to those instances. A call reaches an instance only if its
 * class has a public method with the same name and parameter types. Instances are created lazily
 * by whichever of setGLSurfaceView or init runs first, and are kept in sdkClasses for all later
 * calls. A class name that cannot be loaded or constructed is logged and skipped. Every forwarding
 * method goes through call, which looks each method up by reflection, so lifecycle calls made
 * before either of those two find no list and do nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 앱에 들어간 SDK 클래스들(R.array.sdk_classes)을 한번만 만들고
 * AppActivity 가 넘겨주는 호출을 그 호출을 정의한 SDK 에 전달하는 부분.
 */
public class SDKWrapper {

    private static final String TAG = "SDKWrapper";
    /**
     * Singleton handed out by getInstance; the constructor is still reachable, so a caller can
     * also build its own instance with new.
     */
    private static SDKWrapper mInstance;

    /**
     * Null until loadSDKClasses first runs. Afterwards it holds only the instances that were
     * constructed without error, in array order, which is the order call visits them.
     */
    private List<Object> sdkClasses;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    // 엔진의 onCreate 에서 뷰가 만들어지므로 init 보다 먼저 불림
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        loadSDKClasses(context);
        call("setGLSurfaceView", new Class<?>[] { GLSurfaceView.class, Context.class }, view, context);
    }

    public void init(Context context) {
        loadSDKClasses(context);
        call("init", new Class<?>[] { Context.class }, context);
    }

    /**
     * Runs its body at most once: later calls return at the null check, so a second Context or a
     * changed resource array is ignored. Each class needs a no-argument constructor that can be
     * invoked from here. Any exception, including ClassNotFoundException, only drops that one
     * entry.
     */
    private void loadSDKClasses(Context context) {
        if (sdkClasses != null) {
            return;
        }
        sdkClasses = new ArrayList<>();
        for (String className : context.getResources().getStringArray(R.array.sdk_classes)) {
            try {
                sdkClasses.add(Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                Log.e(TAG, "SDK class " + className + " can not be created", e);
            }
        }
    }

    /**
     * getMethod matches public methods only, inherited ones included, and needs the parameter
     * types to match exactly. For example, onPause on a class without a no-argument onPause raises
     * NoSuchMethodException and that instance is skipped. An exception thrown inside one
     * instance's method is logged, and the loop moves on to the next instance.
     */
    private void call(String name, Class<?>[] types, Object... args) {
        if (sdkClasses == null) {
            return;
        }
        for (Object sdk : sdkClasses) {
            Method method;
            try {
                method = sdk.getClass().getMethod(name, types);
            } catch (NoSuchMethodException e) {
                continue;   // 이 SDK 는 해당 호출을 정의하지 않음
            }
            try {
                method.invoke(sdk, args);
            } catch (Exception e) {
                Log.e(TAG, sdk.getClass().getName() + "." + name + " failed", e);
            }
        }
    }

    public void onResume() { call("onResume", new Class<?>[0]); }

    public void onPause() { call("onPause", new Class<?>[0]); }

    public void onDestroy() { call("onDestroy", new Class<?>[0]); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        call("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) { call("onNewIntent", new Class<?>[] { Intent.class }, intent); }

    public void onRestart() { call("onRestart", new Class<?>[0]); }

    public void onStop() { call("onStop", new Class<?>[0]); }

    public void onBackPressed() { call("onBackPressed", new Class<?>[0]); }

    public void onConfigurationChanged(Configuration newConfig) {
        call("onConfigurationChanged", new Class<?>[] { Configuration.class }, newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        call("onRestoreInstanceState", new Class<?>[] { Bundle.class }, savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        call("onSaveInstanceState", new Class<?>[] { Bundle.class }, outState);
    }

    public void onStart() { call("onStart", new Class<?>[0]); }
}
