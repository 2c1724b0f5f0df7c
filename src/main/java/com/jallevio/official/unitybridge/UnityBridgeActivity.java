/*
 * Hosts the Unity player and gives the Unity side methods to set up WeChat, start WeChat, Zalo or
 * Facebook login, share a URL, read the launch scheme, get the signing key hash and install an
 * APK. Login outcomes return later through UnityPlayer.UnitySendMessage as JSON strings with an
 * "action" (20 WeChat, 21 Facebook, 24 Zalo, 101 back key) and a "code". InitConfig has to run
 * before LoginByWechat, or that call returns false. _login_status records which SDK started the
 * pending login, so onActivityResult can hand the result to that SDK and then clear the field.
 */
package com.jallevio.official.unitybridge;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jallevio.official.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.zing.zalo.zalosdk.oauth.LoginVia;
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener;
import com.zing.zalo.zalosdk.oauth.OauthResponse;
import com.zing.zalo.zalosdk.oauth.ZaloSDK;
import com.zing.zalo.zalosdk.oauth.ZaloSDKApplication;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class UnityBridgeActivity extends UnityPlayerActivity {

    /**
     * Stays null until InitConfig runs, and LoginByWechat checks it before sending anything.
     */
    private IWXAPI wxAPI = null;
    /**
     * 21 means a Facebook login waits for an activity result, 24 a Zalo login, and 0 none. The
     * login methods set it, and onActivityResult reads it and resets it.
     */
    private int _login_status = 0;
    /**
     * Created once in onCreate. LoginByFacebook registers its callback on it, and onActivityResult
     * feeds it results.
     */
    private CallbackManager fbCallbackManager;
    /**
     * Static, so every onCreate replaces it with a helper bound to the newest instance.
     */
    public static JniSystemHelp jniSystemHelp;
    private ShareUtil shareUtil;
    /**
     * Holds the "scheme" extra of the launching intent, or "" when the extra is absent, so
     * GetSchemeQuery never returns null.
     */
    private String _scheme_query;

    /**
     * Counts onCreate calls across all instances in the process and is never reset here.
     */
    public static int StartupCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ZaloSDKApplication.wrap(getApplication());
        fbCallbackManager = CallbackManager.Factory.create();
        jniSystemHelp = new JniSystemHelp(this);
        shareUtil = new ShareUtil(this);
        StartupCount++;
        _scheme_query = getIntent().getStringExtra("scheme");
        if(_scheme_query == null){
            _scheme_query = "";
        }
    }

    /**
     * Puts the id into the static WXEntryActivity.APP_ID, because WeChat starts that activity on
     * its own and it needs the id to build its own API handle.
     */
    public void InitConfig(String wechatAppId) {

        WXEntryActivity.APP_ID = wechatAppId;
        this.wxAPI = WXAPIFactory.createWXAPI(this, wechatAppId, false);
        wxAPI.registerApp(wechatAppId);
    }

    public String GetSchemeQuery(){
        return _scheme_query;
    }

    /**
     * Expects JSON such as {"content":"..."}. Malformed JSON or a missing key throws, and the
     * exception is only logged, so Unity gets no reply.
     */
    public void Share(String args) {

        try {
            JSONObject jsonObject = new JSONObject(args);
            String content = jsonObject.getString("content");
            shareUtil.shareUrl(content);
        } catch (Exception e) {
            Log.e("Test -> Share",e.getLocalizedMessage());
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // wechat

    public boolean LoginByWechat() {

        Log.e("Test", "LoginByWechat");

        // true only means the request went to WeChat. The actual outcome arrives later through
        // WXEntryActivity as action 20.
        if(this.wxAPI != null){

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo"; // 微信官方资料的scope权限
            req.state = "wechat_sdk_demo_test"; // 这里用来给微信客户端传递一些自定义的数据

            // 当应用使用SendAuth.Resp获取用户的个人资料/授权码/票据，wxapi包下必须要包含一个WXEntryActivity类。调用SendAuth.send发送请求后，
            // 第三方app应用切换到微信，然后用户再决定是否授权。
            wxAPI.sendReq(req);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Hashes each signing certificate with "SHA" (SHA-1 in Java), Base64-encodes and logs each
     * hash, and returns the first one. Base64.DEFAULT adds a trailing newline to the result. If
     * the package lookup fails or the algorithm is missing, it returns "".
     */
    public String GetHashKey(){

        try {

            PackageInfo info = getPackageManager().getPackageInfo( getPackageName(), PackageManager.GET_SIGNATURES);
            String hashKey = "";
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                String temp = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // keep the hash of the first signature
                if (hashKey.isEmpty()) {
                    hashKey = temp;
                }

                Log.d("KeyHash:", "KeyHash:" + temp);
            }
            return hashKey;
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        return "";
    }

    public boolean InstallApk(String filePath) {

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(filePath);
            Uri contentUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                contentUri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName()  + ".fileprovider", file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                contentUri = Uri.fromFile(file);
            }

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = UnityPlayer.currentActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // Grants read and write access on the URI to each activity that can open the package,
            // in addition to the intent flag.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                UnityPlayer.currentActivity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            UnityPlayer.currentActivity.startActivity(intent);

            // true means the installer was started, not that installation succeeded. Any
            // exception, such as no matching activity, returns false.
            return true;

        } catch (Exception e) {
            Log.e("Test",e.getLocalizedMessage());
            return false;
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////
    // zalo

    private boolean CheckZalo() {

        // Reports action 24 with code -2 to Unity when the Zalo app is not installed.
        if(!CheckApkExist("com.zing.zalo")){

            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":24, \"code\":%d}", -2));
            return false;
        }
        return true;
    }

    public boolean LoginByZalo() {

        try {

            // Set before authenticate so that the activity result reaches
            // ZaloSDK.onActivityResult.
            _login_status = 24;
            ZaloSDK.Instance.authenticate(this, LoginVia.APP_OR_WEB, new OAuthCompleteListener() {
                        public void onAuthenError(int errorCode, String message){

                            Log.e("Test", String.format("onAuthenError-->errorCode:%d;message:%s", errorCode, message));

                            // Code -1 carries the SDK error code and message, while success sends
                            // code 0 with the OAuth code as data.
                            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                                    String.format("{\"action\":24, \"code\":%d, \"data\": {\"errorCode\": %d, \"message\": \"%s\"}}", -1, errorCode, message));
                        }
                        public void onGetOAuthComplete(OauthResponse response){

                            String oauthCode = response.getOauthCode();

                            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                                    String.format("{\"action\":24, \"code\":%d, \"data\":\"%s\"}", 0, oauthCode));
                        }
                        public void onStartLoading(){
                            Log.i("Test", "onStartLoading");
                        }
                        public void onFinishLoading(){
                            Log.i("Test", "onFinishLoading");
                        }
                        public void onProtectAccComplete(int errorCode, String message, Dialog dialog){
                            Log.i("Test", "onProtectAccComplete:" + errorCode + "," + message);
                        }
                    });
            // true means authentication started, and the listener above delivers the result.
            return true;
        } catch (Exception e) {

            Log.e("Test",e.getLocalizedMessage());
            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                    String.format("{\"action\":24, \"code\":%d}", -1));
            return false;
        }

    }
    ////////////////////////////////////////////////////////////////////////////////////
    // fb

    private boolean CheckFacebook() {

        // Checks four package names in order and stops at the first one installed.
        boolean res = CheckApkExist("com.facebook.katana");
        if(!res)res = CheckApkExist("com.facebook.lite");
        if(!res)res = CheckApkExist("com.facebook.android");
        if (!res)res = CheckApkExist("com.example.facebook");

        if(!res){
            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":21, \"code\":%d}", -2));
        }
        return res;
    }

    public boolean LoginByFacebook() {

        try {

            // Set before logging in so that onActivityResult sends the result to
            // fbCallbackManager.
            _login_status = 21;


            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

            LoginManager.getInstance().registerCallback(fbCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            AccessToken accessToken = loginResult.getAccessToken();
                            // Success sends code 0 with the token string, while cancel and error
                            // both send -1 with no detail.
                            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                                    String.format("{\"action\":21, \"code\":%d, \"data\":\"%s\"}", 0, accessToken.getToken()));
                        }
                        @Override
                        public void onCancel() {

                            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                                    String.format("{\"action\":21, \"code\":%d}", -1));
                        }
                        @Override
                        public void onError(FacebookException exception) {

                            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                                    String.format("{\"action\":21, \"code\":%d}", -1));
                        }
                    });
            // Clears the current token before starting, so that onSuccess reports a token from
            // this new login.
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            return true;
        } catch (Exception e) {

            Log.e("fbTest", e.getLocalizedMessage());
            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                    String.format("{\"action\":21, \"code\":%d}", -1));
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // package check, activity result, back key

    private boolean CheckApkExist(String packageName) {

        // A null or empty name counts as not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // With GET_UNINSTALLED_PACKAGES, a package removed while keeping its data still counts
            // as present.
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("Test", String.format("onActivityResult-->requestCode:%d;resultCode:%d", requestCode, resultCode));

        // The result goes only to the SDK recorded in _login_status. When the status is 0, it goes
        // only to super.
        switch (_login_status) {
            case 21:
                fbCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            case 24:
                ZaloSDK.Instance.onActivityResult(this, requestCode, resultCode, data);
                break;
        }

        // Cleared after every result, even one that was not for the login, so a later unrelated
        // result is not routed to an SDK.
        _login_status = 0;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Unity gets action 101 with the key code as "code" (4 for KEYCODE_BACK). Returning false
        // without calling super skips the Activity's default back handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback,
                    String.format("{\"action\":101, \"code\":%d}", keyCode));
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
