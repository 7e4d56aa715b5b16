package com.ixtalix.musicplayer;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.Utils;
import com.ixtalix.musicplayer.utils.AppConfigBean;

import utb.zxcv.utube.UTubeClient;

/**
 * Holds the process-wide state: the rate counter, the remote config and the app context.
 */
public class AbcdPlayerApp extends Application {

    /**
     * Plays counted towards the rate prompt; -1 stops the counting.
     */
    public static float needShowRate = 0f;

    /**
     * The remote config, posted by SplashViewModel; null until it arrives.
     */
    public static MutableLiveData<AppConfigBean> appConfigBeanMutableLiveData = new MutableLiveData<>();

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Utils.init(this);
        UTubeClient.Companion.init(this);
    }
}
