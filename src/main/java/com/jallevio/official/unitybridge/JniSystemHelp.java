package com.jallevio.official.unitybridge;

/**
 * Held in UnityBridgeActivity.jniSystemHelp, where the game reaches it.
 */
public class JniSystemHelp {

    public JniSystemHelp(UnityBridgeActivity activity) {
    }
}
