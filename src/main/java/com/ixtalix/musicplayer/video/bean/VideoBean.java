package com.ixtalix.musicplayer.video.bean;

/**
 * 视频bean
 */
public class VideoBean {
    public int viewType;//类型
    public String title;//媒体标题
    public long id;//媒体id
    public String path;//媒体路径
    public long date;//创建日期
    public String parentDate;//标题时间
    public long duration;//视频时长
    public long size;//视频大小

    /**
     * 构造函数
     *
     * @param parentDate 标题日期
     */
    public VideoBean(String parentDate) {
        // Header entry: viewType is 1 and only parentDate is set. title, id and the other fields
        // keep their defaults.
        this.parentDate = parentDate;
        viewType = 1;
    }

    /**
     * 构造函数
     *
     * @param path       媒体路径
     * @param id         媒体id
     * @param title      媒体标题
     * @param date       创建日期
     * @param parentDate 标题日期
     * @param duration   视频时长
     * @param size       视频大小
     */
    public VideoBean(String title, long id, String path, long date, long duration, long size, String parentDate) {
        // The argument order is title, id, path, date, duration, size, parentDate. That differs
        // from the @param order above.
        this.title = title;
        this.id = id;
        this.path = path;
        this.date = date;
        this.parentDate = parentDate;
        this.duration = duration;
        this.size = size;
        this.viewType = 0;
    }
}
