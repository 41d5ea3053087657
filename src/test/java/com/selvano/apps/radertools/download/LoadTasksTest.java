/*
 * Robolectric tests for the version-check task and the ad-list task. Each test hands a task an
 * Answer handler bound to the main looper, then waits in await until the task posts its message.
 * The brand test rewrites Build.MANUFACTURER before each run. The ad-list test seeds the cached
 * list in SPUtils and then checks that it is still there.
 */
package com.selvano.apps.radertools.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvano.apps.radertools.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check's and the ad list's rules; the vendor server's stand-in must be up (README). */
@RunWith(RobolectricTestRunner.class)
public class LoadTasksTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void eachBrandFetchesItsOwnVersionFile() throws Exception {
        // Each pair holds a MANUFACTURER value and the text that the parsed version message must
        // contain for it.
        String[][] brands = {{"HUAWEI", "华为"}, {"Xiaomi", "小米"}, {"Google", "应用宝"}};
        for (String[] brand : brands) {
            // MANUFACTURER is a static final field, so it is overwritten by reflection, and the
            // task reads each brand in turn.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", brand[0]);
            // Each brand gets a new Answer, because await returns at once while msg is still set
            // from the previous run.
            Answer answer = new Answer();
            new LoadVersionInfoAsyncTask(app, answer).execute();
            answer.await();
            JSONObject version = LoadVersionInfoAsyncTask.parseMessage(answer.msg);
            assertTrue(LoadVersionInfoAsyncTask.getMessage(version).contains(brand[1]));
        }
    }

    @Test
    public void updateNeedsValidTagAndAHigherVersionCode() throws Exception {
        // valid_tag true with version_code 2 counts as new, while false, a missing tag, or code 1
        // does not under this test's app.
        assertTrue(LoadVersionInfoAsyncTask.isExistNewVersion(app,
                new JSONObject("{\"valid_tag\": true, \"version_code\": 2}")));
        assertFalse(LoadVersionInfoAsyncTask.isExistNewVersion(app,
                new JSONObject("{\"valid_tag\": false, \"version_code\": 2}")));
        assertFalse(LoadVersionInfoAsyncTask.isExistNewVersion(app,
                new JSONObject("{\"valid_tag\": true, \"version_code\": 1}")));
        assertFalse(LoadVersionInfoAsyncTask.isExistNewVersion(app, new JSONObject("{\"version_code\": 2}")));
        // A missing download URL comes back as an empty string, not null.
        assertEquals("", LoadVersionInfoAsyncTask.getDownloadUrl(new JSONObject("{}")));
    }

    @Test
    public void failedDownloadHandsOnNullAndKeepsTheCachedList() throws Exception {
        // Nothing listens on port 1, so the connection fails. doInBackground runs directly on the
        // test thread and gives null.
        assertNull(new LoadJsonAsyncTask(app, "https://localhost:1/ad_data.json", null).doInBackground());

        String cached = "{\"version\": 3, \"groups\": []}";
        // The cache is seeded first so that the assertion after onPostExecute(null) can show that
        // a failed download does not overwrite it.
        SPUtils.put(app, LoadAdDataAsyncTask.CACHE_KEY, cached);
        Answer answer = new Answer();
        new LoadAdDataAsyncTask(app, answer).onPostExecute(null);
        answer.await();
        assertEquals(cached, SPUtils.get(app, LoadAdDataAsyncTask.CACHE_KEY, ""));
        assertTrue(LoadAdDataAsyncTask.isNewVersion(answer.msg));
    }

    /** Keeps the message that a task hands to the UI thread. */
    private static class Answer extends Handler {
        /**
         * Stays null until the first message is handled.
         */
        Message msg;

        Answer() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles the original after dispatch.
            this.msg = Message.obtain(msg);
        }

        void await() throws InterruptedException {
            // Polls at most 200 times at 50 ms, which is about 10 seconds. On timeout it returns
            // silently and leaves msg null.
            for (int i = 0; i < 200 && msg == null; i++) {
                Thread.sleep(50);
                // Idling runs the messages queued on the main looper, including the call to
                // handleMessage. Without it, nothing posted there would be delivered.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
