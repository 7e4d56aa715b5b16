package com.ixtalix.musicplayer.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.ixtalix.musicplayer.video.util.IMediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view on android.media.MediaPlayer, drawn on a TextureView so it follows view transforms
 * (the float window scales it). Like ijk's VideoView it keeps a target state: start() and seekTo()
 * before the player is prepared are remembered and done once it is. The player is opened without
 * waiting for the surface, which is attached whenever it exists, so playback survives the surface
 * being destroyed and recreated.
 */
public class IjkVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE, mTargetState = STATE_IDLE;
    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private int mSeekWhenPrepared;
    private float mSpeed = 1f;
    /** 0 fit, 1 fill (crop), 2 original size, 3 stretch to the view, 4 fit 16:9, 5 fit 4:3. */
    private int mAspectRatio = 0;
    private int mVideoWidth, mVideoHeight;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaController mMediaController;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
    }

    public Uri getUri() {
        return mUri;
    }

    public Uri getPlayingUri() {
        return mUri;
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        release(false);
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            applyAspectRatio();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(null);
            }
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            applyAspectRatio();
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            mCurrentState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            setKeepScreenOn(false);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(null);
            }
        });
        // Always handled here: a false return would make MediaPlayer report a completion too.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> onError(what, extra));
        try {
            mMediaPlayer.setDataSource(getContext(), mUri);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean onError(int what, int extra) {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        setKeepScreenOn(false);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(null, what, extra);
        }
        return true;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    /** True once a player is prepared: prepared, playing, paused or completed. */
    public boolean isPlayable() {
        return isInPlaybackState();
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            applySpeed();
            mCurrentState = STATE_PLAYING;
            setKeepScreenOn(true);
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            setKeepScreenOn(false);
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean canPause() {
        return isInPlaybackState();
    }

    /** In ms; -1 while no prepared player can tell it. */
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        release(true);
    }

    /** Frees the player; clearTargetState also forgets a start() asked for before preparing. */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            setKeepScreenOn(false);
            AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Kept for every later player. Applied only while playing, because on a prepared player a
     * non-zero speed starts playback; start() applies it otherwise.
     */
    public void setPlaySpeed(float speed) {
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    /** The player's tracks; none while no prepared player can tell them. */
    public MediaPlayer.TrackInfo[] getTrackInfo() {
        return isInPlaybackState() ? mMediaPlayer.getTrackInfo() : new MediaPlayer.TrackInfo[0];
    }

    /** index is a position in getTrackInfo(). */
    public void selectTrack(int index) {
        if (isInPlaybackState()) {
            mMediaPlayer.selectTrack(index);
        }
    }

    /** The position in getTrackInfo() of the selected track of this type, or -1. */
    public int getSelectedTrack(int trackType) {
        return isInPlaybackState() ? mMediaPlayer.getSelectedTrack(trackType) : -1;
    }

    /** Moves to the next of the six aspect modes and returns it. */
    public int toggleAspectRatio() {
        mAspectRatio = (mAspectRatio + 1) % 6;
        applyAspectRatio();
        return mAspectRatio;
    }

    /**
     * The texture is stretched over the view, so the video is scaled back to the mode's size,
     * around the view's centre.
     */
    private void applyAspectRatio() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        float ratio = mAspectRatio == 4 ? 16f / 9 : mAspectRatio == 5 ? 4f / 3 : (float) mVideoWidth / mVideoHeight;
        float shownW, shownH;
        if (mAspectRatio == 2) {
            shownW = mVideoWidth;
            shownH = mVideoHeight;
        } else if (mAspectRatio == 3) {
            shownW = w;
            shownH = h;
        } else if ((ratio > (float) w / h) != (mAspectRatio == 1)) {
            // Fit of a wider video, or fill of a taller one: the width is the view's.
            shownW = w;
            shownH = w / ratio;
        } else {
            shownH = h;
            shownW = h * ratio;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(shownW / w, shownH / h, w / 2f, h / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyAspectRatio();
    }

    /** A tap toggles the controller while a video is loaded, as ijk's VideoView does. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
