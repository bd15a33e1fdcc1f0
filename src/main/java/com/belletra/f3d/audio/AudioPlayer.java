package com.belletra.f3d.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Background music: one MediaPlayer playing one R.raw track at a time. While disabled, play and
 * start do nothing. stop() releases the player, so hasCreated() is false until the next play.
 * init(Context) must run once before any other use.
 */
public final class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private static AudioPlayer mInstance;

    private Context mContext;
    private MediaPlayer mPlayer;
    private int mRawId;
    private boolean mEnabled = true;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getSingleton() {
        if (mInstance == null) {
            mInstance = new AudioPlayer();
        }
        return mInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Plays the track rawId. If that track is already loaded it goes on from where it is;
     * another track replaces it.
     */
    public synchronized void play(int rawId, boolean loop) {
        if (!mEnabled) {
            return;
        }
        if (mPlayer != null && mRawId == rawId) {
            mPlayer.setLooping(loop);
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
            }
            return;
        }
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            player.setDataSource(mContext, getUri(mContext, rawId));
            player.setLooping(loop);
            player.prepare();
        } catch (IOException e) {
            // A track that cannot be opened leaves the game without music, as on a device.
            Log.e(TAG, "cannot play music " + rawId, e);
            player.release();
            return;
        }
        mPlayer = player;
        mRawId = rawId;
        mPlayer.start();
    }

    /** The data source of a raw track: android.resource://package/rawId. */
    private static Uri getUri(Context context, int rawId) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId);
    }

    public synchronized boolean hasCreated() {
        return mPlayer != null;
    }

    public synchronized void start() {
        if (mEnabled && mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public synchronized void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            release();
        }
    }

    public synchronized void enable() {
        mEnabled = true;
    }

    public synchronized void disable() {
        mEnabled = false;
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mRawId = 0;
        }
    }
}
