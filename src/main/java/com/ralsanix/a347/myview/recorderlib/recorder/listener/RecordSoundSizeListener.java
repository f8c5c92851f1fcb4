package com.ralsanix.a347.myview.recorderlib.recorder.listener;

/**
 * Receives the loudness of each buffer read while recording, on the main thread.
 */
public interface RecordSoundSizeListener {
    /**
     * @param soundSize loudness from 0 (silence) to 100 (full scale)
     */
    void onSoundSize(int soundSize);
}
