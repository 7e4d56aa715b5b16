/*
 * Feeds a ViewPager from two parallel lists. addFragment appends to both, so getItem and
 * getPageTitle read the same index, and getCount follows the fragment list.
 */
package com.ixtalix.musicplayer.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages added in order with addFragment; the order fixes their indexes.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public BasePagerAdapter(@NonNull FragmentManager fm) {
        // Only the page on screen is moved to RESUMED and the others stay STARTED, so a page's
        // onResume marks that it is actually visible.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
