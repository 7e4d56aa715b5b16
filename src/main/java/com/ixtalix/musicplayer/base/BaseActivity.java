/*
 * Provides an abstract activity that builds its screen through hooks called in a fixed order,
 * binds to the music service, and relays playback events to registered listeners. onCreate runs
 * initVBinding, initStatusBar, initVModel, initView, initClickListener and dataBinding in that
 * order. bindService keeps a token that onDestroy uses to unbind. onServiceConnected publishes the
 * binder in the static MusicPlayManager.mService, which is shared by every screen. Each
 * MusicStateListener callback is forwarded to every non-null entry of mMusicStateListener, and
 * both onResume and onServiceConnected push onMetaChanged through that list.
 */
package com.ixtalix.musicplayer.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixtalix.musicplayer.MusicAidlInterface;
import com.ixtalix.musicplayer.music.util.MusicPlayManager;
import com.ixtalix.musicplayer.music.util.MusicStateListener;

import java.util.ArrayList;

/**
 * VB is the subclass's view binding type, and VM is the view model type kept in vModel.
 */
public abstract class BaseActivity<VB, VM extends ViewModel>
        extends AppCompatActivity implements ServiceConnection, MusicStateListener {

    public VM vModel;

    /**
     * The base class never assigns vBinding; subclass code fills it, usually inside initVBinding.
     */
    public VB vBinding;

    /**
     * Non-null only while initVModel runs; onCreate nulls it right afterwards, so reading it later
     * yields null.
     */
    public ViewModelProvider viewModelProvider;

    /**
     * View绑定，返回View
     *
     * @return View
     */
    public abstract View initVBinding();

    /**
     * 状态栏
     */
    public abstract void initStatusBar();

    /**
     * VModel，可以创建多个
     */
    public abstract void initVModel(@NonNull ViewModelProvider viewModelProvider);

    /**
     * 初始化控件，一些滚动列表等
     */
    public abstract void initView();

    /**
     * 设置点击
     */
    public abstract void initClickListener();

    /**
     * 数据绑定
     */
    public abstract void dataBinding();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is set first so that initStatusBar, initView and the later hooks can
        // already find their views.
        setContentView(initVBinding());

        initStatusBar();

        // NewInstanceFactory builds each view model through its no-argument constructor, and the
        // provider is scoped to this activity, so the same instances come back after a
        // configuration change.
        viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        initVModel(viewModelProvider);
        viewModelProvider = null;

        initView();

        initClickListener();

        // Runs last, after the views and click listeners exist, so bound data can drive them.
        dataBinding();
    }

    /**
     * Null means not bound; set by bindService or tryBindService and released in onDestroy.
     */
    public MusicPlayManager.ServiceToken mToken;

    /**
     * Makes at most two attempts. If the first bind throws IllegalStateException, one retry is
     * posted on the main thread 2000 ms later. That retry runs only if mToken is still null, and
     * tryBindService swallows a second failure.
     */
    public void bindService() {
        try {
            mToken = MusicPlayManager.bindToService(this, this);
        } catch (IllegalStateException e) {
            getBaseHandler().postDelayed(() -> {
                // Binding failed, try once more if still unbound
                if (mToken == null) {
                    tryBindService();
                }
            }, 2000);
        }
    }

    public Handler baseHandler;

    public final void tryBindService() {
        try {
            mToken = MusicPlayManager.bindToService(this, this);
        } catch (IllegalStateException ignore) {
        }
    }

    /**
     * Created lazily on the main looper so that posted work runs on the UI thread; onDestroy nulls
     * it, so a later call makes a new one.
     */
    public final Handler getBaseHandler() {
        if (baseHandler == null) {
            baseHandler = new Handler(Looper.getMainLooper());
        }
        return baseHandler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every listener with the current track each time the screen returns to the
        // foreground.
        onMetaChanged();
    }

    @Override
    public void onDestroy() {
        vModel = null;
        if (mToken != null) {
            MusicPlayManager.unbindFromService(mToken);
            mToken = null;
        }
        if (baseHandler != null) {
            // Passing null removes every pending callback, including a queued bind retry, so no
            // bind is attempted after destroy.
            baseHandler.removeCallbacksAndMessages(null);
            baseHandler = null;
        }
        mMusicStateListener.clear();
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The field is static, so the binder becomes visible to all screens, and a disconnect seen
        // by any activity clears it for all of them.
        MusicPlayManager.mService = MusicAidlInterface.Stub.asInterface(service);
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        MusicPlayManager.mService = null;
    }


    /* Listeners */
    public final ArrayList<MusicStateListener> mMusicStateListener = new ArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMetaChanged() {
        // Dispatches in registration order. Listeners must not add or remove listeners from inside
        // a callback, because the ArrayList iterator would then throw
        // ConcurrentModificationException; the same holds for the four callbacks below.
        for (MusicStateListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.onMetaChanged();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onQueueChanged() {
        for (MusicStateListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.onQueueChanged();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayPauseChanged() {
        for (MusicStateListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.onPlayPauseChanged();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restartLoader() {
        for (MusicStateListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.restartLoader();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlaylistChanged() {
        for (MusicStateListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.onPlaylistChanged();
            }
        }
    }

    public void addMusicStateListener(MusicStateListener musicStateListener) {
        // Registering the activity itself would make dispatch call back into the same method
        // endlessly, so subclasses override the callback instead.
        if (musicStateListener == this) {
            throw new UnsupportedOperationException("Override the method, don't add a listener");
        }
        if (musicStateListener != null) {
            // Duplicates are not filtered, so a listener added twice is called twice per event.
            mMusicStateListener.add(musicStateListener);
        }
    }

    public void removeMusicStateListener(MusicStateListener musicStateListener) {
        if (musicStateListener != null) {
            // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
            // needs two removals.
            mMusicStateListener.remove(musicStateListener);
        }
    }

}
