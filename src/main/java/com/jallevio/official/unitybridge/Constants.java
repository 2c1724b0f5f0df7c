package com.jallevio.official.unitybridge;

public class Constants {

    /** The game object that takes the bridge's messages, and the method that receives them. */
    public static final String UnityGameObject = "UnityBridge";
    public static final String UnityGameObjectCallback = "OnNativeCallback";
}
