/*
 * Checks the bridge's WeChat, Facebook and Zalo logins by driving the SDK classes. Each test
 * starts the bridge activity, triggers a login, feeds back the answer the SDK would get, and then
 * compares what reached the game through the Unity log. WeChat answers arrive by building
 * WXEntryActivity with the answer intent. Facebook and Zalo answers arrive through Robolectric's
 * receiveResult on the intent the bridge started. Expected messages are JSON strings compared
 * verbatim, so spacing and key order matter.
 */
package com.jallevio.official.unitybridge;

import static com.jallevio.official.unitybridge.UnityBridgeActivityTest.messages;
import static com.jallevio.official.unitybridge.UnityBridgeActivityTest.start;
import static com.jallevio.official.unitybridge.UnityBridgeActivityTest.toGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.jallevio.official.wxapi.WXEntryActivity;
import com.zing.zalo.zalosdk.oauth.ZaloSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** WeChat's answer to a login, opening WXEntryActivity as WeChat does. */
    private static WXEntryActivity wechatAnswers(Intent answer) {
        // Each call of this helper launches and configures a new bridge activity before the answer
        // arrives.
        UnityBridgeActivity bridge = start();
        bridge.InitConfig("wx0123456789");
        // Only create() runs, and the tests then expect the entry to be finishing, so it must
        // handle the answer and close within onCreate.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
    }

    private static Intent wechatLogin(int errCode) {
        // Type 1 is SendAuth.TYPE, the login answer, and code is the authorization code the game
        // should get as data.
        return new Intent().putExtra("type", 1).putExtra("errCode", errCode).putExtra("code", "auth-code-7");
    }

    @Test
    public void wechatLoginAsksWechatOnlyAfterInitConfig() {
        UnityBridgeActivity activity = start();
        // With no app id yet, login reports false. The check on the next started intent also shows
        // that this call started nothing.
        assertFalse(activity.LoginByWechat());

        activity.InitConfig("wx0123456789");
        assertTrue(activity.LoginByWechat());

        // The request goes to the WeChat package with the configured app id and the user-info
        // scope.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("wx0123456789", request.getStringExtra("appId"));
        assertEquals("snsapi_userinfo", request.getStringExtra("scope"));
    }

    @Test
    public void wechatAnswerReachesTheGameAndClosesTheEntry() {
        WXEntryActivity entry = wechatAnswers(wechatLogin(0));

        assertTrue(entry.isFinishing());
        // Success gives action 20 with code 0 and the auth code as data.
        assertEquals(List.of(toGame("{\"action\":20, \"code\":0, \"data\":\"auth-code-7\"}")), messages());
    }

    @Test
    public void wechatErrorsKeepListedCodesAndMapOthersToMinusOne() {
        wechatAnswers(wechatLogin(-2));
        wechatAnswers(wechatLogin(-3));

        // -2 (user cancel) reaches the game unchanged, while -3, which is not among the
        // BaseResp.ErrCode values, arrives as -1.
        assertEquals(List.of(toGame("{\"action\":20, \"code\":-2}"), toGame("{\"action\":20, \"code\":-1}")), messages());
    }

    @Test
    public void intentThatIsNotWechatsGivesActionZero() {
        // An intent with no "type" extra is not a WeChat answer. The entry still closes and sends
        // action 0 with a message instead of a code.
        WXEntryActivity entry = wechatAnswers(new Intent());

        assertTrue(entry.isFinishing());
        assertEquals(List.of(toGame("{\"action\":0, \"msg\":\"参数不合法\"}")), messages());
    }

    @Test
    public void facebookLoginSendsTheTokenOrFailure() {
        UnityBridgeActivity activity = start();

        assertTrue(activity.LoginByFacebook());
        Intent login = shadowOf(activity).getNextStartedActivity();
        // RESULT_OK with an access_token extra leads to onSuccess, which reaches the game as
        // action 21, code 0, with the token as data.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token-1"));
        activity.LoginByFacebook();
        // A cancel with null data gets an empty intent from CallbackManager and reaches the game
        // as code -1.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        assertEquals(List.of(toGame("{\"action\":21, \"code\":0, \"data\":\"fb-token-1\"}"), toGame("{\"action\":21, \"code\":-1}")), messages());
    }

    @Test
    public void zaloLoginSendsTheCodeOrTheError() {
        UnityBridgeActivity activity = start();

        assertTrue(activity.LoginByZalo());
        // RESULT_OK carries the OAuth code. Any other result, here RESULT_FIRST_USER, goes to
        // onAuthenError with the errorCode and message extras.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("oauthCode", "zalo-code-3"));
        activity.LoginByZalo();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_FIRST_USER,
                new Intent().putExtra("errorCode", -1111).putExtra("message", "denied"));

        // In the error case, errorCode and message are nested as an object under data.
        assertEquals(List.of(toGame("{\"action\":24, \"code\":0, \"data\":\"zalo-code-3\"}"),
                toGame("{\"action\":24, \"code\":-1, \"data\": {\"errorCode\": -1111, \"message\": \"denied\"}}")), messages());
    }

    @Test
    public void activityResultReachesOnlyTheLoginUnderWayOnce() {
        UnityBridgeActivity activity = start();
        // One answer carries both providers' extras, so whichever handler accepted it would emit a
        // message.
        Intent answer = new Intent().putExtra("oauthCode", "zalo-code-3").putExtra("access_token", "fb-token-1");

        activity.LoginByFacebook();
        activity.LoginByZalo();
        // Both request codes get a valid answer by direct calls, yet the test expects no message
        // at all.
        activity.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, answer);
        activity.onActivityResult(ZaloSDK.REQUEST_CODE, Activity.RESULT_OK, answer);

        assertTrue(messages().isEmpty());
    }
}
