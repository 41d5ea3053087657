/*
 * Drives MainActivity under Robolectric through Start's helpers and checks what a user would see.
 * The tests cover the timed launch screen, the guide dialog's document links and its remembered
 * agreement, and the two permission outcomes. They also cover the update dialog, the fetched and
 * cached ad groups, the footer links and the document screen. The fetching tests wait in
 * runUntilFetched for the background tasks, so their results depend on what the server returns.
 */
package com.selvano.apps.radertools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvano.apps.radertools.download.LoadAdDataAsyncTask;
import com.selvano.apps.radertools.utils.SPUtils;
import com.selvano.apps.radertools.view.ActivityHtmlView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs; the vendor server's stand-in must be up (README). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each row holds the asset path sent as file_path, the title extra and the link text inside
     * the guide. The guide test and the footer test both use these rows, and the footer test
     * depends on their order matching its button array.
     */
    private static final String[][] DOCUMENTS = {
            {"/android_asset/serv_proto.html", "服务协议", "《服务协议》"},
            {"/android_asset/priv_policy.html", "隐私政策", "《隐私政策》"},
            {"/android_asset/children_pp.html", "儿童政策", "《儿童个人信息保护政策》"}};

    /**
     * Preferences are written and read through this context, both with SPUtils and through
     * LoadAdDataAsyncTask's cache.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsLaunchScreenThatClosesOverTheBuiltMainScreen() {
        MainActivity activity = Start.create(true);
        // The main screen is already built when the launch screen starts, so the tool title can be
        // found in its views.
        assertTrue(Start.texts(activity.getWindow().getDecorView()).contains("湿膜厚度计算"));

        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Activity launchScreen = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // texts ends each shown text with a newline, so this asserts that the app name is the only
        // text on the launch screen.
        assertEquals(app.getString(R.string.app_name) + "\n",
                Start.texts(launchScreen.getWindow().getDecorView()));
        assertFalse(launchScreen.isFinishing());
        // Three seconds of looper time passes the 2000 ms delay, which runs the posted finish().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(launchScreen.isFinishing());
    }

    @Test
    public void guideLinksOpenDocumentsAndAgreementIsKept() {
        MainActivity activity = Start.create(true);
        // This discards the launch screen's intent, so the next started activity checked is a
        // document intent.
        shadowOf(activity).getNextStartedActivity();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("个人信息保护指引", shadowOf(guide).getTitle());

        TextView guideText = (TextView) shadowOf(guide).getView();
        Spanned text = (Spanned) guideText.getText();
        for (String[] document : DOCUMENTS) {
            // Each link must carry exactly one ClickableSpan covering exactly its own characters,
            // no more and no less.
            int start = text.toString().indexOf(document[2]);
            int end = start + document[2].length();
            ClickableSpan[] links = text.getSpans(start, end, ClickableSpan.class);
            assertEquals(1, links.length);
            assertEquals(start, text.getSpanStart(links[0]));
            assertEquals(end, text.getSpanEnd(links[0]));
            links[0].onClick(guideText);
            assertDocumentStarted(shadowOf(activity).getNextStartedActivity(), document);
        }

        // Idling the looper lets the dismissal finish before isShowing is checked.
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
        // The default passed is true, so the assertion only passes if a false value was actually
        // stored.
        assertEquals(false, SPUtils.get(app, "is_read_protocol", true));
        // After the agreement is saved, a second start adds no dialog, so the count of shown
        // dialogs stays at 1.
        Start.create(true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedInternetShowsToastAndFetchesNothing() throws Exception {
        MainActivity activity = Start.create(false);
        // Without INTERNET, the answer built from checkSelfPermission reports the permission as
        // denied.
        Start.answerPermissionRequest(activity);
        assertEquals("网络访问权限被禁用", ShadowToast.getTextOfLatestToast());
        Start.runUntilFetched();
        // No adapter is ever set, so nothing was fetched, and no update dialog joins the one
        // dialog already shown.
        assertNull(((ListView) activity.findViewById(R.id.adItemListView)).getAdapter());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void permissionsGrantedBeforeStartFetchWithoutAsking() throws Exception {
        // Once all three permissions are granted, the activity records no permission request and
        // goes straight to fetching.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Start.runUntilFetched();
        // The fetched list holds 2 groups, and the update dialog appears as well.
        assertEquals(2, ((ListView) activity.findViewById(R.id.adItemListView)).getAdapter().getCount());
        assertEquals("温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void newerVersionShowsUpdateDialogThatOpensTheDownload() throws Exception {
        MainActivity activity = Start.create(true);
        shadowOf(activity).getNextStartedActivity();
        Start.answerPermissionRequest(activity);
        Start.runUntilFetched();

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(update).getTitle());
        assertTrue(shadowOf(update).getMessage().toString().contains("应用宝"));
        // The positive button leads to a view intent whose data is the download address.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.tools-vendor.example/download/app-1.1.0-yyb.apk", download.getDataString());
    }

    @Test
    public void fetchedAdGroupsShowTheirItemsAndATapOpensOne() throws Exception {
        MainActivity activity = Start.create(true);
        shadowOf(activity).getNextStartedActivity();
        Start.answerPermissionRequest(activity);
        Start.runUntilFetched();

        ListView groups = activity.findViewById(R.id.adItemListView);
        // texts walks into each group's nested list, so each group title is followed by its items,
        // one per line.
        assertEquals("涂层测厚仪\n磁性测厚仪 MT-100\n涡流测厚仪 ET-200\n"
                + "环境检测仪器\n露点仪 DP-10\n盐分测试套件 SK-5\n湿膜梳 WC-3\n", Start.texts(groups));
        // This selects the second group's third item.
        ListView items = groups.getChildAt(1).findViewById(R.id.adItemListView);
        items.getChildAt(2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.tools-vendor.example/instrument/wc-3.html", open.getDataString());
    }

    @Test
    public void cachedGroupsShowAtOnceAndOnlyANewerFetchedVersionReplacesThem() throws Exception {
        // the stand-in's ad list has version 3
        for (int cachedVersion : new int[]{2, 3}) {
            SPUtils.put(app, LoadAdDataAsyncTask.CACHE_KEY, "{\"version\": " + cachedVersion
                    + ", \"groups\": [{\"title\": \"缓存的产品\", \"items\": []}]}");
            MainActivity activity = Start.create(true);
            Start.answerPermissionRequest(activity);
            ListView groups = activity.findViewById(R.id.adItemListView);
            assertEquals("缓存的产品", firstGroupTitle(groups));

            Start.runUntilFetched();
            // Only a cached version lower than 3 is replaced; an equal version keeps the cached
            // groups on screen.
            assertEquals(cachedVersion < 3 ? "涂层测厚仪" : "缓存的产品", firstGroupTitle(groups));
            // Either way, the stored cache ends at version 3, whether it was replaced or already
            // at that version.
            assertEquals(3, LoadAdDataAsyncTask.getAdListByLocal(app).getInt("version"));
        }
    }

    @Test
    public void footerShowsVersionAndOpensDocumentsAndCompanyPage() {
        MainActivity activity = Start.create(true);
        shadowOf(activity).getNextStartedActivity();
        assertEquals("v1.0.0_1", ((TextView) activity.findViewById(R.id.verTextView)).getText().toString());

        int[] buttons = {R.id.servProtBtn, R.id.privPolicyBtn, R.id.childPPBtn};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertDocumentStarted(shadowOf(activity).getNextStartedActivity(), DOCUMENTS[i]);
        }
        activity.findViewById(R.id.companyInfoLL).performClick();
        Intent company = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, company.getAction());
        assertEquals("http://www.tools-vendor.example/instrument/", company.getDataString());
    }

    @Test
    public void documentScreenShowsItsAssetPageUnderItsTitleUntilBack() throws Exception {
        for (String[] document : DOCUMENTS) {
            // AssetManager.open throws for a missing file, so this loop fails early if any
            // document asset is absent.
            app.getAssets().open(document[0].substring("/android_asset/".length())).close();
        }
        Intent intent = new Intent(app, ActivityHtmlView.class)
                .putExtra("file_path", DOCUMENTS[1][0]).putExtra("title", DOCUMENTS[1][1]);
        Activity screen = Robolectric.buildActivity(ActivityHtmlView.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        // The stored path begins with a slash, which produces four slashes after the file scheme.
        assertEquals("file:////android_asset/priv_policy.html",
                shadowOf((WebView) screen.findViewById(R.id.contentWebView)).getLastLoadedUrl());
        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void assertDocumentStarted(Intent intent, String[] document) {
        assertEquals(ActivityHtmlView.class.getName(), intent.getComponent().getClassName());
        assertEquals(document[0], intent.getStringExtra("file_path"));
        assertEquals(document[1], intent.getStringExtra("title"));
    }

    private static String firstGroupTitle(ListView groups) throws Exception {
        // The groups adapter hands back the raw JSONObject for a row.
        return ((JSONObject) groups.getAdapter().getItem(0)).getString("title");
    }
}
