/*
 * Scans the device's media store for videos of a fixed set of MIME types and publishes the results
 * through LiveData. The scan builds a newest-first list with day-header entries, plus a map from
 * folder name to that folder's videos. Playback state lives here too: a copy of the chosen list, a
 * position in it, the current bean or Uri, elapsed time, speed and mode. The next and previous
 * methods step through that copy and skip day headers in the full list. getAllVideo runs the scan
 * on an IO thread, and getAllFolders turns the map into folder beans; when asked during a scan, it
 * is marked pending and rerun once a non-empty scan succeeds. Deletion first asks for storage
 * permission, keeps the target and adapters in fields, and confirmDelete then removes the row,
 * updates the folder map and adapters, and clears those fields.
 */
package com.ixtalix.musicplayer.video;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.ixtalix.musicplayer.music.util.IdType;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.utils.AbcdUtil;
import com.ixtalix.musicplayer.utils.DialogUtil;
import com.ixtalix.musicplayer.utils.PermissionUtil;
import com.ixtalix.musicplayer.utils.floatwindow.FloatWindow;
import com.ixtalix.musicplayer.video.adapter.VideoBigAdapter;
import com.ixtalix.musicplayer.video.adapter.VideoDateSmallAdapter;
import com.ixtalix.musicplayer.video.bean.VideoBean;
import com.ixtalix.musicplayer.video.bean.VideoFolderBean;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * getInstance creates the shared object with new rather than through a ViewModelProvider, so every
 * caller of getInstance works on one set of lists and playback state until destroy drops the
 * reference.
 */
public class VideoViewModel extends ViewModel {
    public static VideoViewModel instance = null;

    /**
     * Only the static reference is cleared; the next getInstance builds a fresh object with empty
     * lists and default playback settings.
     */
    public void destroy() {
        instance = null;
    }

    public static VideoViewModel getInstance() {
        if (instance == null)
            instance = new VideoViewModel();
        return instance;
    }

    /**
     * Full scan result in DATE_ADDED descending order, with one day-header bean inserted before
     * the first video of each day; dayHeaderCount holds how many headers it contains.
     */
    public MutableLiveData<ArrayList<VideoBean>> videoLiveData=new MutableLiveData<>();
    /**
     * Keyed by the last name segment of the containing folder only, so same-named folders in
     * different places share one entry. getAllLocalVideos rebuilds it and confirmDelete trims it.
     * Its lists hold the same VideoBean objects as the full list, but no headers.
     */
    public final HashMap<String,ArrayList<VideoBean>> videoFolderMap=new HashMap<>();
    /**
     * getAllFolders posts here only when the map produced at least one folder, so an empty map
     * leaves the previous value in place.
     */
    public MutableLiveData<ArrayList<VideoFolderBean>> allFolders=new MutableLiveData<>();
    /**
     * Holds the map's own list object for the chosen folder, or null for an unknown key.
     */
    public MutableLiveData<ArrayList<VideoBean>> currentFolderVideo=new MutableLiveData<>();

    /**
     * Starts empty; changeSortStyle makes the first value 2 and then alternates between 1 and 2.
     */
    public MutableLiveData<Integer> sortStyle=new MutableLiveData<>();

    /**
     * Reset to 0 at the start of each scan, and also when the query returns no cursor.
     */
    public int dayHeaderCount=0;
    public Observer<VideoBean> videoBeanObserver=null;
    public IntentFilter intentFilter=new IntentFilter();

    /**
     * Refilled as a copy of the chosen source list on each selection; for "video_all" it includes
     * the header beans, so positions count headers too.
     */
    public final ArrayList<VideoBean> nowPlayingVideos=new ArrayList<>();
    /**
     * Either "video_all", "video_single", or a folder key of videoFolderMap; the navigation
     * methods branch on these values.
     */
    public String nowPlayList="video_all";
    /**
     * Index into nowPlayingVideos; removeVideoFromList can make it -1, which setNowPlayVideo(int)
     * treats as nothing to restore.
     */
    public int nowPlayingPosition=0;
    public MutableLiveData<VideoBean> nowPlayingVideo=new MutableLiveData<>();
    public MutableLiveData<Uri> nowPlayingVideoUri=new MutableLiveData<>();
    /**
     * Set only by readNextVideo, which also advances the position, unlike nowPlayingVideo it
     * announces the upcoming item.
     */
    public MutableLiveData<VideoBean> nextPlayingVideo=new MutableLiveData<>();
    /**
     * 0 before any scan or after cancel, 1 while scanning, 2 after success or failure;
     * getAllFolders reads 1 to defer itself.
     */
    public int generateVideoState=0;
    /**
     * 0 idle or cancelled, 1 building, 2 finished, and -1 for a request that arrived during a
     * video scan and waits for it.
     */
    public int generateFolderState=0;
    
    /**
     * Uses setValue, so it must run on the main thread; an unknown folder publishes null.
     */
    public void getCurrentFolderVideo(String folder){
        currentFolderVideo.setValue(videoFolderMap.get(folder));
    }

    public void getAllFolders(){
        // The map is still being filled, so the request is only recorded; getAllVideo's success
        // handler reruns this method when it sees -1.
        if(generateVideoState==1){
            generateFolderState=-1;
            return;
        }
        generateFolderState=1;
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<VideoFolderBean>>() {
            @Override
            public ArrayList<VideoFolderBean> doInBackground() {
                ArrayList<VideoFolderBean> result=new ArrayList<>();
                // The map is read on the IO thread; folder order follows HashMap iteration and is
                // not sorted.
                Set<Map.Entry<String, ArrayList<VideoBean>>> entries = videoFolderMap.entrySet();
                for (Map.Entry<String, ArrayList<VideoBean>> entry : entries) {
                    String folderName = entry.getKey();
                    VideoFolderBean bean = new VideoFolderBean(folderName, entry.getValue());
                    result.add(bean);
                }
                return result;
            }

            @Override
            public void onSuccess(ArrayList<VideoFolderBean> result) {
                generateFolderState=2;
                // An empty map publishes nothing, so observers keep the last folder list.
                if(result!=null&&result.size()>0)
                    allFolders.postValue(result);
            }

            @Override
            public void onCancel() {
                generateFolderState=0;
            }

            @Override
            public void onFail(Throwable t) {
                generateFolderState=2;
            }
        });
    }

    /**
     * Marks the scan as running before the task starts, so a getAllFolders call made right after
     * this defers itself.
     */
    public void getAllVideo(Context context){
        generateVideoState=1;
        ThreadUtils.executeByIo(new ThreadUtils.Task<ArrayList<VideoBean>>() {
            @Override
            public ArrayList<VideoBean> doInBackground() {
                // Besides returning the full list, this call clears and refills videoFolderMap as
                // a side effect.
                return getAllLocalVideos(context);
            }

            @Override
            public void onSuccess(ArrayList<VideoBean> result) {
                generateVideoState=2;
                // An empty scan posts nothing and does not resume a pending folder request, so
                // generateFolderState stays -1.
                if(result!=null&&result.size()>0){
                    videoLiveData.postValue(result);
                    if (generateFolderState==-1){
                        getAllFolders();
                    }
                }
            }

            @Override
            public void onCancel() {
                generateVideoState=0;
            }

            @Override
            public void onFail(Throwable t) {
                generateVideoState=2;
            }
        });
    }

    public void deleteCurrentVideo(Fragment fragment, VideoBean videoBean, VideoBigAdapter bigAdapter, VideoDateSmallAdapter smallAdapter, int position) {
        PermissionUtil.requestStorage(fragment, (isGranted -> {
            if (isGranted){
                // confirmDelete takes only a context, so the target video, both adapters and the
                // position are kept in fields for it to read.
                inDeleteVideo=videoBean;
                videoBigAdapter=bigAdapter;
                videoDateSmallAdapter= smallAdapter;
                VideoViewModel.this.position=position;
                Uri videoUri = AbcdUtil.getVideoUriFromId(videoBean.id);

                // From Q on, deleting another app's media can throw RecoverableSecurityException;
                // its action intent asks the user for consent and is started through the fragment
                // with request code 107.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    try {
                        fragment.getContext().getContentResolver().delete(videoUri, null, null);
                        // confirmDelete issues the delete again through the resolver, then updates
                        // the folder map, the playing state and the adapters.
                        confirmDelete(fragment.getContext());
                    } catch (RecoverableSecurityException e) {
                        PendingIntent pendingIntent = e.getUserAction().getActionIntent();
                        IntentSender sender = pendingIntent.getIntentSender();

                        try {
                            fragment.startIntentSenderForResult(sender, 107, null, 0,0,0,null);
                        } catch (IntentSender.SendIntentException ex) {
                            failDelete(fragment.getContext());
                        }
                    } catch (SecurityException e) {
                        // Any other SecurityException ends the attempt and clears the pending
                        // state through failDelete.
                        failDelete(fragment.getContext());
                    }
                } else {
                    // Below Q the storage permission already granted is what allows the delete.
                    fragment.getContext().getContentResolver().delete(videoUri, null, null);
                    confirmDelete(fragment.getContext());
                }
            }else {
                // A refused permission reports failure and clears any earlier pending delete.
                failDelete(fragment.getContext());
            }
        }));
    }

    public VideoBean inDeleteVideo=null;
    public VideoBigAdapter videoBigAdapter=null;
    public VideoDateSmallAdapter videoDateSmallAdapter=null;
    /**
     * -1 marks no pending delete; confirmDelete returns at once while it is -1.
     */
    public int position=-1;
    public Uri currentVideoUri=null;
    /**
     * File name of the single Uri being played; release resets it to an empty string.
     */
    public String currentName=null;
    public int floatWindowState=1;

    /**
     * Clearing the fields makes any later confirmDelete call return early until a new delete is
     * started.
     */
    public void failDelete(Context context){
        inDeleteVideo=null;
        videoDateSmallAdapter=null;
        videoBigAdapter=null;
        position=-1;
        new DialogUtil.Builder(context).buildToastDialog(1, "Delete failed")
                .show();
    }

    public void confirmDelete(Context context){
        // Without a stashed video and position there is nothing to remove from the map or the
        // adapters.
        if (inDeleteVideo==null||position==-1){
            return;
        }
        try {
            Uri videoUri = AbcdUtil.getVideoUriFromId(inDeleteVideo.id);
            context.getContentResolver().delete(videoUri, null, null);
            // Notifying the whole video collection lets content observers re-query after the row
            // is gone.
            context.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        }catch (Exception e){
            failDelete(context);
            return;
        }
        // The key is made the way the scan makes it from the path (see getAllLocalVideos).
        String folderKey = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? inDeleteVideo.path.substring(0, inDeleteVideo.path.length() - 1)
                : inDeleteVideo.path.replace(File.separator + FileUtils.getFileName(inDeleteVideo.path), "");
        // Keeps the text after the last separator. On Q a relative path "Movies/Trips/" loses its
        // trailing separator to give "Movies/Trips", then "Trips"; below Q
        // ".../Movies/Trips/a.mp4" loses "/a.mp4" and then also yields "Trips".
        folderKey = folderKey.substring(folderKey.lastIndexOf(File.separatorChar) + 1);
        if (videoFolderMap.get(folderKey)!=null){
            ArrayList<VideoBean> beans = videoFolderMap.get(folderKey);
            // A folder whose only video is deleted is dropped from the map, so the next
            // getAllFolders no longer lists it.
            if (beans.size()==1){
                videoFolderMap.remove(folderKey);
            }else {
                // Matches by id from the end and removes only the first match found.
                for(int i=beans.size()-1;i>=0;i--){
                    VideoBean bean = beans.get(i);
                    if (bean.id==inDeleteVideo.id){
                        beans.remove(i);
                        break;
                    }
                }
                // The list was changed in place, so this stores the same object back under the
                // same key.
                videoFolderMap.put(folderKey,beans);
            }
        }
        new DialogUtil.Builder(context).buildToastDialog(1, "Delete successful")
                .show();
        // If the deleted video is the one playing, any floating window is closed and the current
        // video is cleared for observers.
        if (nowPlayingVideo.getValue()!=null&& nowPlayingVideo.getValue().id==inDeleteVideo.id){
            if (FloatWindow.get()!=null&&FloatWindow.get().isShowing()){
                FloatWindow.destroy();
            }
            nowPlayingVideo.setValue(null);
        }
        // Both adapters receive the same position, so it must index the same item in each.
        if (videoBigAdapter!=null)
            videoBigAdapter.delete(position);
        if (videoDateSmallAdapter!=null)
            videoDateSmallAdapter.delete(position);

        // Clearing the stashed state means a second confirmDelete call does nothing.
        videoDateSmallAdapter=null;
        videoBigAdapter=null;
        position=-1;
        inDeleteVideo=null;
    }

    /**
     * Runs a blocking query on the calling thread, which getAllVideo places on an IO thread. It
     * clears and refills videoFolderMap and recounts dayHeaderCount while building the returned
     * list.
     */
    public final ArrayList<VideoBean> getAllLocalVideos(Context context) {
        String[] projection;
        // From Q on, RELATIVE_PATH is the first column, so every other column index is one higher
        // than in the older projection; the two read branches below use different indexes for this
        // reason.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            projection = new String[]{
                    MediaStore.Video.Media.RELATIVE_PATH,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_ADDED};
        }else {
            projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_ADDED};
        }
        // Nine placeholders match the nine MIME types in selectionArgs; the counts must stay equal
        // when a type is added or removed.
        String selection = MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=?";

        // 匹配视频文件
        String[] selectionArgs = new String[]{
                "video/mp4", "video/3gpp", "video/avi", "video/rmvb", "video/vob", "video/flv",
                "video/x-matroska", "video/quicktime", "video/mpg"};
        // Newest first keeps each day's videos next to each other, which the single header per day
        // relies on.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC ";
        final ArrayList<VideoBean> videos = new ArrayList<>();
        Cursor videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);
        // The map is cleared before the null-cursor check, so a failed query also leaves no
        // folders.
        videoFolderMap.clear();
        if (videoCursor != null) {
            dayHeaderCount=0;
            try {
                while (videoCursor.moveToNext()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        String path = videoCursor.getString(0);
                        // An empty RELATIVE_PATH falls back to the directory taken from the DATA
                        // column.
                        if (path==null||TextUtils.isEmpty(path)){
                            // The file's folder, ending in a separator as RELATIVE_PATH does.
                            path=FileUtils.getDirName(videoCursor.getString(1));
                        }
                        String name = videoCursor.getString(2);
                        long duration = videoCursor.getLong(3);
                        long id=videoCursor.getLong(4);
                        long size=videoCursor.getLong(5);
                        // DATE_ADDED is in seconds and is scaled to milliseconds for Date and the
                        // formatters; 86400 becomes 86400000.
                        long date=videoCursor.getLong(6)*1000;
                        VideoBean video=new VideoBean(name,id,path,date,duration,size,getNormalStringByTime(date));

                        // A header always comes right before a video, so the last element compared
                        // here is always the previous video, never a header.
                        if (videos.size()==0){
                            dayHeaderCount++;
                            videos.add(new VideoBean(getStringByDate(date)));
                        }else {
                            if (!isSameDay(new Date(date), new Date(videos.get(videos.size() - 1).date))){
                                dayHeaderCount++;
                                videos.add(new VideoBean(getStringByDate(date)));
                            }
                        }
                        if (path != null) {
                            // Drops the trailing separator and keeps the last segment:
                            // "DCIM/Camera/" gives "DCIM/Camera", then "Camera".
                            String substring = path.substring(0, path.length() - 1);
                            String folderKey=substring.substring(substring.lastIndexOf(File.separator)+1);
                            ArrayList<VideoBean> folderVideos = videoFolderMap.get(folderKey);
                            //如果这是包含这段视频的新文件夹，则创建目录的项目
                            if (folderVideos == null) {
                                folderVideos = new ArrayList<>();
                            }
                            folderVideos.add(video);
                            videoFolderMap.put(folderKey,folderVideos);
                        }
                        // The same bean goes into both the folder map and the full list, so a
                        // change to one is seen in the other.
                        videos.add(video);
                    }else {
                        String name = videoCursor.getString(1);
                        long duration = videoCursor.getLong(2);
                        long id=videoCursor.getLong(3);
                        String path = videoCursor.getString(0);
                        long size=videoCursor.getLong(4);
                        long date=videoCursor.getLong(5)*1000;
                        VideoBean video=new VideoBean(name,id,path,date,duration,size,getNormalStringByTime(date));

                        if (videos.size()==0){
                            dayHeaderCount++;
                            videos.add(new VideoBean(getStringByDate(date)));
                        }else {
                            if (!isSameDay(new Date(date), new Date(videos.get(videos.size() - 1).date))){
                                dayHeaderCount++;
                                videos.add(new VideoBean(getStringByDate(date)));
                            }
                        }
                        if (path != null) {
                            // Removing "/" plus the file name from the full path leaves the folder
                            // path, whose last segment becomes the key.
                            String substring = path.replace(File.separator + FileUtils.getFileName(path), "");
                            String folderKey=substring.substring(substring.lastIndexOf(File.separatorChar)+1);
                            ArrayList<VideoBean> folderVideos = videoFolderMap.get(folderKey);
                            //如果这是包含这段视频的新文件夹，则创建目录的项目
                            if (folderVideos == null) {
                                folderVideos = new ArrayList<>();
                            }
                            folderVideos.add(video);
                            videoFolderMap.put(folderKey,folderVideos);
                        }
                        videos.add(video);
                    }
                }
            } catch (Exception e) {
                // A failure while reading stops the scan but keeps the rows already added, so a
                // partial list is returned.
                e.printStackTrace();
            } finally {
                videoCursor.close();
            }
        } else {
            dayHeaderCount=0;
        }
        return videos;
    }

    /**
     * Milliseconds are formatted as year/month/day hour:minute in the device's default time zone.
     */
    public final String getNormalStringByTime(long time){
        return TimeUtils.date2String(TimeUtils.millis2Date(time), "yyyy/MM/dd HH:mm");
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding each to two digits. Hours are
     * shown only when nonzero, so 3725000 ms gives "01:02:05" and 65000 ms gives "01:05".
     */
    public String getDurationByTime(long time) {
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        StringBuilder sb = new StringBuilder();
        if (hour != 0) {
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Builds a header label of two-digit day, a dot and a three-letter month. The year is appended
     * after another dot only when it differs from the current year.
     */
    public final String getStringByDate(long date){
        StringBuilder stringBuffer = new StringBuilder();
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date(date));
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        if (day<10)
            stringBuffer.append("0");
        stringBuffer.append(day).append(".");
        int currentMonth=calendar.get(Calendar.MONTH);
        switch (currentMonth){
            case 0:
                stringBuffer.append("Jan");
                break;
            case 1:
                stringBuffer.append("Feb");
                break;
            case 2:
                stringBuffer.append("Mar");
                break;
            case 3:
                stringBuffer.append("Apr");
                break;
            case 4:
                stringBuffer.append("May");
                break;
            case 5:
                stringBuffer.append("Jun");
                break;
            case 6:
                stringBuffer.append("Jul");
                break;
            case 7:
                stringBuffer.append("Aug");
                break;
            case 8:
                stringBuffer.append("Sep");
                break;
            case 9:
                stringBuffer.append("Oct");
                break;
            case 10:
                stringBuffer.append("Nov");
                break;
            case 11:
                stringBuffer.append("Dec");
                break;
            default:
                stringBuffer.append("");
        }
        // The year is compared with the current clock in the default time zone, so labels of older
        // videos change form when the year turns.
        Calendar currentTime = Calendar.getInstance();
        if(calendar.get(Calendar.YEAR)!=currentTime.get(Calendar.YEAR)){
            stringBuffer.append(".").append(calendar.get(Calendar.YEAR));
        }
        return stringBuffer.toString();
    }

    /**
     * Compares calendar day, month and year in the default time zone, so two times a few minutes
     * apart across midnight count as different days.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        return cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) ;
    }

    /**
     * A null or 1 value becomes 2, and any other value becomes 1.
     */
    public void changeSortStyle(){
        if (sortStyle.getValue()!=null&&sortStyle.getValue()!=1)
            sortStyle.setValue(1);
        else sortStyle.setValue(2);
    }

    /**
     * release runs first, so if the list name or position is invalid the playback LiveData stay
     * null while nowPlayList and nowPlayingPosition still take the new values. For "video_all" the
     * position counts header entries.
     */
    public void setNowPlayVideo(String playList,int position){
        this.nowPlayList=playList;
        this.nowPlayingPosition=position;
        release();
        if (playList.equals("video_all")&&videoLiveData.getValue()!=null&&videoLiveData.getValue().size()>position){
            nowPlayingVideos.clear();
            nowPlayingVideos.addAll(videoLiveData.getValue());
            nowPlayingVideo.setValue(nowPlayingVideos.get(position));
        } else if (!playList.equals("video_single")&&videoFolderMap.get(playList)!=null&&videoFolderMap.get(playList).size()>position){
            nowPlayingVideos.clear();
            nowPlayingVideos.addAll(videoFolderMap.get(playList));
            nowPlayingVideo.setValue(nowPlayingVideos.get(position));
        }
    }

    /**
     * Plays a bare Uri, for example one opened from another app, with an empty play list and
     * position 0.
     */
    public void setOnePlayVideo(Uri uri){
        this.nowPlayList="video_single";
        this.nowPlayingPosition=0;
        nowPlayingVideos.clear();
        currentVideoUri=uri;
        release();
        try {
            // uri2File can throw SecurityException for a Uri without file access; currentName then
            // keeps the empty string set by release.
            currentName=FileUtils.getFileName(UriUtils.uri2File(uri));
        }catch (SecurityException ignored){
        }
        nowPlayingVideoUri.setValue(uri);
    }

    /**
     * The time is stored before any LiveData update, so observers that call getCurrentPlayTime in
     * their callback get the restored value.
     */
    public void setNowPlayVideo(int currentPlayTime){
        this.currentPlayTime=currentPlayTime;
        // A position of -1, left when the current item was removed from the list, means there is
        // nothing to restore.
        if (nowPlayingPosition<0){
            return;
        }
        if (nowPlayList.equals("video_all")){
            if (videoLiveData.getValue()!=null&&videoLiveData.getValue().size()>nowPlayingPosition){
                nowPlayingVideos.clear();
                nowPlayingVideos.addAll(videoLiveData.getValue());
                nowPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
            }
        }else if (nowPlayList.equals("video_single")){
            if (currentVideoUri!=null){
                nowPlayingVideoUri.setValue(currentVideoUri);
            }
        }else {
            if (videoFolderMap.get(nowPlayList)!=null&&videoFolderMap.get(nowPlayList).size()>nowPlayingPosition){
                nowPlayingVideos.clear();
                nowPlayingVideos.addAll(videoFolderMap.get(nowPlayList));
                nowPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
            }
        }
    }

    /**
     * The index is not checked for bounds or for being a header; callers must pass the index of a
     * video in nowPlayingVideos.
     */
    public void playVideoIndex(int index){
        nowPlayingPosition=index;
        currentPlayTime=0;
        nowPlayingVideo.setValue(nowPlayingVideos.get(index));
    }

    /**
     * Removing the current item moves the position back one, so playNextVideo lands on the item
     * that slid into the freed slot: at position 3, removing 3 gives 2, and the next step returns
     * to 3. Removing an earlier item also moves the position back so it still points at the same
     * video. The result is false only when nothing follows the removed current item.
     */
    public boolean removeVideoFromList(int index){
        if (nowPlayingPosition==index){
            nowPlayingPosition-=1;
            nowPlayingVideos.remove(index);
            return playNextVideo();
        }else {
            if (nowPlayingPosition>index){
                nowPlayingPosition-=1;
            }
            nowPlayingVideos.remove(index);
        }
        return true;
    }

    public int getNowPlayingPosition(){
        return nowPlayingPosition;
    }

    /**
     * Returns the live list, so changes by the caller affect navigation here.
     */
    public ArrayList<VideoBean> getNowPlayList() {
        return nowPlayingVideos;
    }

    public boolean playNextVideo(){
        if (nowPlayList.equals("video_all")){
            // In the full list, day headers (viewType 1) are stepped over.
            int next = videoIndexFrom(nowPlayingPosition + 1, 1);
            if (next >= 0){
                nowPlayingPosition = next;
                currentPlayTime=0;
                nowPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
                return true;
            }
        }else if (!nowPlayList.equals("video_single")){
            // Folder lists have no headers, so the next index is simply one more.
            if (nowPlayingVideos.size()>nowPlayingPosition+1){
                nowPlayingPosition+=1;
                currentPlayTime=0;
                nowPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
                return true;
            }
        }
        return false;
    }
    /**
     * The first video at or after from (step 1) or at or before it (step -1) in the play list,
     * stepping over day headers; -1 when there is none.
     */
    private int videoIndexFrom(int from, int step) {
        // With [H, v, v, H, v], from 3 and step 1 skips the header and returns 4; from 0 and step
        // -1 finds a header, moves to -1 and returns -1.
        while (from >= 0 && from < nowPlayingVideos.size() && nowPlayingVideos.get(from).viewType == 1)
            from += step;
        return from >= 0 && from < nowPlayingVideos.size() ? from : -1;
    }

    public int getNowPlayCount(){
        if (nowPlayList.equals("video_all")){
            // Day headers are in the list but are not videos, so they are left out of the count
            // (deletes remove headers too).
            int count = 0;
            for (VideoBean bean : nowPlayingVideos)
                if (bean.viewType == 0) count++;
            return count;
        }else {
            if (nowPlayList.equals("video_single")){
                return 1;
            }
            return nowPlayingVideos.size();
        }
    }

    public boolean playPreVideo(){
        if (nowPlayList.equals("video_all")){
            // Before the first video, only a header is left: the position stays and false is
            // returned.
            int pre = videoIndexFrom(nowPlayingPosition - 1, -1);
            if (pre >= 0){
                nowPlayingPosition = pre;
                currentPlayTime=0;
                nowPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
                return true;
            }
        }else if (!nowPlayList.equals("video_single")){
            // At position 0 the position stays and false is returned.
            if (nowPlayingPosition>0){
                nowPlayingPosition-=1;
                currentPlayTime=0;
                nowPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
                return true;
            }
        }
        return false;
    }

    public void replayVideo(){
        currentPlayTime=0;
        // A video opened from another app has no bean, only its Uri.
        if (nowPlayList.equals("video_single"))
            nowPlayingVideoUri.setValue(nowPlayingVideoUri.getValue());
        else
            nowPlayingVideo.setValue(nowPlayingVideo.getValue());
    }

    /**
     * Same stepping as playNextVideo, including advancing the position, but the result goes to
     * nextPlayingVideo instead of nowPlayingVideo.
     */
    public boolean readNextVideo(){
        if (nowPlayList.equals("video_all")){
            int next = videoIndexFrom(nowPlayingPosition + 1, 1);
            if (next >= 0){
                nowPlayingPosition = next;
                currentPlayTime=0;
                nextPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
                return true;
            }
        }else if (!nowPlayList.equals("video_single")){
            if (nowPlayingVideos.size()>nowPlayingPosition+1){
                nowPlayingPosition+=1;
                currentPlayTime=0;
                nextPlayingVideo.setValue(nowPlayingVideos.get(nowPlayingPosition));
                return true;
            }
        }
        return false;
    }

    /**
     * Observers of all three LiveData receive null, and the elapsed time and file name are reset.
     */
    public void release(){
        nowPlayingVideo.setValue(null);
        nextPlayingVideo.setValue(null);
        nowPlayingVideoUri.setValue(null);
        currentName="";
        currentPlayTime=0;
    }
    public int videoPlayMode=1;
    public int getVideoPlayMode() {
        return videoPlayMode;
    }
    public void setVideoPlayMode(int videoPlayMode) {
        this.videoPlayMode = videoPlayMode;
    }
    public int currentPlayTime=0;
    public int getCurrentPlayTime() {
        return currentPlayTime;
    }
    public void setCurrentPlayTime(int currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public float playSpeed=1;
    /**
     * Index into the speed table of setPlaySpeed; 2 matches the starting speed of 1.
     */
    public int speedPosition =2;

    public float getPlaySpeed() {
        return playSpeed;
    }
    public int getSpeedPosition() {
        return speedPosition;
    }

    /**
     * Maps indexes 0 to 5 to 0.5, 0.75, 1, 1.25, 1.5 and 2, so 4 gives 1.5. Any other index gives
     * 1 while speedPosition keeps the index as given.
     */
    public void setPlaySpeed(int speedPosition) {
        this.speedPosition = speedPosition;
        switch (speedPosition){
            case 0:
                playSpeed=0.5f;
                break;
            case 1:
                playSpeed=0.75f;
                break;
            case 2:
                playSpeed=1;
                break;
            case 3:
                playSpeed=1.25f;
                break;
            case 4:
                playSpeed=1.5f;
                break;
            case 5:
                playSpeed=2;
                break;
            default:
                playSpeed=1;
                break;
        }
    }

    /**
     * Hands the current list to the music player: a single Uri is played as one item, and any
     * other list is passed as media ids of type Video. False means there was nothing to play.
     */
    public boolean playAsAudio(Context context){
        if (nowPlayList.equals("video_single")){
            if (currentVideoUri!=null){
                MusicPlayManager.playOneMusic(currentVideoUri);
                return true;
            }
        }else {
            if (nowPlayingVideos!=null&&nowPlayingVideos.size()>0){
                // Headers are left out, so the ids are the videos alone and startPosition is the
                // current video's index among them.
                long[] audioList=new long[nowPlayingVideos.size()];
                // With [H, v10, v11, H, v12] and position 4, the ids become 10, 11, 12 and
                // startPosition becomes 2.
                int startPosition=0, count=0;
                for(int i=0;i<nowPlayingVideos.size();i++){
                    if (nowPlayingVideos.get(i).viewType==1)
                        continue;
                    if (i==nowPlayingPosition){
                        startPosition=count;
                    }
                    audioList[count++]=nowPlayingVideos.get(i).id;
                }
                // copyOf drops the unused slots at the end of the array, which equal the number of
                // headers skipped.
                MusicPlayManager.playAll(context, Arrays.copyOf(audioList, count),startPosition,-1L, IdType.Video,false);
                return true;
            }
        }
        return false;
    }
}
