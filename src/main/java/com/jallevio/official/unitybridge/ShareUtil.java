/*
 * Sends text through Android's share sheet for the activity it wraps.
 */
package com.jallevio.official.unitybridge;

import android.app.Activity;
import android.content.Intent;

public class ShareUtil {

    private final Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /** Opens the system share sheet with the text. */
    public void shareUrl(String content) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The null title lets the system show its default chooser heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
