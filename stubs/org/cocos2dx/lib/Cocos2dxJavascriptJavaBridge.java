/*
 * Stand-in for the cocos2d-x engine's Java-to-JavaScript bridge, which no registry serves and which is not rebuilt
 * here. There is no JS engine or game script: each script it is given is logged under its tag.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
