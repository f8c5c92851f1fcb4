package com.ralsanix.a347.myview.recorderlib.recorder.listener;

import java.io.File;

/**
 * Receives the finished recording, on the main thread.
 */
public interface RecordResultListener {
    /**
     * @param result the written audio file
     */
    void onResult(File result);
}
