/*
 * Pairs a folder title with the VideoBean list it holds.
 */
package com.ixtalix.musicplayer.video.bean;

import java.util.ArrayList;

/**
 * 视频文件夹bean
 */
public class VideoFolderBean {
    public final String title;
    public final ArrayList<VideoBean> videos;

    /**
     * 构造函数
     */
    public VideoFolderBean() {
        // Fields are never null: an empty title and a new empty list.
        this.title = "";
        this.videos = new ArrayList<>();
    }

    /**
     * 构造函数
     *
     * @param title  标题
     * @param videos 视频列表
     */
    public VideoFolderBean(String title, ArrayList<VideoBean> videos) {
        this.title = title;
        // Stores the caller's list itself.
        this.videos = videos;
    }
}
