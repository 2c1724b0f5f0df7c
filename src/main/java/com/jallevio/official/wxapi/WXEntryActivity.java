/*
 * Runs when WeChat returns to the app. It builds its own API handle from the APP_ID that
 * UnityBridgeActivity.InitConfig stored, and lets the SDK dispatch the intent to onReq or onResp.
 * Login responses go to Unity as action 20, and then the activity finishes. An intent the SDK
 * cannot handle sends action 0 and ends the activity.
 */
package com.jallevio.official.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jallevio.official.unitybridge.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// response type of an auth (login) request
	private static final int RETURN_MSG_TYPE_LOGIN = 1;

	private IWXAPI iwxapi;
	/**
	 * Set by UnityBridgeActivity.InitConfig, and null if that has not run yet.
	 */
	public static String APP_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {



		// Uses the Unity activity as context and is built before super.onCreate, so onNewIntent
		// can reuse it.
		iwxapi = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, APP_ID, false);

		super.onCreate(savedInstanceState);
		try {
			// handleIntent returns false when the intent is not a valid WeChat message, and then
			// only action 0 reaches Unity.
			if(!iwxapi.handleIntent(getIntent(), this)){
				UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":0, \"msg\":\"参数不合法\"}"));
				finish();
			}

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		Log.e("Test", "onNewIntent");
		super.onNewIntent(intent);
		setIntent(intent);
		// Reuses the handle from onCreate to dispatch a response that reaches the running
		// instance.
		iwxapi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {

		Log.e("Test", "onReq");
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp baseResp) {

		Log.e("Test", "onResp");
		// Only type 1, an auth response, is processed, but every response finishes the activity.
		switch (baseResp.getType()) {

			case RETURN_MSG_TYPE_LOGIN: {

				onSendAuthResp(baseResp);

				break;
			}

			default:
				break;

		}
		finish();
	}

	// 认证
	public void onSendAuthResp(BaseResp baseResp) {

		int errorCode = baseResp.errCode;
		Log.e("Test", "errorCode=" + errorCode);
		// ERR_OK sends the auth code as data, the three named errors send their own code, and any
		// other code sends -1.
		switch (errorCode) {

			case BaseResp.ErrCode.ERR_OK: {

				// The cast holds because only responses of the auth type reach this method through
				// onResp.
				SendAuth.Resp resp = (SendAuth.Resp) baseResp;
				String code = resp.code;
				UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":20, \"code\":%d, \"data\":\"%s\"}", BaseResp.ErrCode.ERR_OK, code));
				break;
			}
			case BaseResp.ErrCode.ERR_AUTH_DENIED:{

				UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":20, \"code\":%d}", BaseResp.ErrCode.ERR_AUTH_DENIED));
				break;
			}
			case BaseResp.ErrCode.ERR_COMM:{

				UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":20, \"code\":%d}", BaseResp.ErrCode.ERR_COMM));
				break;
			}
			case BaseResp.ErrCode.ERR_USER_CANCEL:{

				UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":20, \"code\":%d}", BaseResp.ErrCode.ERR_USER_CANCEL));
				break;
			}
			default:

				UnityPlayer.UnitySendMessage(Constants.UnityGameObject, Constants.UnityGameObjectCallback, String.format("{\"action\":20, \"code\":%d}", -1));
				break;
		}
	}

}
