/*
 * Pairs a SoundPool sample id with a flag that is set when loading succeeds.
 */
package com.valralor.android.sound;

class LoadedSound {

    public final int soundId;
    public boolean loaded = false;

    public LoadedSound(int soundId) {
        this.soundId = soundId;
    }
}
