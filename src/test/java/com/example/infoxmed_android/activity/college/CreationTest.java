/*
 * Robolectric tests of the creation feed, the own and other users' home lists and the creation
 * details page, run against a local test backend that is started fresh before each test and
 * stopped after it. Server replies are delivered on the main looper, so tests wait with
 * TestBackend.await, which idles the looper until a condition holds, and then check both the views
 * and the backend's stored state. Details pages are built by starting CreationDetailsActivity and
 * then passing it page JSON, assembled from the server's seeded creation and author, through
 * getShareData.
 */
package com.example.infoxmed_android.activity.college;

import static com.example.infoxmed_android.TestBackend.await;
import static com.example.infoxmed_android.TestBackend.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestBackend;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.MyHomeActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /**
     * Each test gets a freshly seeded backend and starts signed out.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** The list's cards, laid out once its answer arrived. */
    private static RecyclerView loaded(RecyclerView list, int count) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /**
     * Opens the navigation screen and returns the list inside its fragment container once both
     * seeded feed cards have arrived.
     */
    private static RecyclerView feed() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        return loaded(activity.findViewById(R.id.fragment).findViewById(R.id.recyclerView), 2);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the drawable was created from through its Robolectric shadow, so it
     * can be compared with mipmap ids.
     */
    private static int imageOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Removes and returns the next recorded activity start, so each call consumes one intent.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Page data is a deep copy of the seeded creation, so adding fields never changes server
     * state; it gets the author's name and header, ifLike from whether the signed-in user's
     * "userId:id" key is in likes, and ifCollect 0, and the looper is idled so the page is filled
     * before returning.
     */
    private static CreationDetailsActivity details(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationDetailsActivity.class).putExtra("id", id + "");
        CreationDetailsActivity activity = Robolectric.buildActivity(CreationDetailsActivity.class, intent).setup().get();
        JsonObject page = server.creation(id).deepCopy();
        JsonObject author = server.user(page.get("userId").getAsInt());
        page.add("name", author.get("name"));
        page.add("header", author.get("header"));
        page.addProperty("ifLike", server.likes.contains(SpzUtils.getUserID() + ":" + id) ? 1 : 0);
        page.addProperty("ifCollect", 0);
        activity.getShareData(page.toString());
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cardShowsItsCreation() {
        RecyclerView feed = feed();
        View card = feed.getChildAt(0);
        assertEquals("高血压患者的用药随访", text(card, R.id.tv_title));
        assertEquals("随访中常见的三个问题", text(card, R.id.tv_sub_title));
        assertEquals("张医生", text(card, R.id.tv_name));
        assertEquals(" | 主治医师", text(card, R.id.tv_occupation));
        assertEquals("AI 写作助手", text(card, R.id.tv_from));
        assertEquals("12浏览 · 3点赞", text(card, R.id.tv_look_num));
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.rv_image)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.iv_state).getVisibility());
        View plain = feed.getChildAt(1);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_from).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.rv_image).getVisibility());
    }

    @Test
    public void ownHomeShowsEachReviewBadge() {
        TestBackend.signIn(1);
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        RecyclerView list = loaded(home.findViewById(R.id.recyclerView), 3);
        assertEquals(R.mipmap.icon_my_home_pass, imageOf(list.getChildAt(0), R.id.iv_state));
        assertEquals(R.mipmap.icon_my_home_audit, imageOf(list.getChildAt(1), R.id.iv_state));
        assertEquals(R.mipmap.icon_my_home_no_pass, imageOf(list.getChildAt(2), R.id.iv_state));
    }

    @Test
    public void cardOpensItsDetails() {
        feed().getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(CreationDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("id"));
    }

    @Test
    public void onlyTheAuthorDeletesACard() {
        TestBackend.signIn(1);
        RecyclerView feed = feed();
        assertFalse(feed.getChildAt(1).performLongClick());
        assertTrue(feed.getChildAt(0).performLongClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(() -> feed.getAdapter().getItemCount() == 1);
        assertTrue(server.creations.stream().noneMatch(c -> c.get("id").getAsInt() == 101));
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnCards() throws Exception {
        TestBackend.signIn(1);
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        RecyclerView list = loaded(home.findViewById(R.id.recyclerView), 3);
        String kept = text(list.getChildAt(2), R.id.tv_title);
        for (int i = 0; i < 2; i++) {
            int count = server.creations.size();
            list.getChildAt(i).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            while (server.creations.size() == count) Thread.sleep(10);
            Thread.sleep(300); // its answer waits on the main looper
        }
        await(() -> list.getAdapter().getItemCount() == 1);
        list.layout(0, 0, 1080, 6000);
        assertEquals(kept, text(list.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void pageDataFillsTheDetails() {
        TestBackend.signIn(2);
        CreationDetailsActivity activity = details(101);
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.endsWith("id=101&token=" + SpzUtils.getString("token")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_function).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name).getVisibility());
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_give_like));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_collection_number));
        // follows maps a follower's id to the set of user ids they follow, here user 2 following
        // author 1.
        server.follows.computeIfAbsent(2, k -> new java.util.HashSet<>()).add(1);
        TextView attention = details(101).findViewById(R.id.tv_attention);
        await(() -> attention.getText().toString().equals("已关注"));
        TestBackend.signIn(1);
        CreationDetailsActivity own = details(104);
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.ll_function).getVisibility());
    }

    @Test
    public void brokenOrLatePageDataIsIgnored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationDetailsActivity.class).putExtra("id", "101");
        ActivityController<CreationDetailsActivity> controller = Robolectric.buildActivity(CreationDetailsActivity.class, intent).setup();
        controller.get().getShareData("{\"title\":\"标题\",\"likeCount\":\"多\"}");
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals(View.GONE, controller.get().findViewById(R.id.linear).getVisibility());
        controller.destroy();
        controller.get().getShareData(server.creation(101).toString());
    }

    @Test
    public void outsideLinksOpenInTheBrowser() {
        CreationDetailsActivity activity = details(101);
        WebView page = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "https://h5.sample.example/h5pages/#/other"));
        assertEquals("https://h5.sample.example/h5pages/#/other", shadowOf(page).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.example/page"));
        assertEquals("https://h5.sample.example/h5pages/#/other", shadowOf(page).getLastLoadedUrl());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
    }

    @Test
    public void likeAndCollectKeepTheirCountsOnTheServer() {
        TestBackend.signIn(2);
        CreationDetailsActivity activity = details(102);
        View page = activity.getWindow().getDecorView();
        activity.findViewById(R.id.rl_like).performClick();
        await(() -> text(page, R.id.tv_give_like).equals("1"));
        assertEquals(R.mipmap.icon_creation_like_true, imageOf(page, R.id.iv_give_like));
        assertEquals(1, server.creation(102).get("likeCount").getAsInt());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The like animation is taken as the last child added to the content frame, and the second
        // tap waits until its composition has loaded.
        LottieAnimationView like = (LottieAnimationView) content.getChildAt(content.getChildCount() - 1);
        await(() -> like.getComposition() != null);
        activity.findViewById(R.id.rl_like).performClick();
        await(() -> text(page, R.id.tv_give_like).equals("点赞"));
        assertEquals(R.mipmap.icon_dialogue_nolike, imageOf(page, R.id.iv_give_like));
        assertEquals(0, server.creation(102).get("likeCount").getAsInt());
        activity.findViewById(R.id.rl_collect).performClick();
        await(() -> text(page, R.id.tv_collection_number).equals("1"));
        assertEquals(R.mipmap.icon_doc_collections_true, imageOf(page, R.id.iv_collection));
        assertTrue(server.collects.contains("2:102"));
        activity.findViewById(R.id.rl_collect).performClick();
        await(() -> text(page, R.id.tv_collection_number).equals("收藏"));
        assertFalse(server.collects.contains("2:102"));
    }

    @Test
    public void refusedLikeLeavesTheState() {
        TestBackend.signIn(2);
        CreationDetailsActivity activity = details(101);
        server.likes.add("2:101");
        activity.findViewById(R.id.rl_like).performClick();
        TestBackend.settle();
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_give_like));
        assertEquals(3, server.creation(101).get("likeCount").getAsInt());
    }

    @Test
    public void followAndUnfollowTheAuthor() {
        TestBackend.signIn(2);
        CreationDetailsActivity activity = details(101);
        TextView attention = activity.findViewById(R.id.tv_attention);
        TestBackend.settle(); // the follow-state answer lands before the tap
        assertEquals("+关注", attention.getText().toString());
        attention.performClick();
        await(() -> attention.getText().toString().equals("已关注"));
        assertTrue(server.follows.get(2).contains(1));
        attention.performClick();
        await(() -> attention.getText().toString().equals("+关注"));
        assertFalse(server.follows.get(2).contains(1));
    }

    @Test
    public void shareHandsTheCreationToTheShareSheet() {
        TestBackend.signIn(2);
        CreationDetailsActivity activity = details(101);
        activity.findViewById(R.id.title_rightIco).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("高血压患者的用药随访\n随访中常见的三个问题\nhttps://"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=101"));
    }

    @Test
    public void headOpensTheAuthorsHome() {
        TestBackend.signIn(2);
        details(101).findViewById(R.id.iv_head).performClick();
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("userId", 0));
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, intent).setup().get();
        RecyclerView list = loaded(home.findViewById(R.id.recyclerView), 1);
        assertEquals("高血压患者的用药随访", text(list.getChildAt(0), R.id.tv_title));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_state).getVisibility());
    }

    @Test
    public void pageRouteJumps() {
        details(101).mJump("https://h5.sample.example/activity/1");
        assertEquals("https://h5.sample.example/activity/1", nextStarted().getDataString());
    }

    @Test
    public void signedOutActionsGoToSignInWhichLetsThemThrough() {
        CreationDetailsActivity activity = details(101);
        activity.findViewById(R.id.rl_like).performClick();
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号", TestBackend.toastText());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
        assertEquals("2", SpzUtils.getUserID());
        activity.findViewById(R.id.rl_like).performClick();
        await(() -> server.creation(101).get("likeCount").getAsInt() == 4);
    }
}
