/*
 * Tests the bridge activity's non-login calls under Robolectric and gives LoginTest its shared
 * helpers. start builds the activity, messages collects what reached the game from log entries
 * tagged "Unity", and toGame formats a JSON payload the way it appears there. Each test calls a
 * bridge method as the game would, then checks the intent the activity started or the messages
 * sent back.
 */
package com.jallevio.official.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.KeyEvent;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {

    /** The messages the game received, as the Unity stand-in logs them. */
    static List<String> messages() {
        // Relies on Robolectric clearing ShadowLog between tests. Without that, each list would
        // also hold earlier tests' messages.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    static String toGame(String json) {
        // For example, toGame("{\"action\":20}") gives "UnityBridge.OnNativeCallback
        // {\"action\":20}", matching how UnitySendMessage logs a message.
        return Constants.UnityGameObject + "." + Constants.UnityGameObjectCallback + " " + json;
    }

    static UnityBridgeActivity start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity is in the
        // state it reaches after a real launch.
        return Robolectric.buildActivity(UnityBridgeActivity.class, intent).setup().get();
    }

    static UnityBridgeActivity start() {
        // A launcher intent with no extras, so no scheme is present.
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void schemeExtraReachesTheGameOrBecomesEmpty() {
        // The "scheme" extra comes back unchanged. Without it the result is the empty string, not
        // null.
        assertEquals("room=42", start(new Intent(Intent.ACTION_MAIN).putExtra("scheme", "room=42")).GetSchemeQuery());
        assertEquals("", start().GetSchemeQuery());
    }

    @Test
    public void backKeyGoesToTheGameAndOtherKeysToTheBase() {
        UnityBridgeActivity activity = start();

        // Back is not consumed (false) but sends action 101 with code 4, the value of
        // KEYCODE_BACK. Volume-up goes to the base class and sends nothing, so exactly one message
        // is expected.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

        assertEquals(List.of(toGame("{\"action\":101, \"code\":4}")), messages());
    }

    @Test
    public void shareOpensTheShareSheetWithTheContent() {
        UnityBridgeActivity activity = start();

        activity.Share("{\"content\":\"https://example.com/invite\"}");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://example.com/invite", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutContentOrJsonStartsNothing() {
        UnityBridgeActivity activity = start();

        // JSON without a "content" key, and text that is not JSON, both start nothing and send the
        // game no error.
        activity.Share("{\"text\":\"hello\"}");
        activity.Share("hello");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(messages().isEmpty());
    }

    /** One test, since FileProvider keeps its roots for the process and each test has its own data dir. */
    @Test
    public void installApkOpensTheInstallerOnlyForFilesUnderTheProviderPaths() {
        UnityBridgeActivity activity = start();
        // The file is never created; only its path is mapped to a content URI.
        File apk = new File(activity.getFilesDir(), "update/game.apk");

        assertTrue(activity.InstallApk(apk.getPath()));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.jallevio.official.fileprovider/files/update/game.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The read grant lets the installer open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A path outside the provider roots and the empty path both return false. The null check
        // below shows that neither started an activity.
        assertFalse(activity.InstallApk("/data/local/tmp/game.apk"));
        assertFalse(activity.InstallApk(""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hashKeyIsTheBase64Sha1OfTheSigningCertificate() throws Exception {
        UnityBridgeActivity activity = start();
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
        // Any fixed bytes work here; the expected value hashes the same array.
        byte[] certificate = {0x30, 0x0a, 0x01, 0x02, 0x03};
        info.signatures = new Signature[] {new Signature(certificate)};
        // Re-installing the package info makes the activity's getPackageInfo see this signature.
        shadowOf(packageManager).installPackage(info);

        String sha1 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate));
        // java.util's encoder adds no line break, so the expected value appends the trailing
        // newline that GetHashKey returns.
        assertEquals(sha1 + "\n", activity.GetHashKey());
    }
}
