package com.ixtalix.musicplayer.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.base.BasePagerAdapter;

import java.util.List;

/**
 * The main pages in the order MainActivity gives them: music, video, trending.
 */
public class MainPagerAdapter extends BasePagerAdapter {

    public MainPagerAdapter(List<BaseFragment> fragments, @NonNull FragmentManager fm) {
        super(fm);
        for (BaseFragment fragment : fragments) {
            addFragment(fragment, null);
        }
    }
}
