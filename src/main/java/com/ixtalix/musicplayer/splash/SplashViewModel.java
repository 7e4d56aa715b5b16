/*
 * Reads the config URL from resources and downloads it as UTF-8 JSON on an IO thread. It parses
 * the JSON with Gson into an AppConfigBean and posts any non-null result to the app-wide LiveData
 * that observers watch.
 */
package com.ixtalix.musicplayer.splash;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.ixtalix.musicplayer.AbcdPlayerApp;
import com.ixtalix.musicplayer.base.BaseViewModel;
import com.ixtalix.musicplayer.utils.AppConfigBean;

import java.net.HttpURLConnection;
import java.net.URL;

import musicplayer.playermusic.mp3.audio.videoplayer.R;

/**
 * Fetches the remote config from the config_url setting and posts it to
 * AbcdPlayerApp.appConfigBeanMutableLiveData. A failed fetch posts nothing (SimpleTask logs it).
 */
public class SplashViewModel extends BaseViewModel {

    public void getAppConfig() {
        String url = AbcdPlayerApp.getAppContext().getString(R.string.config_url);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<AppConfigBean>() {
            @Override
            public AppConfigBean doInBackground() throws Throwable {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Both connect and read waits are capped at 5000 ms, so a slow server fails the
                // task instead of holding an IO thread.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try {
                    String json = ConvertUtils.inputStream2String(connection.getInputStream(), "UTF-8");
                    return GsonUtils.fromJson(json, AppConfigBean.class);
                } finally {
                    // Runs whether reading and parsing succeeded or threw, so the connection is
                    // released either way.
                    connection.disconnect();
                }
            }

            @Override
            public void onSuccess(AppConfigBean result) {
                // A null parse result is not posted, so observers keep their last value.
                if (result != null) {
                    AbcdPlayerApp.appConfigBeanMutableLiveData.postValue(result);
                }
            }
        });
    }
}
