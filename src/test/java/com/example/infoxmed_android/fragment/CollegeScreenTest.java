/*
 * Drives NavigationActivity under Robolectric against a backend that setUp starts before each test
 * and tearDown stops after it, and checks the college screen. Switching tabs swaps the single feed
 * view inside the R.id.fragment container, and tapping the selected tab keeps that view. The
 * banner loads two items; a click opens a VIEW intent and posts one user action. A banner reply
 * that arrives after the user has moved to the AI tab leaves the banner without an adapter. The
 * search screen refuses an empty keyword and lists matches. Loads run asynchronously, so each
 * check first awaits a condition.
 */
package com.example.infoxmed_android.fragment;

import static com.example.infoxmed_android.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestBackend;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.college.CollegeSearchActivity;
import com.example.infoxmed_android.weight.NewCollegeView;
import com.example.infoxmed_android.weight.OldCollegeTabView;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CollegeScreenTest {

    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The backend must already be running here: setup() creates the activity, and
        // tabsSwapTheFeeds awaits its cards without triggering anything, so the first requests go
        // out during this call.
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * The container holding the current feed; the tests treat child 0 as the visible feed.
     */
    private FrameLayout content() {
        return activity.findViewById(R.id.fragment);
    }

    static RecyclerView cards(View view) {
        return view.findViewById(R.id.recyclerView);
    }

    /**
     * Gives -1 while no adapter is set, so a wait for a count, even 0, cannot pass before the list
     * is wired. For example, await(count == 1) keeps waiting until an adapter reporting one item
     * is attached.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String title(RecyclerView list, int position) {
        // A layout pass is needed because getChildAt only returns views the RecyclerView has laid
        // out. measure(0, 0) is an unspecified spec, and the tall 1080x4000 box leaves room for
        // the first rows. The position is a child index, so it equals the adapter position only
        // while the list is unscrolled.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    private void tapTab(int index) {
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
    }

    @Test
    public void tabsSwapTheFeeds() {
        await(() -> count(cards(content())) == 2);
        assertTrue(content().getChildAt(0) instanceof NewCollegeView);
        // Index 1 is the old-feed tab. The count of 1 proves the new feed was replaced, not
        // stacked under it.
        tapTab(1);
        assertEquals(1, content().getChildCount());
        assertTrue(content().getChildAt(0) instanceof OldCollegeTabView);
        await(() -> count(cards(content())) == 1);
        assertEquals("循证医学入门", title(cards(content()), 0));
        tapTab(0);
        assertTrue(content().getChildAt(0) instanceof NewCollegeView);
        await(() -> count(cards(content())) == 2);
        assertEquals("高血压患者的用药随访", title(cards(content()), 0));
    }

    @Test
    public void tappingTheSelectedTabKeepsItsFeed() {
        // Read without waiting: the check is on view identity, not on loaded content.
        View feed = content().getChildAt(0);
        tapTab(0);
        assertEquals(feed, content().getChildAt(0));
    }

    @Test
    public void bannerShowsTheItemsAndAClickJumps() {
        Banner banner = activity.findViewById(R.id.banner);
        // The adapter check comes first, so getRealCount is only asked once an adapter exists.
        await(() -> banner.getAdapter() != null && banner.getRealCount() == 2);
        // A ViewPager2 hosts its pages in a RecyclerView, its first child, which is the only way
        // to reach the page's view holder.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Exact 1000x400 specs give the pager a size, so the current page is bound and
        // findViewHolderForAdapterPosition finds it.
        banner.getViewPager2().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.getViewPager2().layout(0, 0, 1000, 400);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        assertEquals("https://h5.sample.example/activity/1", jump.getDataString());
        // The user action is posted asynchronously after the click, so it is awaited separately
        // from the intent.
        await(() -> TestBackend.server.userActions.size() == 1);
        JsonObject action = TestBackend.server.userActions.get(0);
        assertEquals("[APP]学院banner", action.get("ua").getAsString());
        assertEquals("11", action.get("id").getAsString());
    }

    @Test
    public void leavingBeforeTheBannerArrivesIsSafe() {
        CountDownLatch answer = new CountDownLatch(1);
        // The banner route now blocks until the latch is released. It is installed before the
        // activity below is built, so that activity's banner request hits it.
        TestBackend.server.route("system/banner", TestBackend.heldUntil(answer, TestBackend.server.seed.getAsJsonArray("banners")));
        NavigationActivity left = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Banner banner = left.findViewById(R.id.banner);
        // Switching to the AI tab before the reply exists is the case under test.
        left.findViewById(R.id.rb_ai).performClick();
        answer.countDown();
        // The release must come before settling; otherwise there is no reply to process. A null
        // adapter shows the late reply was not applied to the banner.
        TestBackend.settle();
        assertNull(banner.getAdapter());
    }

    @Test
    public void searchIconOpensTheSearchWhichListsMatches() {
        activity.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeSearchActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the search activity is built from it by
        // hand.
        CollegeSearchActivity search = Robolectric.buildActivity(CollegeSearchActivity.class, intent).setup().get();
        // With the keyword field still empty, the search is refused with a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键词", TestBackend.toastText());
        ((EditText) search.findViewById(R.id.et_search)).setText("抗生素");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // One of the seeded items matches the keyword; the wait covers the asynchronous search
        // call.
        await(() -> count(list) == 1);
        assertEquals("抗生素使用的误区", title(list, 0));
        await(() -> TestBackend.server.userActions.size() == 1);
        assertEquals("[APP]学院搜索页", TestBackend.server.userActions.get(0).get("ua").getAsString());
    }
}
