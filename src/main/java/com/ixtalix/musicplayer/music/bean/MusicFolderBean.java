package com.ixtalix.musicplayer.music.bean;

import java.util.ArrayList;

/**
 * A folder holding songs; path is the folder key of MusicViewModel.allFoldersMap.
 */
public class MusicFolderBean {
    public String title;
    public String path;
    public ArrayList<SongBean> songs;

    public MusicFolderBean(String title, String path, ArrayList<SongBean> songs) {
        this.title = title;
        this.path = path;
        this.songs = songs;
    }
}
