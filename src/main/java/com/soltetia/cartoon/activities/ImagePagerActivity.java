/*
 * Reads the url list and the start index in initViews. initData builds a PagerAdapter that creates
 * one SimpleDraweeView per page, and showIndex keeps the counter in step on each page change. The
 * ViewPager creates and drops pages as it scrolls, and the adapter adds each view to the container
 * and removes it again. Without the extra or its list, urls stays empty, so no pages appear and
 * the counter is blank.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kankan.manhua.R;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ImagePagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's pictures full screen, one a page, opened at the tapped one; the page number shows
 * "n/total" and a tap on a picture closes the gallery. Extra: the Serializable "imagePager"
 * (ImagePagerBean).
 */
public class ImagePagerActivity extends BaseActivity {
    private List<String> urls = new ArrayList<>();
    private int position;
    private ViewPager viewPager;
    private TextView indexView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImagePagerBean bean = (ImagePagerBean) getIntent().getSerializableExtra("imagePager");
        if (bean != null && bean.getUl() != null) {
            urls = bean.getUl();
            // Clamps the start index to the list: with 3 urls, p 5 becomes 2 and p -1 becomes 0.
            // An empty list gives -1 from min, which max raises to 0.
            position = Math.max(0, Math.min(bean.getP(), urls.size() - 1));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.vp_image);
        indexView = (TextView) findViewById(R.id.tv_index);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's object is its own view, so comparing identities is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                // Fresco starts loading the url when the page is created, not before.
                image.setImageURI(urls.get(index));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Pairs with addView in instantiateItem, so pages the pager drops do not stay in
                // the container.
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
    }

    private void showIndex(int index) {
        // Converts the 0-based page to 1-based, so page 0 of 4 shows "1/4".
        indexView.setText(urls.isEmpty() ? "" : (index + 1) + "/" + urls.size());
    }
}
