package com.jallevio.official.unitybridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the game's part, since Unity can't run here. It opens the bridge from the
 * launcher with a deep-link "scheme", calls it as the game's scripts do, and prints what the game
 * gets back. Run with: mvn -q test -Dtest=BridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void run() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("scheme", "room=42&invite=7");
        UnityBridgeActivity bridge = Robolectric.buildActivity(UnityBridgeActivity.class, launch).setup().get();

        System.out.println("GetSchemeQuery() -> " + bridge.GetSchemeQuery());
        bridge.InitConfig("wx0123456789");
        System.out.println("LoginByWechat() -> " + bridge.LoginByWechat());
        bridge.Share("{\"content\":\"https://example.com/invite/7\"}");
        System.out.println("Share(...) opened: " + shadowOf(bridge).getNextStartedActivity());
        System.out.println("onKeyDown(BACK) -> " + bridge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("game received: " + item.msg);
        }
    }
}
