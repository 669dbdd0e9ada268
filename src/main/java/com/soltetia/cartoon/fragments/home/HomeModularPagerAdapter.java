/*
 * Pager adapter that serves a caller-supplied list of HomeModularFragment pages through
 * FragmentStatePagerAdapter. getItem and getCount read that list, so setFragments must be called
 * before the pager asks for pages, or the null list throws. finishUpdate swallows
 * NullPointerException; instantiateItem and destroyItem only delegate.
 */
package com.soltetia.cartoon.fragments.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class HomeModularPagerAdapter extends FragmentStatePagerAdapter {
    private List<HomeModularFragment> fragments;

    public HomeModularPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    /**
     * 概要 返回页面个数
     *
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public List<HomeModularFragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<HomeModularFragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * 概要 完成页面更新，忽略空指针异常。
     *
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            //ignore the NPE to avoid a crash
        }
    }

    /**
     * Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild all
     * pages, so a replaced fragment list is picked up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
