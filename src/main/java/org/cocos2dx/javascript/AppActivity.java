/*
 * Hosts the Cocos2d-x game activity and links game script calls to Android features. Static entry
 * points work through the single instance kept in app, which is set only when onCreate runs as
 * task root. They lay an intro video or a web page over the game view, save an image file to the
 * public pictures folder, and report version and installed-package data. Results go back to the
 * game as script strings run on the GL thread, and to the web page through javascript: URLs. Page
 * calls come in through AndroidBridge and are moved to the main thread, and lifecycle callbacks
 * are forwarded to SDKWrapper.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sdkbox.plugin.SDKBoxActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 안드로이드 어플리케이션 구동 되면
 * 맨처음에 시작되는 부분. 
 */
public class AppActivity extends SDKBoxActivity {

    /**
     * Tag shared by the log calls that go through cocosCallStreamLogger, so they appear under one
     * name in logcat and in the script logger.
     */
    private String AD_TAG = "ADS";
    /**
     * Activity instance that every static method in this class works through; it stays unset until
     * onCreate reaches the assignment below.
     */
    private static AppActivity app;

    public WebSettings mWebSettings;
    public TextView mTextView;
    public WebView mWebView;
    /**
     * Created during construction on the main thread, so it posts to the main looper;
     * AndroidBridge uses it to leave the WebView's own calling thread before touching views.
     */
    private final Handler handler = new Handler();      // Handler 추가

    //저장할 이미지 경로
    private static String filePath = "";

    /**
     * Request code that ties the permission request in saveInternalStorage to its answer in
     * onRequestPermissionsResult.
     */
    private static int PERMISSION_REQUEST = 100;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task, it returns right after super.onCreate,
        // so SDKWrapper is not initialised and app keeps pointing at the earlier instance.
        if (!isTaskRoot()) {
            return;
        }

        // SDKBox
        SDKWrapper.getInstance().init(this);

        app = this;
    }

    public String locale;
    public VideoView videoView;

    /**
     * Static, so the game can call it without an instance; the view work is posted to the UI
     * thread because the caller may be on another thread.
     */
    public static void setAttachVideoPlayer(String _locale) {
        app.locale = _locale;

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // launcherVideoView doubles as the showing flag, so a second call while the video
                // is up does nothing; onSkipBtnClick clears it again.
                if (launcherVideoView == null) {
                    launcherVideoView = LayoutInflater.from(app).inflate(R.layout.video_player, null);

                    FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );

                    _params.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                    app.addContentView(launcherVideoView, _params);

                    Log.d("AAAAA", app.locale);
                    app.videoView = app.findViewById(R.id.vdVw);

                    Uri uri;
                    // Only the exact locale "ko" picks the Korean intro resource; any other value,
                    // including "en" or "ko-KR", plays the default intro.
                    if(app.locale.equals("ko")) {
                        Log.d("AAAAA", "AA");
                        uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.intro_ko);
                    } else {
                        Log.d("AAAAA", "BB");
                        uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.intro);
                    }

                    app.videoView.setVideoURI(uri);
                    app.videoView.requestFocus();

                    // Natural end of the video takes the same path as the skip button, so the game
                    // is told once in either case.
                    app.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("AAAAA", "비디오 완료");
                            app.onSkipBtnClick(null);
                        }
                    });

                    app.videoView.start();
                }
            }
        });
    }

    /**
     * Tells the game script the intro is over, on the GL thread where the script engine runs, then
     * tears the overlay down on the calling thread.
     */
    public void onSkipBtnClick(View view) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getComponent('Main').onNativeInMovieComplete();");
            }
        });

        // Playback is stopped before the inflated layout is detached from its parent, and the
        // static reference is cleared so a later setAttachVideoPlayer can create a fresh overlay.
        app.videoView.stopPlayback();
        ((ViewGroup)launcherVideoView.getParent()).removeView(launcherVideoView);
        launcherVideoView = null;
    }

    /**
     * Shared between the static attach method and the instance skip handler; non-null means the
     * video overlay is currently attached.
     */
    public static View launcherVideoView;
    public Boolean isWebViewInit = false;

    /**
     * Same overlay pattern as setAttachVideoPlayer, but with a web page: the layout is inflated
     * once, added over the game, and its WebView is configured and loaded with the given locale.
     */
    public static void setAttachActivity(String _locale) {

        app.locale = _locale;

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Guard against stacking a second page while one is attached; onCloseBtnClick
                // resets launcherWebView to null.
                if( launcherWebView == null) {
                    
                    launcherWebView = LayoutInflater.from(app).inflate(R.layout.moregame_webview, null);

                    FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );

                    _params.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                    app.addContentView(launcherWebView, _params);

                    
                    app.mWebView = app.findViewById(R.id.webv);
                    app.mTextView = app.findViewById(R.id.textView3);
                    app.mTextView.setVisibility(View.INVISIBLE);
                    /* 웹뷰에 자바스크립트 사용가능하게 설정 */
                    app.mWebView.setWebChromeClient(new WebChromeClient());

                    // Any load error closes the overlay at once through onCloseBtnClick, so the
                    // game gets its close callback even when the page never appears.
                    app.mWebView.setWebViewClient(new WebViewClient(){
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            app.onCloseBtnClick();
                        }
                    });

                    app.mWebSettings = app.mWebView.getSettings();//세부 세팅 등록
                    app.mWebSettings.setJavaScriptEnabled(true);  //웹페이지 자바스클비트 허용 여부
                    app.mWebSettings.setSupportMultipleWindows(false);//새창 띄우기 허용 여부
                    app.mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false); //자바스크립트 새창 띄우기 (멀티뷰) 허용 여부
                    app.mWebSettings.setLoadWithOverviewMode(true); //메타태그 허용 여부
                    app.mWebSettings.setUseWideViewPort(true); //화면 사이즈 맞추기 허용 여부 - WebView UI 에서 Server Viewport 메타태그가 있는 경우만 해당
                    app.mWebSettings.setSupportZoom(false); //화면 줌 허용 여부
                    app.mWebSettings.setBuiltInZoomControls(false);//화면 확대 축소 허용 여부
                    app.mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //컨텐츠 사이즈 맞추기
                    app.mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    app.mWebSettings.setDomStorageEnabled(true);//로컬 스토리지 허용여부
                    /* WebView를 통한 HTML방향으로 데이터 전송를 위한 브릿지 */
                    app.mWebView.addJavascriptInterface(new AndroidBridge(), "android");

                    // The first load sends the locale unencoded with a fixed app id; later loads
                    // from webviewToNativeMsg encode both values.
                    app.mWebView.loadUrl("https://portal.example/moregames/?locale=" + app.locale + "&appid=com.human.dino.bot_");
                    cocosCallStreamLogger(app.AD_TAG, "locale : " + app.locale);
                }
            }
        });

    }

    /**
     * Called from the close button bridge method and from the load-error handler, both on the main
     * thread.
     */
    public void onCloseBtnClick() {
        // The null check makes a second close a no-op, for example when an error closes the page
        // and the page's close button then fires as well.
        if(launcherWebView == null) { return; }

        //안드로이드 자원회수가 필요한 작업 있으면 현재 위치에 입력
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.find('Canvas').getComponent('Main').onNativeInWebviewClose();");
            }
        });

        ((ViewGroup)launcherWebView.getParent()).removeView(launcherWebView);
        launcherWebView = null;
    }

    public static class AndroidBridge {

        @JavascriptInterface
        public void webviewGetInstallList(final String param) {          // 앱 인스톨 리스트 가져오는 함수

            // Interface methods run on a WebView background thread, so all view and WebView access
            // is posted to the main thread through handler.
            app.handler.post(new Runnable() {
                @Override
                public void run() {
                    app.mTextView.setText("받은 메세지 : \n" + param );
                    // The page passes a package-name substring; the matching numeric suffixes come
                    // back as a list string such as "[3, 12]" and are pushed into the page.
                    String installList = app.getInstalledAppsV2(param);
                    app._sendNativeToHtml(installList);
                }
            });
        }

        @JavascriptInterface
        public void webviewToNativeMsg(final String param) {          //웹뷰 링크 클릭

            app.handler.post(new Runnable() {
                @Override
                public void run() {
                    app.mTextView.setText("받은 메세지 : \n" + param );
                    // Reloads the page with the current locale and the page-supplied value as the
                    // app id, each URL-encoded, so characters such as & or spaces cannot split the
                    // query.
                    app.mWebView.loadUrl("https://portal.example/moregames/?locale=" + Uri.encode(app.locale) + "&appid=" + Uri.encode(param));
                    cocosCallStreamLogger(app.AD_TAG, "locale : " + app.locale);
                }
            });
        }

        @JavascriptInterface
        public void webviewToNativeAppLink(final String appId) {          //게임 설치 창으로 이동

            app.handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode(appId)));
                    // Pinning the intent to the Play Store package opens the store app directly
                    // instead of offering a chooser or a browser.
                    intent.setPackage("com.android.vending");

                    app.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void webviewBtnclose() {                //자바스크립트에서 호출할 수 있는 메소드에 @JavascriptInterface 필수!!!!!!

            app.handler.post(new Runnable() {
                @Override
                public void run() {
                    app.onCloseBtnClick();
                }
            });
        }
    }

    //웹뷰에서 앱 타이틀, 패키지 네임 보내주는 것
    public void onSendBtnClick(View view) {                                 // 보내기 버튼 클릭
         app.mWebView.loadUrl("javascript:updateHTMLAppList('dadadadadad send')");
    }

    /**
     * Runs on the main thread, because it is reached from the handler post in
     * webviewGetInstallList.
     */
    private void _sendNativeToHtml(final String installList) {
        app.mTextView.append(" = 보낸 메세지 : \n" + installList );
        // Two javascript: loads call page functions in order, first with this app's package name
        // and then with the installed list, e.g. "[3, 12]", wrapped in single quotes.
        app.mWebView.loadUrl("javascript:currentAppPackageName('" + app.getPackageName() + "')");
        app.mWebView.loadUrl("javascript:updateHTMLAppList('" + installList + "')");
        cocosCallStreamLogger(app.AD_TAG, "current app package : " + app.getPackageName());
    }

    /**
     * Non-null means the web overlay is attached; it is shared by the static attach method, the
     * close handler and the bridge.
     */
    public static View launcherWebView;

    //전달받은 파일 경로의 이미지를 갤러리에 저장
    public static void saveInternalStorage(String path) {
        // Path is kept in a static field because, when permission is missing, the save happens
        // later inside onRequestPermissionsResult.
        filePath = path;

        //권한 체크
        if(ContextCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Asynchronous; the answer arrives in onRequestPermissionsResult with request code
            // PERMISSION_REQUEST.
            ActivityCompat.requestPermissions(app, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST);
        } else {
            //이미지 로컬에 저장 요청
            saveLocalImage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other requests, such as ones made by the SDK layer, are ignored here.
        if(PERMISSION_REQUEST != requestCode ) { return; }

        //권한 요청 응답
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //이미지 로컬에 저장 요청
            saveLocalImage();
        } else {
            //예외 처리
            showAlertDialog("권한 요청 취소", "스크린샷을 저장 할수 없습니다 권한을 수락해 주세요");
            return;
        }
    }


    /**
     * Reads filePath as set by saveInternalStorage, so it must run after that call has stored a
     * path.
     */
    public static void saveLocalImage() {
        //파일 비트맵 얻어오기
        Bitmap bitmapImage = BitmapFactory.decodeFile(filePath);
        // A missing, unreadable or non-image file decodes to null, and the user is shown a failure
        // dialog instead of a save.
        if(bitmapImage == null) {
            showAlertDialog("스크린샷 저장 실패", "스크린샷을 저장 할수 없습니다");
            return;
        }

        //로컬 이미지 저장
        String storage_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(); //내장메모리 pictures폴더
        String directory_name = "/dino";                                                                   //추가 폴더명
        // Millisecond timestamp in the name gives each save its own file, e.g.
        // Image-1700000000000.jpg in the pictures subfolder.
        String file_name = "Image-" + System.currentTimeMillis() + ".jpg";                              //파일명

        File fullpath = new File(storage_dir + directory_name);
        fullpath.mkdirs();

        File fileCacheItem = new File(fullpath, file_name);

        // Removes a file with the same name, which only happens if two saves land in the same
        // millisecond.
        if(fileCacheItem != null && fileCacheItem.exists()) {
            fileCacheItem.delete();
        }

        // Try-with-resources closes the stream even if compress throws; errors are only printed,
        // and the media scan below still runs.
        try (OutputStream out = new FileOutputStream(fileCacheItem)) {
            // JPEG at quality 90 out of 100, whatever format the source file had.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //갤러리 갱신
        MediaScannerConnection.scanFile(app, new String[] { fileCacheItem.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
            // Scanning adds the new file to the media store so gallery apps list it; this callback
            // only logs the path and URI.
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    //AlertDialog 생성 함수
    public static void showAlertDialog(final String title, final String msg) {
        // Posted to the UI thread because the dialog may be requested from a permission callback
        // or a script call on another thread.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //AlertDialog
                Environment.getExternalStorageDirectory().getAbsolutePath(); //SD 카드 경로 가져오기

                AlertDialog dialog = new AlertDialog.Builder(app).create();

                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.show();
            }
        });
    }

    public static String onLoadAdop_banner() {
        return "complete";
    }

    public static String onLoadAdop_interstitial() {
        return "complete";
    }

    public static String onLoadAdop_reward() {
        return "complete";
    }

    public static void onAdopHide(String type) {

    }

    /**
     * 앱 버전 코드 리턴
     * @param packageName 사용하지 않음
     * @return 현재 앱의 versionCode
     */
    public static int getversionCode(String packageName) {
        // Returned unchanged as 0 when the package lookup fails.
        int versionCode = 0;
        try {
            // Looks up this app's own package, whatever is passed in.
            versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getversionName() {
        String versionName = "";
        try {
            versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static String getPackageAppName() {
        String appPackageName = "";
        try {
            appPackageName = app.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appPackageName;
    }


    // check google play games is installed
    public static String isGooglePlayGameAppInstalled() {
        // Non-system packages are searched for the Play Games package name as a substring; the
        // result is the string "installed" or "not_installed" rather than a boolean.
        String isGooglePlayGameAppInstalled = "not_installed";
        try {
            List<PackageInfo> list = app.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < list.size(); i++) {
                PackageInfo pi = list.get(i);

                // filtering system package
                if (!app.isSystemPackage(pi)) {
                    if (pi.packageName.indexOf("com.google.android.play.games") != -1) {
                        isGooglePlayGameAppInstalled = "installed";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGooglePlayGameAppInstalled;
    }

    /**
     * Returns the API level and release joined by a comma, e.g. API 30 on Android 11 gives
     * "30,11".
     */
    public static String getSDKVersion() {
        String androidOS = Build.VERSION.RELEASE;
        int androidAPI = Build.VERSION.SDK_INT;

        return androidAPI + "," + androidOS;

    }

    // get installed apps except system apps
    private static String getInstalledApps(final int templateType) {
        // Builds a '*'-terminated list of matching package names, e.g. two matches give "a*b*",
        // and an empty string when none match or the lookup fails.
        String installedApps = "";
        try {
            List<PackageInfo> list = app.getPackageManager().getInstalledPackages(0);

            for (int i = 0; i < list.size(); i++) {
                PackageInfo pi = list.get(i);

                // filtering system package
                if (app.isSystemPackage(pi)) {
                    continue;
                }

                String packageName = pi.packageName;
                String packageFilter = "";

                // Types 0, 1 and 2 each select a suffix; any other value leaves the filter empty,
                // so every package containing the fixed prefix matches.
                if (templateType == 0) {
                    packageFilter = "dino.king_";
                } else if (templateType == 1) {
                    packageFilter = "dino.bot_";
                } else if (templateType == 2) {
                    packageFilter = "minipat_";
                }

                if (packageName.indexOf("com.human." + packageFilter) != -1) {
                    installedApps += packageName + "*";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return installedApps;
    }

    /**
     * Collects the number after the first underscore of each non-system package whose name
     * contains param, and returns the list in Java's toString form, e.g. "[3, 12]" or "[]".
     */
    private String getInstalledAppsV2(final String param) {
        List<Integer> appsList = new ArrayList<>();
        try {
            List<PackageInfo> list = app.getPackageManager().getInstalledPackages(0);

            for (int i = 0; i < list.size(); i++) {
                PackageInfo pi = list.get(i);

                // filtering system package
                if (app.isSystemPackage(pi)) {
                    continue;
                }

                String packageName = pi.packageName;
                if (packageName.indexOf(param) != -1) {                         //파라미터로 전달해준 문자열만 필터링
                    // For "x.y_12" the second split part is "12"; for "x_3_4" it is "3". A name
                    // with no underscore or a non-numeric part throws, and the catch below returns
                    // the numbers collected before it.
                    appsList.add(Integer.parseInt(packageName.split("_")[1]));
                }
            }
        } catch (Exception e) {
            cocosCallStreamLogger(app.AD_TAG, "getInstalledAppsV2 Error ");
            e.printStackTrace();
        }
        return appsList.toString();
    }

    /**
     * 시스템 패키지 체크
     * @param pi 확인할 패키지 정보
     * @return 시스템 패키지이면 true
     */
    private static boolean isSystemPackage(PackageInfo pi) {
        // Tests only the system flag, so updated system apps count as system too and are left out
        // of every installed-package list above.
        return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

         // 안드로이드 강제종료 팝업 방지를 위해 뒤로가기 강제로 막아놓은 상태
         switch(keyCode) {
              case KeyEvent.KEYCODE_BACK:
                // Only the key-down half of the back press is handled; the game script decides
                // what back means.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    app.runOnGLThread(new Runnable() {
                          @Override
                          public void run() {
                               // 안드로이드 뒤로가기 키
                               cocosCallStreamLogger(app.AD_TAG, "KeyEvent.KEYCODE_BACK");
                               Cocos2dxJavascriptJavaBridge.evalString("cc.Main.onNativeBackCallBack()");
                          }
                    });
                    // Returning without calling super means the activity's own back handling is
                    // not started for this press.
                    return false;
                }
                break;
          }

          return super.onKeyDown(keyCode, keyEvent);
    }
    
    /**
     * Writes to logcat and mirrors the same line into the game's script logger on the GL thread.
     */
    private static void cocosCallStreamLogger(final String tag, final String msg) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(tag, msg);
                // Tag and message are put inside a double-quoted script string, so the message
                // text becomes part of the evaluated script.
                Cocos2dxJavascriptJavaBridge.evalString("cc.Logger.log(\"" + tag + " : " + msg + "\")");
            }
        });
    }

        /***************************************************************************
     * Cocos2dxGLSurfaceView
     ***************************************************************************/

    @Override public Cocos2dxGLSurfaceView onCreateView() {
        // Config is red 5, green 6, blue 5 and alpha 0 bits, with a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    /***************************************************************************
     * Override Activity Lifecycle
     ***************************************************************************/

    @Override protected void onResume() {
        // Each lifecycle override below forwards to SDKWrapper; most call super first, but back,
        // configuration, state save and restore, and start call the wrapper first.
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }


    /***************************************************************************
     *ADS PLUGIN
     ***************************************************************************/
    private static void cocosCallStream(final String network, final String tag, final String msg) {
        // Runs on the GL thread and passes tag and msg to the ad manager's state-check function
        // for the given network as one "tag,msg" string.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String methodName = "";
                if(network == "fbad") {
                    methodName = "cc.AdMgr.fbADStateCheck(\"" + tag + "," + msg + "\")";
                }
                else if(network == "adop") {
                    methodName = "cc.AdMgr.adopStateCheck(\"" + tag + "," + msg + "\")";
                }
                Cocos2dxJavascriptJavaBridge.evalString(methodName);
            }
        });
    }

    private static void initBanner() {}

    private static void initFullBanner() {}

    private static void initRewardAd() {}

    /**
     * The three ids are stored in order as banner, full-screen and reward zones before the init
     * calls run on the UI thread.
     */
    public static void initADOP(final String ad1_id, final String ad2_id, final String ad3_id) {
        bannerZoneId = ad1_id;
        fullBannerZoneId = ad2_id;
        rewardZoneId = ad3_id;

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFullBanner();
                initRewardAd();
            }
        });
    }

    /***************************************************************************
     *ADOP PLUGIN
     ***************************************************************************/
    private static String bannerZoneId;
    private static String fullBannerZoneId;
    private static String rewardZoneId;

}
