/*
 * Each test opens a screen against a shared local API server and waits for an ad's known title to
 * appear in the view tree. It then taps the ad and reads the next started activity from
 * Robolectric's shadow application to check the target screen and its extra. Several tests edit
 * the server's ads data in place first, putting a vendor entry ahead of the listed ones. They
 * remove it in finally, because later tests read the same data. The helpers find ad rows by their
 * entity's view type or first vendor, and walk view trees by type.
 */
package com.soltetia.cartoon.common.view.adview;

import static com.soltetia.cartoon.activities.BrowseScreens.findText;
import static com.soltetia.cartoon.activities.BrowseScreens.tap;
import static com.soltetia.cartoon.activities.BrowseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.ClassificationActivity;
import com.soltetia.cartoon.activities.ColumnActivity;
import com.soltetia.cartoon.activities.CommentTopicActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.activities.TxtDetailActivity;
import com.soltetia.cartoon.adapter.DetailPagerAdapter;
import com.soltetia.cartoon.common.view.MangaDetailViewPager;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.fragments.home.BannerCommView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

/**
 * The app's own ads among the rows of its screens: each screen's answer places an ad (ads.json
 * "placements"), the ad is fetched by its id (public/getAditem) and shown, and a tap opens the
 * ad's route (201: a manga's detail, 202: the sign-in web page).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h3000dp")
public class FeedAdsTest {

    /**
     * Runs before every test, so each screen's requests go to the local server. Tests that edit
     * ads data reach it through ApiServer.start() as well.
     */
    @Before
    public void pointAtTheServer() throws Exception {
        Starts.pointAt(RuntimeEnvironment.getApplication(), ApiServer.start().baseUrl());
    }

    @Test
    public void homeFeedsBannerAdAndRankingAdShowAndOpenTheirTargets() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the banner's first page is the ad: its title under the pager, a tap on the page opens manga 1
        // (the second title's page asks for its banner ad too: the first page's is waited for)
        waitFor(() -> {
            // The banner's ad page is recognised by its descriptor title ending in the ad image
            // path. The two texts confirm that the other ads on the home screen have loaded too.
            BannerCommView first = first(home.getWindow().getDecorView(), BannerCommView.class);
            return first != null && String.valueOf(first.getDescriptor().getTitle()).endsWith("ads/img/aditem-201.png")
                    && findText(home, "新作连载：星海漫游") != null && findText(home, "签到领礼券") != null;
        });
        BannerCommView page = first(home.getWindow().getDecorView(), BannerCommView.class);
        // Drains every start already recorded, so the getNextStartedActivity inside assertOpened
        // returns the intent from the tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home screen started as it opened is not the tap's
        }
        tap(page);
        assertOpened(DetailActivity.class, "mangaId", 1);

        // the ranking section's ad row (position 2)
        tap(findText(home, "签到领礼券"));
        assertOpened(MHRWebActivity.class, "webType", 3);
    }

    @Test
    public void theMeTabsMenuShowsItsAdRowAndItOpensItsPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.initHttpTaskList(); // the Me tab
        waitFor(() -> findText(home, "漫画周边商城") != null);

        tap(findText(home, "漫画周边商城"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MHRWebActivity.class.getName(), next.getComponent().getClassName());
        // This ad's route carries its page in the "webAdUrl" string extra, not in an int extra, so
        // the check is written out instead of using assertOpened.
        assertEquals("https://www.example.com/shop", next.getStringExtra("webAdUrl"));
    }

    @Test
    public void theRankingsAdRowShowsTheAdAndOpensItsTarget() throws Exception {
        Activity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        waitFor(() -> findText(ranking, "新作连载：星海漫游") != null);

        // the ad row (position 2 of the page) is a tap on its list row, as RankingActivity handles it
        tap(findText(ranking, "新作连载：星海漫游"));
        assertOpened(DetailActivity.class, "mangaId", 1);
    }

    @Test
    public void theMangaListsFromTheHomeFeedShowTheirAdCellAndItOpensItsTarget() throws Exception {
        // Three list screens, each described by its intent. The loop reads the class to build back
        // from the intent's component, so one body serves all three.
        Intent[] lists = {
                new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class).putExtra("id", 7).putExtra("title", "热门连载"),
                new Intent(RuntimeEnvironment.getApplication(), HomeMangaMoreActivity.class).putExtra("homeMangaType", HomeMangaMoreActivity.TYPE_UPDATE),
                new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)};
        for (Intent intent : lists) {
            Activity list = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            waitFor(() -> findText(list, "签到领礼券") != null);
            // the ad cell takes its clicks on its cover
            View cell = findText(list, "签到领礼券");
            // Climbs the parent chain from the title's text view and stops at the first ancestor
            // whose subtree holds iv_cover, the ad cell.
            while (cell.findViewById(R.id.iv_cover) == null) {
                cell = (View) cell.getParent();
            }
            cell.findViewById(R.id.iv_cover).performClick();
            assertOpened(MHRWebActivity.class, "webType", 3);
        }
    }

    @Test
    public void theHotListsAdCellShowsAHotLineAsItsMangaCellsDo() throws Exception {
        Activity list = Robolectric.buildActivity(HomeMangaMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeMangaMoreActivity.class)
                .putExtra("homeMangaType", HomeMangaMoreActivity.TYPE_OVER)).setup().get();
        waitFor(() -> findText(list, "签到领礼券") != null);
        View cell = findText(list, "签到领礼券");
        // Walks up from the title to the MangaMoreAdView that holds it, so the time view checked
        // belongs to the ad cell itself.
        while (!(cell instanceof MangaMoreAdView)) {
            cell = (View) cell.getParent();
        }
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_update_time).getVisibility());
    }

    @Test
    public void aMangasCommentListsShowTheirAdsAndOneOpensItsTarget() throws Exception {
        Activity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", 1)).setup().get();
        MangaDetailViewPager pager = (MangaDetailViewPager) detail.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // Selects the pager's last page, whose lists hold the hot and new comments with their ad
        // rows.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // the hot comments' ad and the new comments' ad (each list's first row)
        waitFor(() -> findText(detail, "签到领礼券") != null && findText(detail, "新作连载：星海漫游") != null);

        tap(findText(detail, "签到领礼券"));
        assertOpened(MHRWebActivity.class, "webType", 3);
    }

    @Test
    public void aMangaCommentAdRowBoundAgainBeforeGdtsNoneKeepsItsShownAdTappable() throws Exception {
        // Reaches the nested vendor list of the first ad in the "comments" placement. Inserting at
        // index 0 makes the GDT entry the first vendor that row tries.
        JSONArray vendors = ApiServer.start().data("ads").getJSONObject("placements").getJSONObject("comments")
                .getJSONArray("ads").getJSONObject(0).getJSONArray("ads");
        vendors.add(0, JSON.parseObject("{\"adId\":0,\"vendor\":16,\"vendorName\":\"广点通\",\"vendorPid\":\"gdt-feed-1\",\"isIntergrated\":0,\"width\":640,\"height\":360}"));
        try {
            ListView list = mangaCommentList();
            ListAdapter rows = list.getAdapter();
            // the comments page, loaded as it is made (the GDT row comes with the new comments, after
            // the hot ones); its rows are bound here as the list would
            waitFor(() -> vendorRow(rows, 16, 0) >= 0);
            // vendorRow with vendor 16 from position 0 finds the ad row whose first vendor is the
            // GDT entry just inserted.
            int row = vendorRow(rows, 16, 0);
            // Binding with a null convert view builds a new row view. The next call passes that
            // view back as convertView, the path a list takes when it reuses a row.
            View ad = rows.getView(row, null, list);
            // the list binds the row again (a redraw) while GDT's first "no ad" is still on its way
            rows.getView(row, ad, list);
            // After the rebind, the view must still show the next vendor's ad, and a tap on its
            // title must still open manga 1.
            waitFor(() -> findText(ad, "新作连载：星海漫游") != null);
            tap(findText(ad, "新作连载：星海漫游"));
            assertOpened(DetailActivity.class, "mangaId", 1);
        } finally {
            vendors.remove(0);
        }
    }

    @Test
    public void aMangaCommentAdRowAsksTheAdPlatformForItsAdsAfterAVendorBeforeThem() throws Exception {
        JSONArray vendors = ApiServer.start().data("ads").getJSONObject("placements").getJSONObject("comments")
                .getJSONArray("ads").getJSONObject(0).getJSONArray("ads");
        vendors.add(0, JSON.parseObject("{\"adId\":0,\"vendor\":16,\"vendorName\":\"广点通\",\"vendorPid\":\"gdt-feed-1\",\"isIntergrated\":0,\"width\":640,\"height\":360}"));
        // The vendor-24 entry comes second and is marked integrated. The row reaches it only after
        // GDT gives no ad, and then shows that place's material.
        vendors.add(1, JSON.parseObject("{\"adId\":0,\"vendor\":24,\"vendorName\":\"CT\",\"vendorPid\":\"platform-splash-1\",\"isIntergrated\":1,\"width\":640,\"height\":360}"));
        try {
            ListView list = mangaCommentList();
            ListAdapter rows = list.getAdapter();
            waitFor(() -> vendorRow(rows, 16, 0) >= 0);
            // GDT has no ad: the row goes on to the ad platform's place, whose material it shows
            View ad = rows.getView(vendorRow(rows, 16, 0), null, list);
            waitFor(() -> findText(ad, "漫画周边商城") != null);
            assertNotNull(findText(ad, "漫画周边商城"));
        } finally {
            // Removing index 1 before index 0 keeps each index pointing at the entry that was
            // inserted there.
            vendors.remove(1);
            vendors.remove(0);
        }
    }

    @Test
    public void aMangaCommentAdViewMovedToAnotherRowWhileToutiaoLoadsLoadsThatRowsAd() throws Exception {
        JSONObject placements = ApiServer.start().data("ads").getJSONObject("placements");
        // The same Toutiao entry goes first in both the hot and the new comment placements, so
        // both lists' ad rows start with vendor 46.
        String toutiao = "{\"adId\":0,\"vendor\":46,\"vendorName\":\"头条\",\"vendorPid\":\"tt-feed-1\",\"isIntergrated\":0,\"width\":640,\"height\":360}";
        for (String place : new String[]{"hotComments", "comments"}) {
            placements.getJSONObject(place).getJSONArray("ads").getJSONObject(0).getJSONArray("ads").add(0, JSON.parseObject(toutiao));
        }
        try {
            ListView list = mangaCommentList();
            ListAdapter rows = list.getAdapter();
            // The inner call finds the hot comments' ad row. The outer call searches past it, so
            // the wait ends only once both vendor-46 rows are in the adapter.
            waitFor(() -> vendorRow(rows, 46, vendorRow(rows, 46, 0) + 1) >= 0);
            // the hot comments' ad row, then (Toutiao's answer still on its way) the new comments' one in the same view
            View ad = rows.getView(vendorRow(rows, 46, 0), null, list);
            // The view built for the first row is bound to the second row while the first request
            // is pending. The view must end up showing an ad rather than staying empty.
            rows.getView(vendorRow(rows, 46, vendorRow(rows, 46, 0) + 1), ad, list);
            waitFor(() -> findText(ad, "新作连载：星海漫游") != null);
            assertNotNull(findText(ad, "新作连载：星海漫游"));
        } finally {
            for (String place : new String[]{"hotComments", "comments"}) {
                // Undoes the insertion in both placements so later tests see the server's original
                // vendor lists.
                placements.getJSONObject(place).getJSONArray("ads").getJSONObject(0).getJSONArray("ads").remove(0);
            }
        }
    }

    /** Opens manga 1's detail page and gives its comments page's list. */
    private static ListView mangaCommentList() throws InterruptedException {
        Activity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", 1)).setup().get();
        MangaDetailViewPager pager = (MangaDetailViewPager) detail.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The comments page is the pager adapter's last view. Its list is taken from getViews
        // without selecting the page, since the page loads as it is made.
        return (ListView) ((DetailPagerAdapter) pager.getAdapter()).getViews().get(pager.getAdapter().getCount() - 1).findViewById(R.id.listview);
    }

    /** The first ad row at or after row from whose first vendor is vendor, or -1. */
    private static int vendorRow(ListAdapter rows, int vendor, int from) {
        // A row matches only if its item is a HotCommentEntity carrying an ad, and only that ad's
        // first vendor is compared. Passing a found row plus one as from gives the next match, as
        // the Toutiao test does.
        for (int row = from; row < rows.getCount(); row++) {
            if (rows.getItem(row) instanceof HotCommentEntity && ((HotCommentEntity) rows.getItem(row)).getAd() != null
                    && ((HotCommentEntity) rows.getItem(row)).getAd().getAds().get(0).getVendor() == vendor) {
                return row;
            }
        }
        return -1;
    }

    @Test
    public void aNovelsCommentListsShowTheirAdsAndOneOpensItsTarget() throws Exception {
        Activity detail = Robolectric.buildActivity(TxtDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TxtDetailActivity.class).putExtra("bookId", 101)).setup().get();
        // Waits for the novel's title to show, then opens the comment tab by clicking its tab
        // view.
        waitFor(() -> findText(detail, "长安夜话") != null);
        detail.findViewById(R.id.tv_tab_comment).performClick();
        waitFor(() -> findText(detail, "签到领礼券") != null && findText(detail, "新作连载：星海漫游") != null);

        tap(findText(detail, "新作连载：星海漫游"));
        assertOpened(DetailActivity.class, "mangaId", 1);
    }

    @Test
    public void aPostsRepliesShowTheirAdAfterGdtsNoneAndItOpensItsTarget() throws Exception {
        Activity post = Robolectric.buildActivity(TopicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicDetailAtyId", "512").putExtra("topicDetailAtyType", 1)).setup().get();
        // (the post page's list is laid out with no height here: the row as the list builds it)
        tapListAd((ListView) post.findViewById(R.id.lv_topic_detail), "新作连载：星海漫游");
        assertOpened(DetailActivity.class, "mangaId", 1);
    }

    @Test
    public void aPostsAdRowBoundAgainBeforeGdtsNoneKeepsItsShownAdTappable() throws Exception {
        Activity post = Robolectric.buildActivity(TopicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicDetailAtyId", "512").putExtra("topicDetailAtyType", 1)).setup().get();
        ListView list = (ListView) post.findViewById(R.id.lv_topic_detail);
        waitFor(() -> adRow(list) >= 0);
        int row = adRow(list);
        View ad = list.getAdapter().getView(row, null, list);
        // the list binds the row again (a redraw) while GDT's first "no ad" is still on its way
        list.getAdapter().getView(row, ad, list);
        waitFor(() -> findText(ad, "新作连载：星海漫游") != null);
        // performItemClick sends the click through the list's item listener, as a tap on that row
        // would, even though the row view was built by hand.
        list.performItemClick(ad, row, list.getItemIdAtPosition(row));
        assertOpened(DetailActivity.class, "mangaId", 1);
    }

    @Test
    public void allRepliesOfAPostShowTheirAdAndItOpensItsTarget() throws Exception {
        Activity replies = Robolectric.buildActivity(CommentTopicActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentTopicActivity.class)
                .putExtra("topicDetailAtyId", "512")).setup().get();
        tapListAd((ListView) replies.findViewById(R.id.lv_comment), "签到领礼券");
        assertOpened(MHRWebActivity.class, "webType", 3);
    }

    @Test
    public void aFanCirclesPostListShowsItsAdAndItOpensItsTarget() throws Exception {
        Activity circle = Robolectric.buildActivity(CircleContentsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class)
                .putExtra("clubId", "11")).setup().get();
        tapListAd((ListView) circle.findViewById(R.id.lv_two_circle_topic), "签到领礼券");
        assertOpened(MHRWebActivity.class, "webType", 3);
    }

    /** Waits for the list's ad row (view type 1, placed by the screen's ad strategy), shows it as the list builds it, taps it. */
    private static void tapListAd(ListView list, String title) throws Exception {
        waitFor(() -> adRow(list) >= 0);
        int row = adRow(list);
        View ad = list.getAdapter().getView(row, null, list);
        waitFor(() -> findText(ad, title) != null);
        // findText only shows some view holds the title; the equality check confirms the view's
        // full text is exactly the title.
        assertEquals(title, findText(ad, title).getText().toString());
        // The click goes through the list's item listener at the ad's position, so the screen's
        // own row handling opens the target.
        list.performItemClick(ad, row, list.getItemIdAtPosition(row));
    }

    private static int adRow(ListView list) {
        // && binds tighter than ||, so each instanceof pairs with its own view-type test. The
        // adapter is read afresh on every pass and may be null before the screen has loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CommentInfoEntity && ((CommentInfoEntity) item).getViewType() == 1
                    || item instanceof TopicEntity && ((TopicEntity) item).getViewType() == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pre-order search: the root itself first, then each child's subtree in order. Returns null
     * when nothing matches.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Consumes the next started activity, so each call checks exactly one start. A missing extra
     * reads as -1, which fails any expected value the tests pass, since all are positive.
     */
    private static void assertOpened(Class<?> screen, String extra, int value) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getIntExtra(extra, -1));
    }
}
