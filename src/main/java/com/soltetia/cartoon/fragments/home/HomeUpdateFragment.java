/*
 * Hosts an inner ViewPager with three TextView pages labelled 3, 2 and 1, and passes that pager to
 * the ExternalViewPager given at creation.
 */
package com.soltetia.cartoon.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.config.ResourceIds;

import java.util.ArrayList;

public class HomeUpdateFragment extends Fragment{

    private ViewPager viewPager;
    private ExternalViewPager externalPager;


    public static HomeUpdateFragment newInstance(ExternalViewPager viewPager) {
        HomeUpdateFragment fragment = new HomeUpdateFragment();
        // Set as a plain field, so a fragment re-created by the system has none.
        fragment.externalPager = viewPager;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_home_update, container, false);
        viewPager = (ViewPager) view.findViewById(ResourceIds.id.vp_container);

        UpdatePagerAdapter pagerAdapter = new UpdatePagerAdapter();
        // Counting down adds "3", "2" and "1" at positions 0, 1 and 2.
        for (int i = 3; i > 0; i--){
            TextView textView = new TextView(getContext());
            textView.setText(""+i);
            pagerAdapter.views.add(textView);
        }

        viewPager.setAdapter(pagerAdapter);
        if (externalPager != null) {
            externalPager.setViewPager(viewPager);
        }

        return view;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Pages are built up front; each view is its own key, so isViewFromObject compares identity.
     * destroyItem detaches a view but keeps it in the list, so it can be added again.
     */
    private class UpdatePagerAdapter extends PagerAdapter {
        public ArrayList<View> views = new ArrayList<>();

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
