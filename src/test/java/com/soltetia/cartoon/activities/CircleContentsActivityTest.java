/*
 * Runs the circle page under Robolectric against the shared test API server, whose community JSON
 * each test reads or edits before launching the page and reads again afterwards to see what the
 * page sent. Tests that need their own circle copy a fixture club and post under an id built from
 * System.nanoTime, and do all such edits inside the lock on CommunityRoutes.class that every test
 * here takes. posts() reduces the adapter to real post rows. Paging is driven by asking the
 * adapter for its last row's view. The members and signed fields keep the server arrays a test
 * changed, so the @After method can take USER back out of them.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.adapter.TopicAdapter;
import com.soltetia.cartoon.common.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A fan circle's page: the circle and its posts from the server, ten at a time, joining and leaving it, and its members. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CircleContentsActivityTest {
    private static final int USER = 1001;
    /**
     * The server's live members array for the first club, set only by tests that change it. In the
     * first test a local TextView also named members hides it, which is why that test writes
     * this.members for the array.
     */
    private JSONArray members;
    private JSONArray signed;

    @After
    public void leaveAsFound() {
        if (members != null) {
            // The (Integer) cast selects List.remove(Object); without it remove(int) would try to
            // drop the element at index 1001 instead of the user id.
            members.remove((Integer) USER);
        }
        if (signed != null) {
            signed.remove((Integer) USER);
        }
    }

    /** The posts the list shows (ads and the list's own rows left aside). */
    private static java.util.List<String> posts(TopicAdapter adapter) {
        java.util.List<String> posts = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row counts only when its view type is 0 and it has content, so a type-0 item with
            // null content is skipped as well.
            if (adapter.getItem(i).getViewType() == 0 && adapter.getItem(i).getContent() != null) {
                posts.add(adapter.getItem(i).getContent());
            }
        }
        return posts;
    }

    @Test
    public void showsPagesJoinsAndLeaves() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(USER);
        members = server.data("community").getJSONArray("clubs").getJSONObject(0).getJSONArray("members");
        // Taking USER out first makes the page open in the not-joined state, with one member,
        // which the join click below changes.
        members.remove((Integer) USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class).putExtra("clubId", "11");
        CircleContentsActivity activity = Robolectric.buildActivity(CircleContentsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_two_circle_topic);
        // The ListView wraps its adapter in a HeaderViewListAdapter because it has header or
        // footer views; unwrapping gives the TopicAdapter that posts() reads.
        TopicAdapter adapter = (TopicAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TextView members = (TextView) activity.findViewById(R.id.tv_right_number);
        // Waits for both the first page and the member count text, since the asserts below read
        // both.
        AccountTesting.waitFor(() -> posts(adapter).size() >= 10 && members.length() > 0);
        assertEquals("海港漫画圈", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(members.getText().toString().contains("1"));
        assertEquals(10, posts(adapter).size());
        // The club holds twelve posts and the first page shows the newest ten, so post 12 leads
        // and posts 2 and 1 are left for the next page.
        assertEquals("海港帖子第12篇", posts(adapter).get(0));

        // a first page cached by an earlier visit shows at once, and the server's first page then replaces it
        for (int i = 0; i < 40; i++) {
            // A fixed wait, 40 rounds of 50 ms, rather than a condition, because the list holds
            // ten posts both before and after the server's page replaces the cached one.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the list's end asks for the next page, after the last post's time (refused while the first is still loading)
        AccountTesting.waitFor(() -> {
            // Built again on every poll, so a next-page request that was refused is made again
            // once it is allowed.
            adapter.getView(adapter.getCount() - 1, null, list);
            return posts(adapter).size() == 12;
        });
        assertEquals(12, posts(adapter).size());
        // Position 11 holds post 1, the oldest, closing the second page.
        assertEquals("海港帖子第1篇", posts(adapter).get(11));

        TextView add = (TextView) activity.findViewById(R.id.tv_club_add);
        assertEquals(activity.getString(R.string.str_added), add.getText().toString());
        // The join click; the wait below watches the button label, and the server array is then
        // checked directly.
        activity.findViewById(R.id.rl_club_add).performClick();
        AccountTesting.waitFor(() -> add.getText().toString().equals(activity.getString(R.string.str_exit)));
        // this.members is the server's array, so this shows the join reached the server, not just
        // the label.
        assertTrue(this.members.contains(USER));
        assertEquals(activity.getString(R.string.str_exit), add.getText().toString());
        // The count text goes from 1 to 2 after the join.
        assertTrue(members.getText().toString().contains("2"));
        // the count opens the circle's members, the one who joined among them
        members.performClick();
        // Under Robolectric the click only records the intent, so the test builds MembersActivity
        // from that recorded intent itself.
        MembersActivity memberPage = Robolectric.buildActivity(MembersActivity.class, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView memberList = (ListView) memberPage.findViewById(R.id.lv_content);
        // Two members: the one already in the club plus USER.
        AccountTesting.waitFor(() -> memberList.getAdapter().getCount() == 2);
        assertEquals(2, memberList.getAdapter().getCount());
        assertEquals("读者一号", ((com.soltetia.cartoon.entity.MemberEntity) memberList.getAdapter().getItem(1)).getUserName());

        // Clicking again while joined asks for confirmation; confirm_right accepts leaving.
        activity.findViewById(R.id.rl_club_add).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_right).performClick();
        // Waits on both the server array and the count text, since either can lag the other.
        AccountTesting.waitFor(() -> !this.members.contains(USER) && members.getText().toString().contains("1"));
        assertFalse(this.members.contains(USER));
        assertEquals(activity.getString(R.string.str_added), add.getText().toString());
    }

    /** Posts sharing the last post's time across a page's end: the next page brings the rest of them once each. */
    @Test
    public void pagesPastPostsOfTheSameTimeOnce() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(USER);
        JSONObject data = server.data("community");
        // The prefix 6 plus up to five digits of nanoTime gives a club id apart from club 11 and
        // from the other tests' clubs.
        String clubId = "6" + System.nanoTime() % 100000;
        synchronized (apiserver.CommunityRoutes.class) {
            // The JSON round trip copies the fixture club, so setting the id changes only the
            // copy.
            JSONObject club = JSONObject.parseObject(data.getJSONArray("clubs").getJSONObject(1).toJSONString());
            club.put("id", clubId);
            data.getJSONArray("clubs").add(club);
            for (int i = 1; i <= 13; i++) {
                JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(0).toJSONString());
                // Post ids run from clubId+101 to clubId+113, so each is unique within the club.
                post.put("id", clubId + (100 + i));
                post.put("clubId", clubId);
                post.put("content", "同时帖" + i);
                // posts 3 to 13 were all active at the same moment (the server's post-list ad among them)
                post.put("activateTime", i < 3 ? "2026-12-01 0" + i + ":00:00" : "2026-12-02 08:00:00");
                data.getJSONArray("posts").add(post);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class).putExtra("clubId", clubId);
        CircleContentsActivity activity = Robolectric.buildActivity(CircleContentsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_two_circle_topic);
        TopicAdapter adapter = (TopicAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Exactly ten, showing the first page stops at its size.
        AccountTesting.waitFor(() -> posts(adapter).size() == 10);
        assertEquals(10, posts(adapter).size());
        AccountTesting.waitFor(() -> {
            adapter.getView(adapter.getCount() - 1, null, list);
            return posts(adapter).size() == 13;
        });
        java.util.List<String> shown = posts(adapter);
        assertEquals(13, shown.size());
        // The HashSet size equals the list size only when no post was shown twice.
        assertEquals(13, new java.util.HashSet<>(shown).size());
        // Post 1, the oldest, ends the list at position 12.
        assertEquals("同时帖1", shown.get(12));
    }

    /** A row reused from a post with pictures shows none for a post without; a post with no replies reads 评论 for their count. */
    @Test
    public void aReusedRowShowsOnlyItsOwnPost() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(USER);
        JSONObject data = server.data("community");
        // The prefix 5 keeps this club apart from those of the other tests.
        String clubId = "5" + System.nanoTime() % 100000;
        synchronized (apiserver.CommunityRoutes.class) {
            JSONObject club = JSONObject.parseObject(data.getJSONArray("clubs").getJSONObject(1).toJSONString());
            club.put("id", clubId);
            data.getJSONArray("clubs").add(club);
            for (int i = 1; i <= 2; i++) {
                JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(0).toJSONString());
                post.put("id", clubId + i);
                post.put("clubId", clubId);
                post.put("activateTime", "2026-12-0" + i + " 08:00:00");
                // Post 2 gets two picture URLs on the test server and post 1 an empty list.
                post.put("pictures", i == 2 ? new JSONArray(java.util.List.of(server.baseUrl() + "post/picture?n=1", server.baseUrl() + "post/picture?n=2")) : new JSONArray());
                data.getJSONArray("posts").add(post);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class).putExtra("clubId", clubId);
        CircleContentsActivity activity = Robolectric.buildActivity(CircleContentsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_two_circle_topic);
        TopicAdapter adapter = (TopicAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AccountTesting.waitFor(() -> posts(adapter).size() == 2);
        // Positions are found by whether a post has pictures rather than assumed from the order.
        int withPictures = -1, without = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getViewType() == 0 && adapter.getItem(i).getContent() != null) {
                if (adapter.getItem(i).getPictures().isEmpty()) {
                    without = i;
                } else {
                    withPictures = i;
                }
            }
        }

        // A fresh row for the picture post, whose picture container must get children.
        android.view.View row = adapter.getView(withPictures, null, list);
        android.view.ViewGroup pictures = (android.view.ViewGroup) row.findViewById(R.id.ll_center);
        assertTrue(pictures.getChildCount() > 0);
        // Passing the old row as convertView makes the adapter reuse it; pictures is the same
        // ViewGroup, so its child count shows whether the old images were cleared.
        adapter.getView(without, row, list);
        assertEquals(0, pictures.getChildCount());
        assertEquals("评论", ((TextView) row.findViewById(R.id.tv_bottom_commentary)).getText().toString());
    }

    @Test
    public void aGuestIsSentToLogInToJoin() throws Exception {
        ApiServer server = AccountTesting.server();
        // No login, so the page is seen as a guest.
        com.soltetia.cartoon.module.save.UserSession.clearUser();
        members = server.data("community").getJSONArray("clubs").getJSONObject(0).getJSONArray("members");
        // Size before, to show the guest's click added nobody on the server.
        int before = members.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class).putExtra("clubId", "11");
        CircleContentsActivity activity = Robolectric.buildActivity(CircleContentsActivity.class, intent).setup().get();
        AccountTesting.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_title)).length() > 0);
        activity.findViewById(R.id.rl_club_add).performClick();
        // The join click starts LoginActivity instead of joining.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before, members.size());
    }

    /** Not yet a member, the sign asks first: joining from the dialog signs in too. */
    @Test
    public void signsAfterJoiningFromTheSignDialog() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(USER);
        JSONObject club = server.data("community").getJSONArray("clubs").getJSONObject(0);
        members = club.getJSONArray("members");
        // USER starts outside the club, which is what makes the sign button ask first.
        members.remove((Integer) USER);
        // Kept so @After can take USER back out of the signed array.
        signed = club.getJSONArray("signed");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class).putExtra("clubId", "11");
        CircleContentsActivity activity = Robolectric.buildActivity(CircleContentsActivity.class, intent).setup().get();
        TextView sign = (TextView) activity.findViewById(R.id.tv_club_sign);
        AccountTesting.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_title)).length() > 0);

        activity.findViewById(R.id.rl_club_sign).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("加入圈子后才能签到，是否加入？", ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        assertEquals("不加入", ((TextView) dialog.findViewById(R.id.confirm_left)).getText().toString());
        // The right button accepts joining, after which the page also signs in.
        dialog.findViewById(R.id.confirm_right).performClick();
        // Waits for the server's signed array and the sign label's colour, since both change only
        // after the join answers.
        AccountTesting.waitFor(() -> signed.contains(USER) && sign.getCurrentTextColor() == activity.getResources().getColor(R.color.color_9));
        assertTrue(members.contains(USER));
        assertTrue(signed.contains(USER));
        assertEquals(activity.getResources().getColor(R.color.color_9), sign.getCurrentTextColor());
    }
}
