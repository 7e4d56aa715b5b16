package standin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.ixtalix.musicplayer.music.MusicViewModel;
import com.ixtalix.musicplayer.music.bean.AlbumBean;
import com.ixtalix.musicplayer.music.bean.SongBean;
import com.ixtalix.musicplayer.video.VideoViewModel;
import com.ixtalix.musicplayer.video.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(AndroidJUnit4.class)
public class MediaProbeThrowawayTest {
    @Test
    public void probe() {
        DeviceSetup.setUpMedia();
        Context c = RuntimeEnvironment.getApplication();
        MusicViewModel m = new MusicViewModel();
        ArrayList<SongBean> songs = m.getSongsForCursor(c, m.makeSongCursor(c, null, null), true);
        for (SongBean s : songs) System.out.println("song " + s.id + " " + s.title + " / " + s.artistName + " / " + s.albumName + " " + s.duration + " al" + s.albumId + " ar" + s.artistId);
        System.out.println("folders " + m.allFoldersMap.keySet());
        for (AlbumBean a : m.getAlbumsForCursor(m.makeAlbumCursor(c, null, null))) System.out.println("album " + a.id + " " + a.title + " " + a.artistName + " " + a.songCount);
        System.out.println("artists " + m.getArtistsForCursor(m.makeArtistCursor(c, null, null)).size());
        System.out.println("album2 " + m.getSongsForAlbum(c, 2).size() + " artist2 " + m.getSongsForArtist(c, 2).size());
        VideoViewModel v = new VideoViewModel();
        for (VideoBean b : v.getAllLocalVideos(c)) System.out.println("video " + b.title + " " + b.path);
        System.out.println("vfolders " + v.videoFolderMap.keySet());
        assertEquals(5, songs.size());
    }
}
