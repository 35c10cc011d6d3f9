/*
 * Stand-in for the SDKBox plug-in SDK's activity (ads, purchases, sign-in), which no registry serves and which is
 * not rebuilt here: a plain subclass of the engine's activity.
 */
package com.sdkbox.plugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKBoxActivity extends Cocos2dxActivity {
}
