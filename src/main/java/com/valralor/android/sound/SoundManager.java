/*
 * Plays short UI sounds through a lazily created singleton SoundPool. The constructor starts
 * loading the click sound asynchronously and keys it by its raw resource id. onLoadComplete marks
 * the matching entry as loaded. playSound plays an entry only after that flag is set, so requests
 * made before loading finishes stay silent.
 */
package com.valralor.android.sound;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.valralor.android.ValraLorApplication;
import com.valralor.android.util.DisplayConfig;
import com.kxmanager.calc.R;

public class SoundManager implements SoundPool.OnLoadCompleteListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SoundManager instance = null;

    private SoundPool soundPool;
    private SparseArray sounds;

    private SoundManager() {
        soundPool = createSoundPool();
        soundPool.setOnLoadCompleteListener(this);

        // Maps raw resource ids to LoadedSound entries, which hold the id that SoundPool assigned.
        sounds = new SparseArray();
        sounds.put(R.raw.click, new LoadedSound(soundPool.load(ValraLorApplication.getInstance(),
                R.raw.click, 1)));
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    private SoundPool createSoundPool() {
        SoundPool sp;
        // API 21 and later use the builder; older versions use the constructor. Both allow two
        // simultaneous streams on the music stream.
        if (DisplayConfig.isApi21OrLater()) {
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            sp = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(aa).build();
        } else {
            sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }

        return sp;
    }

    public void playSound(int soundRes) {
        LoadedSound sound = (LoadedSound) sounds.get(soundRes);
        if (sound.loaded) {
            float leftVolume = 0.99f;
            float rightVolume = 0.99f;
            int loop = 0;
            int priority = 1;
            float rate = 1.0f;
            // Loop 0 plays once, and rate 1.0 plays at normal speed.
            soundPool.play(sound.soundId, leftVolume, rightVolume, priority, loop, rate);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means success. On failure the entry stays unloaded, so it never plays.
        if (status == 0) {
            for (int i = 0; i < sounds.size(); i++) {
                LoadedSound sound = (LoadedSound) sounds.valueAt(i);
                if (sound.soundId == sampleId) {
                    sound.loaded = true;
                    return;
                }
            }
        }
    }

}
