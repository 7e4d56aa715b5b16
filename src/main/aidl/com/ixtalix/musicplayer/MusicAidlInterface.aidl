package com.ixtalix.musicplayer;

// The playback service's interface (music/util/MusicService), used through MusicPlayManager.
interface MusicAidlInterface {
    void open(in long[] list, int position, long sourceId, int sourceType);
    void openAndPlay(String uri);
    void enqueue(in long[] list, int action, long sourceId, int sourceType);
    void play();
    void pause();
    void next();
    boolean isPlaying();
    long seek(long pos);
    long position();
    long duration();
    long getAudioId();
    long getAlbumId();
    String getTrackName();
    String getArtistName();
    long[] getQueue();
    int getQueuePosition();
    int removeTrack(long id);
    boolean removeTrackAtPosition(long id, int position);
    void setShuffleMode(int shuffleMode);
    void setRepeatMode(int repeatMode);
    int getRepeatMode();
    void refresh();
    void playlistChanged();
    void toggleLike(boolean liked);
    void setCloseTime(long time);
    boolean isSetClose();
    boolean isOpenOne();
    int playMusicOrVideo();
    int getAudioSessionId();
}
