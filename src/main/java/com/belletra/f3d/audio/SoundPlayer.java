/*
 * Plays short effects through one SoundPool that init builds. addSound loads each raw id once and
 * maps it to its pool sound id. playSound starts a stream and records it as that raw id's latest,
 * and stopSound or stopAllSound stop only those recorded streams. Every method that touches state
 * holds the singleton's lock. Disabling blocks new playback but leaves streams that are already
 * running alone.
 */
package com.belletra.f3d.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

/**
 * Short sound effects (R.raw ids) played through one SoundPool. A sound plays only after it was
 * registered with addSound, and nothing plays while sound is disabled. init(Context) must run
 * once before any other use.
 */
public final class SoundPlayer {
    private static final String TAG = "SoundPlayer";
    private static final int MAX_STREAMS = 8;

    private static SoundPlayer mInstance;

    private Context mContext;
    private SoundPool mSoundPool;
    private boolean mEnabled = true;
    /** raw id -> SoundPool sound id */
    private final SparseIntArray mSoundIds = new SparseIntArray();
    /** raw id -> stream id of its latest playback */
    private final SparseIntArray mStreamIds = new SparseIntArray();

    private SoundPlayer() {
    }

    public static synchronized SoundPlayer getSingleton() {
        if (mInstance == null) {
            mInstance = new SoundPlayer();
        }
        return mInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(attributes)
                .build();
    }

    public synchronized void addSound(int rawId) {
        // A raw id that was already added keeps its first sound id, so repeated calls load
        // nothing.
        if (mSoundIds.indexOfKey(rawId) < 0) {
            mSoundIds.put(rawId, mSoundPool.load(mContext, rawId, 1));
        }
    }

    public synchronized boolean hasSound(int rawId) {
        return mSoundIds.indexOfKey(rawId) >= 0;
    }

    public void playSound(int rawId) {
        playSound(rawId, false);
    }

    public synchronized void playSound(int rawId, boolean loop) {
        if (!mEnabled) {
            return;
        }
        // 0, the default for a missing key, marks a raw id that was never added.
        int soundId = mSoundIds.get(rawId, 0);
        if (soundId == 0) {
            Log.w(TAG, "sound not added: " + rawId);
            return;
        }
        // Volume 1 on both channels, priority 1 and rate 1; loop -1 repeats until stopped, 0 plays
        // once. play returns 0 when no stream started, and nothing is recorded then.
        int streamId = mSoundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
        if (streamId != 0) {
            // Only the latest stream of each raw id is kept, so when one sound plays twice at
            // once, the first stream is out of reach of stopSound and stopAllSound.
            mStreamIds.put(rawId, streamId);
        }
    }

    public synchronized void stopSound(int rawId) {
        int streamId = mStreamIds.get(rawId, 0);
        if (streamId != 0) {
            mSoundPool.stop(streamId);
            mStreamIds.delete(rawId);
        }
    }

    public synchronized void pauseAllSound() {
        // Pauses the pool's active streams but keeps the recorded stream ids, so stopSound can
        // still stop them.
        mSoundPool.autoPause();
    }

    public synchronized void stopAllSound() {
        for (int i = 0; i < mStreamIds.size(); i++) {
            mSoundPool.stop(mStreamIds.valueAt(i));
        }
        mStreamIds.clear();
    }

    public synchronized void enableSound() {
        mEnabled = true;
    }

    public synchronized void disableSound() {
        mEnabled = false;
    }
}
