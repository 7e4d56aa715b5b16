/*
 * Shows a fixed list of music categories plus two live chart rows, and opens a category's detail
 * screen when one is tapped. initView builds the bean list and hands it to the adapter. It then
 * asks the shared view model to search the two chart beans. dataBinding feeds the combined search
 * results back into the adapter when they arrive. The view model is one static instance, and
 * onDestroy tears it down so that a later getInstance builds a fresh one.
 */
package com.ixtalix.musicplayer.tube;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.ixtalix.musicplayer.base.BaseFragment;
import com.ixtalix.musicplayer.databinding.FragmentTubeBinding;
import com.ixtalix.musicplayer.main.MainActivity;
import com.ixtalix.musicplayer.tube.adapter.TrendingAdapter;
import com.ixtalix.musicplayer.tube.bean.TrendingBean;

import java.util.ArrayList;
import java.util.List;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

public class TubeFragment extends BaseFragment<FragmentTubeBinding, TubeViewModel> {

    public static TubeFragment newInstance() {
        TubeFragment fragment = new TubeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Filled only by initData. Indices 1 and 2 must stay the two chart beans, because initView
     * passes exactly those to getTopMusic. The one-argument beans at 0 and 3 carry only a title.
     */
    public final List<TrendingBean> trendingBeans = new ArrayList<>();
    public TrendingAdapter adapter;

    @Override
    public void initView() {
        // Runs first so that the adapter and the getTopMusic call below see the full list. Because
        // initData clears the list first, a repeated initView does not duplicate entries.
        initData();
        adapter = new TrendingAdapter(getContext(), trendingBeans);
        vBinding.trendingRecycler.setLayoutManager(adapter.getLayoutManager());
        // Taps are forwarded only when the host is MainActivity. In any other host a tap does
        // nothing.
        adapter.setTrendingClickListener(trendingBean -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).replaceToTubeSecFragment(trendingBean);
            }
        });
        vBinding.trendingRecycler.setAdapter(adapter);
        // Only the two chart beans are searched. Their results come back together through
        // liveTrendingBeans once both searches have answered.
        vModel.getTopMusic(trendingBeans.get(1), trendingBeans.get(2));
    }

    public final void initData() {
        trendingBeans.clear();
        trendingBeans.add(new TrendingBean("Latest Playlists"));

        trendingBeans.add(new TrendingBean("Top Billboard 2021", 3, 20, "TRENDING\n20", "TRENDING 20", R.drawable.trending_20, R.drawable.trending_20_big));
        trendingBeans.add(new TrendingBean("Top 100 Best Songs", 3, 100, "TOP\n100", "Top 100", R.drawable.top_100, R.drawable.top_100_big));

        trendingBeans.add(new TrendingBean("Featured Playlists"));
        trendingBeans.add(new TrendingBean("Best Pop", "BEST\nPOP", "Best Pop", R.drawable.best_pop, R.drawable.best_pop_big));
        trendingBeans.add(new TrendingBean("Best Love Songs", "BEST\nLOVE\nSONGS", "Best Love Songs", R.drawable.best_love_songs, R.drawable.best_love_songs_big));
        trendingBeans.add(new TrendingBean("Best Sad Trap", "BEST\nSAD\nTRAP", "Best Sad Trap", R.drawable.best_sad_trap, R.drawable.best_sad_trap_big));
        trendingBeans.add(new TrendingBean("Best EDM", "BEST\nEDM", "Best EDM", R.drawable.best_edm, R.drawable.best_edm_big));
        trendingBeans.add(new TrendingBean("Best Hip-Hop", "BEST\nHIP HOP", "Best Hip-Hop", R.drawable.best_hip_hop, R.drawable.best_hip_hop_big));
        trendingBeans.add(new TrendingBean("Best Country Music", "BEST\nCOUNTRY\nMUSIC", "Best Country Music", R.drawable.best_country_music, R.drawable.best_country_music_big));
        trendingBeans.add(new TrendingBean("Bad Funny", "BAD\nFUNNY", "Bad Funny", R.drawable.bad_funny, R.drawable.bad_funny_big));
        trendingBeans.add(new TrendingBean("Dua Lipa", "DUO\nLIPA", "Dua Lipa", R.drawable.dua_lipa, R.drawable.dua_lipa_big));
        trendingBeans.add(new TrendingBean("Doja Cat", "DOJA\nCAT", "Doja cat", R.drawable.doja_cat, R.drawable.doja_cat_big));
        trendingBeans.add(new TrendingBean("Best Dance Music", "BEST\nDANCE\nMUSIC", "Best Dance Music", R.drawable.best_dance_music, R.drawable.best_dance_music_big));
        trendingBeans.add(new TrendingBean("Best 90's Music", "BEST\n90's\nMUSIC", "Best 90's Music", R.drawable.best_90_hits, R.drawable.best_90_hit_big));
        trendingBeans.add(new TrendingBean("Best 80's Music", "BEST\n80's\nMUSIC", "Best 80's Music", R.drawable.best_80_hit, R.drawable.best_80_hit_big));
    }

    @Override
    public void initClickListener() {

    }

    @Override
    public void initVModel(ViewModelProvider vmp) {
        // The provider is not used. The fragment takes the static instance, so it shares playlist
        // and player state with any other caller of getInstance.
        vModel = TubeViewModel.getInstance();
    }

    @Override
    public View initVBinding(LayoutInflater inflater, ViewGroup container) {
        vBinding = FragmentTubeBinding.inflate(inflater, container, false);
        return vBinding.getRoot();
    }

    @Override
    public void dataBinding() {
        // Bound to this fragment's lifecycle. Each value is the keyword-to-results map from one
        // getTopMusic call, posted after all its searches answered; a failed or empty search maps
        // to an empty list.
        vModel.liveTrendingBeans.observe(this, trendStreamMap -> {
            adapter.setTopData(trendStreamMap);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the player and clears the static instance. vModel is then nulled so
        // this fragment keeps no reference to the discarded view model.
        vModel.destroy();
        vModel = null;
    }

}
