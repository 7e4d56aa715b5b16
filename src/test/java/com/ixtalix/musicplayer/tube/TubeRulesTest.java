/*
 * Checks TubeViewModel's rules for the shown title, the three play modes and removal from the
 * playing list, using a fresh AppCompatActivity under Robolectric as the Context. Every test works
 * on the view model returned by TubeViewModel.getInstance() in setUp, and tearDown calls destroy
 * on it after each test. The model needs an order of calls: setPlayingList first, then
 * initPlayVideo with the item and its index, and only then nextTube, preTube, togglePlayMode or
 * removePosition.
 */
package com.ixtalix.musicplayer.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtalix.musicplayer.databinding.ItemTubeMusicBinding;
import com.ixtalix.musicplayer.databinding.ItemTubeQueueBinding;
import com.ixtalix.musicplayer.tube.adapter.TubeMusicAdapter;
import com.ixtalix.musicplayer.tube.adapter.TubeQueueAdapter;
import com.ixtalix.musicplayer.tube.view.UTubePlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the online jobs rest on: the shown title, the play modes and removing from the queue. */
@RunWith(RobolectricTestRunner.class)
public class TubeRulesTest {
    private Activity activity;
    private TubeViewModel vm;
    /**
     * Three items shared by the play-mode and removal tests, which compare them with assertEquals
     * against currentPlayStream and the playing list.
     */
    private final StreamInfoItem a = item("A - One"), b = item("B - Two"), c = item("C - Three");

    /**
     * Passes the name, a URL made of a fixed prefix plus the name, null, the name's first
     * character and 2; for "A - One" the URL ends in "A - One" and the fourth argument is "A". An
     * empty name would make substring throw.
     */
    private static StreamInfoItem item(String name) {
        return new StreamInfoItem(name, "no-server/" + name, null, name.substring(0, 1), 2);
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can serve as the
        // Context for the adapters and views below.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        vm = TubeViewModel.getInstance();
    }

    @After
    public void tearDown() {
        vm.destroy();
    }

    @Test
    public void theTitleIsCutAtTheFirstSpacedDashOnly() {
        // The first title has a dash inside "Jay-Ray" with no spaces around it, so only the spaced
        // " - " cuts it, to "Block Party"; the second has no spaced dash at all and must stay
        // whole.
        List<StreamInfoItem> items = Arrays.asList(item("Jay-Ray - Block Party"), item("Hip-Hop Mix"));
        FrameLayout parent = new FrameLayout(activity);
        TubeMusicAdapter list = new TubeMusicAdapter(activity, items, (s, p) -> { }, -1);
        TubeQueueAdapter queue = new TubeQueueAdapter(activity, items, 0);
        String[] expected = {"Block Party", "Hip-Hop Mix"};
        for (int i = 0; i < 2; i++) {
            // Rows are created and bound by hand, with no RecyclerView and no layout pass, so each
            // bound row can be read at once.
            TubeMusicAdapter.SongItemHolder row = list.onCreateViewHolder(parent, 0);
            list.onBindViewHolder(row, i);
            assertEquals(expected[i], ((ItemTubeMusicBinding) row.itemView).itemSongsName.getText().toString());
            TubeQueueAdapter.QueueItemHolder queued = queue.onCreateViewHolder(parent, 0);
            queue.onBindViewHolder(queued, i);
            assertEquals(expected[i], ((ItemTubeQueueBinding) queued.itemView).itemSongsName.getText().toString());
        }
        // The value is set before the play activity is built, so the activity already has a stream
        // to show when it starts.
        vm.liveStreamInfo.setValue(items.get(0));
        UTubePlayActivity play = Robolectric.buildActivity(UTubePlayActivity.class).setup().get();
        assertEquals(expected[0], play.vBinding.songName.getText().toString());
    }

    @Test
    public void aStreamThatCannotBeResolvedStopsTheSpinner() throws Exception {
        vm.setPlayingList(Arrays.asList(a, b, c));
        vm.initPlayVideo(activity, b, 1);
        vm.getUrlIntoIjk(activity);
        // waitUntil runs the main looper until the condition holds and fails the test if it never
        // does, so this passes only if resolving b's URL ends with isTubeLoading false.
        TubeTestSupport.waitUntil(() -> !vm.isTubeLoading.getValue());
    }

    @Test
    public void playModesCycleAndShuffleNeverPicksTheCurrentItem() {
        vm.setPlayingList(Arrays.asList(a, b, c));
        vm.initPlayVideo(activity, b, 1);
        // togglePlayMode returns the new mode; from a fresh model it gives 1, then 2, then 0, and
        // mode 1 is the one this loop checks for never staying on the same index.
        assertEquals(1, vm.togglePlayMode());
        // Ten draws over three items give a repeated index many chances to show up.
        for (int i = 0; i < 10; i++) {
            int before = vm.getCurrentPosition();
            vm.nextTube(activity);
            assertNotEquals(before, vm.getCurrentPosition());
        }
        assertEquals(2, vm.togglePlayMode());
        // In mode 2, moving on from c, the last item at index 2, wraps round to a.
        vm.initPlayVideo(activity, c, 2);
        vm.nextTube(activity);
        assertEquals(a, vm.currentPlayStream);
        assertEquals(0, vm.togglePlayMode());
        // preTube starts from a, current after the wrap above, and in mode 0 steps back round to
        // c.
        vm.preTube(activity);
        assertEquals(c, vm.currentPlayStream);
    }

    @Test
    public void removingTheCurrentItemPlaysTheNextAndKeepsTheIndexOnIt() {
        vm.setPlayingList(Arrays.asList(a, b, c));
        vm.initPlayVideo(activity, b, 1);
        // Removing b, the playing item at index 1, leaves [a, c]; c slides into index 1 and plays,
        // so the index stays 1.
        vm.removePosition(activity, 1);
        assertEquals(new ArrayList<>(Arrays.asList(a, c)), vm.getPlayingList());
        assertEquals(c, vm.currentPlayStream);
        assertEquals(1, vm.getCurrentPosition());

        // Removing a, which sits before the current item, moves the index down from 1 to 0 so it
        // still points at c.
        vm.removePosition(activity, 0);
        assertEquals(0, vm.getCurrentPosition());
        assertEquals(c, vm.getPlayingList().get(vm.getCurrentPosition()));

        vm.setPlayingList(Arrays.asList(a, b, c));
        vm.initPlayVideo(activity, c, 2);
        // Removing the playing item when it is last wraps playback to a at index 0.
        vm.removePosition(activity, 2);
        assertEquals(a, vm.currentPlayStream);
        assertEquals(0, vm.getCurrentPosition());
    }
}
