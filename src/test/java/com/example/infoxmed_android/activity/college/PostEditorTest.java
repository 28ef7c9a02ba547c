/*
 * Drives the post editor under Robolectric against TestBackend's server, signed in as user 1, and
 * opens it the way a user would: from the navigation screen's write-post button. Each test feeds
 * page JSON to the editor through pushContent and clicks views. It then checks the dialogs that
 * appear, the last JavaScript the WebView evaluated, or the creations and files the server
 * recorded. setUp must start the backend and sign in before building any activity, and tearDown
 * stops it so each test begins fresh. The count helper tells released posts (verify 0) from saved
 * drafts (verify 3).
 */
package com.example.infoxmed_android.activity.college;

import static com.example.infoxmed_android.TestBackend.await;
import static com.example.infoxmed_android.TestBackend.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestBackend;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.MyHomeActivity;
import com.example.infoxmed_android.weight.dialog.PermissionsAimDescribeDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PostEditorTest {

    /**
     * Kept beside the activity so that emptyBackLeaves can run the destroy step and then check
     * EventBus registration.
     */
    private ActivityController<UserPostsEditActivity> controller;
    private UserPostsEditActivity editor;

    /** Opens the editor from the community feed's button, signed in as user 1. */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(1);
        // The editor is never built directly: the button click records a started intent on the
        // application shadow, and the editor is built from that intent with whatever extras the
        // button put in it.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        activity.findViewById(R.id.tv_write_post).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(UserPostsEditActivity.class, intent).setup();
        editor = controller.get();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private void page(String title, String content) {
        // The JSON is joined by string concatenation with no escaping, so title and content must
        // hold no quotes or backslashes; "<p>草稿</p>" passes because it has neither. Idling the
        // looper lets the editor's posted work, such as updating the release button, run before
        // assertions.
        editor.pushContent("{\"title\":\"" + title + "\",\"content\":\"" + content + "\"}");
        shadowOf(editor.getMainLooper()).idle();
    }

    /** PictureSelector ignores a second open within 500 ms of its clock. */
    private void openGallery() {
        // Advancing the clock one second puts this click outside the 500 ms window, so a second
        // openGallery in the same test still opens the picker.
        shadowOf(editor.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.relativeLayout).performClick();
    }

    private static Dialog awaitDialog(String title) {
        // Matching the title text, not just a showing dialog, keeps an earlier dialog that is
        // still the latest from being returned before the expected one appears.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private String lastScript() {
        // Only the most recent script is kept, so callers wait for the expected prefix before they
        // parse it.
        return shadowOf((WebView) editor.findViewById(R.id.webView)).getLastEvaluatedJavascript();
    }

    private static long count(int verify) {
        // Filtering on the title as well as verify leaves out any creation not made by these
        // tests' pages.
        return server.creations.stream().filter(c -> c.get("verify").getAsInt() == verify && c.get("title").getAsString().equals("新帖")).count();
    }

    @Test
    public void releaseNeedsTitleAndContent() {
        TextView release = editor.findViewById(R.id.tv_release);
        // Release starts unclickable, turns clickable once title and content are both set, and
        // turns back when the title is emptied.
        assertFalse(release.isClickable());
        page("新帖", "正文");
        assertTrue(release.isClickable());
        page("", "正文");
        assertFalse(release.isClickable());
    }

    @Test
    public void releaseSubmitsForReviewAndShowsItOnTheHome() {
        page("新帖", "正文");
        editor.findViewById(R.id.tv_release).performClick();
        // Confirming the success dialog must leave exactly one record with verify 0 on the server
        // and start MyHomeActivity.
        awaitDialog("提交成功，等待审核").findViewById(R.id.tv_ok).performClick();
        assertEquals(1, count(0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), intent.getComponent().getClassName());
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, intent).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The adapter fills asynchronously; the new post is expected as the fourth of four items.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // An explicit measure and layout pass, 1080 wide and 8000 tall, gives room for all four
        // rows, so getChildAt(3) returns the fourth card rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        Card last = new Card(list.getChildAt(3));
        assertEquals("新帖", last.title);
        assertEquals(R.mipmap.icon_my_home_audit, last.badge);
    }

    /** A card's title and badge. */
    private static final class Card {
        /**
         * The badge is compared by the resource id its drawable was created from, which the shadow
         * knows only for drawables loaded from resources.
         */
        final String title;
        final int badge;

        Card(android.view.View card) {
            title = ((TextView) card.findViewById(R.id.tv_title)).getText().toString();
            badge = shadowOf(((android.widget.ImageView) card.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
        }
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // Clearing the server's tokens makes user 1's token unknown, so release fails; the
        // server's message must appear as a toast and the editor must stay open.
        server.tokens.clear();
        page("新帖", "正文");
        editor.findViewById(R.id.tv_release).performClick();
        await(() -> "请先登录".equals(TestBackend.toastText()));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backOffersTheDraftBox() {
        page("新帖", "正文");
        // Back with content shows the prompt dialog. Cancel finishes without saving, so no
        // verify-3 record exists; a second back and OK then saves exactly one draft.
        editor.findViewById(R.id.title_leftIco).performClick();
        awaitDialog("提示").findViewById(R.id.tv_cancel).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(0, count(3));
        editor.findViewById(R.id.title_leftIco).performClick();
        awaitDialog("提示").findViewById(R.id.tv_ok).performClick();
        await(() -> count(3) == 1);
    }

    @Test
    public void emptyBackLeaves() {
        // With an empty page, back finishes at once with no dialog, and destroying through the
        // controller must leave the editor unregistered from EventBus.
        editor.findViewById(R.id.title_leftIco).performClick();
        assertTrue(editor.isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(editor));
    }

    @Test
    public void draftBoxLoadsTheDraftIntoThePage() {
        page("新帖", "<p>草稿</p>");
        editor.findViewById(R.id.title_leftIco).performClick();
        awaitDialog("提示").findViewById(R.id.tv_ok).performClick();
        await(() -> count(3) == 1);
        editor.findViewById(R.id.iv_draft_box).performClick();
        // The draft box dialog fills ll_drafts asynchronously, hence the wait for its single row.
        ViewGroup drafts = ShadowDialog.getLatestDialog().findViewById(R.id.ll_drafts);
        await(() -> drafts.getChildCount() == 1);
        drafts.getChildAt(0).performClick();
        await(() -> lastScript() != null && lastScript().startsWith("javascript:$initContent('"));
        // The script has the form javascript:$initContent('…'); removing the prefix and the two
        // trailing characters ') leaves Base64 of UTF-8 JSON holding the draft's title and
        // content.
        String encoded = lastScript().substring("javascript:$initContent('".length(), lastScript().length() - 2);
        JsonObject draft = JsonParser.parseString(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("新帖", draft.get("title").getAsString());
        assertEquals("<p>草稿</p>", draft.get("content").getAsString());
    }

    @Test
    public void pickedMediaIsUploadedAndInserted() throws Exception {
        // A temp file with known bytes lets the uploaded content be compared byte for byte
        // afterwards.
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "image-bytes".getBytes(StandardCharsets.UTF_8));
        openGallery();
        // Storage is not granted here, so opening the gallery first shows the explanation dialog,
        // and its OK button carries on.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionsAimDescribeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The picker's own screen is not driven; the listener stored in the selector config
        // receives a one-item list whose real path is the temp file.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        await(() -> lastScript() != null && lastScript().startsWith("javascript:$insertNode('"));
        // Stripping $insertNode(' and the closing ') leaves the inserted URL; its last path
        // segment is the key under which the server stored the upload.
        String url = lastScript().substring("javascript:$insertNode('".length(), lastScript().length() - 2);
        assertTrue(url.startsWith(server.url() + "files/"));
        assertEquals("image-bytes", new String(server.files.get(url.substring(url.lastIndexOf('/') + 1)), StandardCharsets.UTF_8));
    }

    @Test
    public void grantedStorageOpensTheGalleryWithoutExplaining() {
        // With READ_EXTERNAL_STORAGE granted, the explanation dialog must not be the latest dialog
        // after opening the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openGallery();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PermissionsAimDescribeDialog);
    }
}
