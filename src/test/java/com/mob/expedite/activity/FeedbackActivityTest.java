package com.mob.expedite.activity;

import android.content.Context;
import android.provider.Settings;
import android.widget.EditText;

import com.mob.expedite.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import app.scan.AppConfigManager;
import app.scan.FeedbackServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback goes through AppBizHandler to the feedback host the app config names (a local stand-in). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sentFeedbackReachesTheFeedbackHost() throws Exception {
        // Whatever start() returns goes into the config as the feedback address.
        FeedbackServer server = new FeedbackServer();
        Context app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID; the request is keyed from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01d2e4b678");
        // The app's own config file (files/app_config.json, as a config download leaves it) names the host.
        FileOutputStream out = app.openFileOutput("app_config.json", Context.MODE_PRIVATE);
        // Written as {"version":1,"protocolUrl":{"feedback":<address>}}.
        out.write(new JSONObject().put("version", 1)
                .put("protocolUrl", new JSONObject().put("feedback", server.start())).toString().getBytes("UTF-8"));
        out.close();
        // Must come after the file is written, since the config is read from it.
        AppConfigManager.preferInternalConfig(app);
        try {
            FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.feedback_content)).setText("Scan is slow");
            ((EditText) activity.findViewById(R.id.feedback_email)).setText("me@example.org");
            activity.findViewById(R.id.feedback_send).performClick();
            // Up to 200 × 25 ms = 5 s. The activity finishes itself once the send has gone
            // through, and idle() runs the main-thread callbacks.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(getMainLooper()).idle();
            }
            // Exactly one request, so a retry or a duplicate send fails.
            assertEquals(1, server.received().size());
            JSONObject sent = new JSONObject(server.received().get(0)).getJSONObject("feedback");
            assertEquals("Scan is slow", sent.getString("content"));
            assertEquals("me@example.org", sent.getString("email"));
            assertTrue(activity.isFinishing());
            assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        } finally {
            // In finally, so a failed assertion still stops the server.
            server.stop();
        }
    }
}
