/*
 * Adds a new club with one post carrying two server-hosted pictures to the server's community
 * data, then opens that club's CircleContentsActivity. The test taps the first clickable view in
 * the post's picture area and takes the intent this starts. It builds ImagePagerActivity from that
 * intent and checks its index text before and after paging, then that a tap on a page finishes it.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kankan.manhua.R;
import com.soltetia.cartoon.AccountTesting;
import com.soltetia.cartoon.adapter.TopicAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's pictures in a fan circle's list, opened full screen: the one tapped first, paged, closed by a tap. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImagePagerActivityTest {

    /**
     * Searches depth first and returns the first leaf view that has a click listener. A ViewGroup
     * is never returned, even one with a listener, and only its children are searched, in order.
     * Returns null when nothing qualifies.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners() && !(view instanceof ViewGroup)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensAPostsPicturesFullScreen() throws Exception {
        ApiServer server = AccountTesting.server();
        AccountTesting.logInAs(1001);
        JSONObject data = server.data("community");
        // The club id is "9" plus the last five digits of nanoTime, so repeated runs against the
        // same data get distinct ids; for example, a nanoTime of 123456789 gives "956789", and its
        // post gets "9567891".
        String clubId = "9" + System.nanoTime() % 100000;
        // The shared club and post lists are edited while holding the monitor of CommunityRoutes,
        // so code that locks on that class never sees them half-edited.
        synchronized (apiserver.CommunityRoutes.class) {
            // The entry is copied by a JSON round trip, so changing the id of the copy leaves the
            // original club untouched.
            JSONObject club = JSONObject.parseObject(data.getJSONArray("clubs").getJSONObject(1).toJSONString());
            club.put("id", clubId);
            data.getJSONArray("clubs").add(club);
            JSONObject post = JSONObject.parseObject(data.getJSONArray("posts").getJSONObject(0).toJSONString());
            post.put("id", clubId + "1");
            post.put("clubId", clubId);
            // Both picture URLs point at the server, so two pages load, giving the index "1/2".
            post.put("pictures", new JSONArray(java.util.List.of(server.baseUrl() + "post/picture?n=1", server.baseUrl() + "post/picture?n=2")));
            data.getJSONArray("posts").add(post);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class).putExtra("clubId", clubId);
        CircleContentsActivity circle = Robolectric.buildActivity(CircleContentsActivity.class, intent).setup().get();
        ListView list = (ListView) circle.findViewById(R.id.lv_two_circle_topic);
        TopicAdapter adapter = (TopicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The post loads asynchronously; the row is built only once item 0 is present with its
        // picture list.
        AccountTesting.waitFor(() -> adapter.getCount() > 0 && adapter.getItem(0).getPictures() != null);
        // getView with no recycled view builds a fresh row for item 0 outside the list, which is
        // enough to reach its picture click handlers.
        View pictures = adapter.getView(0, null, list).findViewById(R.id.ll_center);
        View first = clickable(pictures);
        assertNotNull(first);
        first.performClick();

        Intent opened = shadowOf(circle).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), opened.getComponent().getClassName());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, opened).setup().get();
        TextView index = (TextView) pager.findViewById(R.id.tv_index);
        assertEquals("1/2", index.getText().toString());
        ViewPager pages = (ViewPager) pager.findViewById(R.id.vp_image);
        pages.setCurrentItem(1);
        AccountTesting.waitFor(() -> true);
        assertEquals("2/2", index.getText().toString());
        clickable(pages).performClick();
        assertTrue(pager.isFinishing());
    }
}
