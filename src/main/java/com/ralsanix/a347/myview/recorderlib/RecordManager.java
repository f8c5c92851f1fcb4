package com.ralsanix.a347.myview.recorderlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ralsanix.a347.Utils.DebugLog;
import com.ralsanix.a347.Utils.FileUtil;
import com.ralsanix.a347.myview.recorderlib.recorder.RecordConfig;
import com.ralsanix.a347.myview.recorderlib.recorder.listener.RecordResultListener;
import com.ralsanix.a347.myview.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone (mono, 16-bit PCM) into a WAV file. start() collects the audio on a
 * worker thread; stop() writes the file and hands it to the result listener. Call both on the
 * main thread; the listeners are called there too.
 */
public class RecordManager {

    private static final RecordManager instance = new RecordManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordConfig recordConfig = new RecordConfig();
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;

    // The running recording; thread is null when idle.
    private AudioRecord audioRecord;
    private Thread thread;
    private ByteArrayOutputStream pcm;
    private volatile boolean running;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return instance;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        recordConfig.setFormat(format);
    }

    /**
     * @return the config the next recording uses
     */
    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig config) {
        recordConfig = config;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    /**
     * Opens the microphone and starts reading; does nothing while a recording runs.
     */
    public void start() {
        if (thread != null) {
            return;
        }
        int rate = recordConfig.getSampleRate();
        int encoding = recordConfig.getEncodingConfig();
        // 40 ms of audio per read; one sound size is reported per read.
        byte[] buffer = new byte[rate / 25 * 2];
        int bufferSize = Math.max(2 * buffer.length,
                AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, encoding));
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize);
        audioRecord.startRecording();
        pcm = new ByteArrayOutputStream();
        running = true;
        thread = new Thread(() -> {
            int read;
            while (running && (read = audioRecord.read(buffer, 0, buffer.length)) >= 0) {
                pcm.write(buffer, 0, read);
                int size = soundSize(buffer, read);
                mainHandler.post(() -> soundSizeListener.onSoundSize(size));
            }
        }, "RecordManager");
        thread.start();
    }

    /**
     * Ends the recording, writes the WAV file to the save folder and hands it to the result
     * listener; does nothing when no recording runs.
     */
    public void stop() {
        if (thread == null) {
            return;
        }
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        audioRecord.release();

        FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH);
        File file = new File(FileUtil.MYSAVE_FILE_PATH + "record_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + recordConfig.getFormat().getExtension());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wavHeader(recordConfig.getSampleRate(), 1, 16, pcm.size()));
            pcm.writeTo(out);
        } catch (IOException e) {
            DebugLog.i("RecordManager: cannot write " + file + ": " + e);
            return;
        }
        resultListener.onResult(file);
    }

    /**
     * Loudness of 16-bit PCM from its RMS level: -60 dB of full scale or less is 0, full scale
     * is 100.
     */
    private static int soundSize(byte[] data, int length) {
        double sumSquares = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int v = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sumSquares += (double) v * v;
        }
        double rms = Math.sqrt(sumSquares / Math.max(1, length / 2));
        double size = (20 * Math.log10(rms / 32768) + 60) * 100 / 60;
        return (int) Math.max(0, Math.min(100, Math.round(size)));
    }

    /**
     * The 44-byte header of a PCM WAV file, little-endian; data sizes past what 32-bit RIFF sizes
     * can say are clipped.
     *
     * @param dataSize bytes of PCM data that follow the header
     */
    public static byte[] wavHeader(int sampleRate, int channels, int bitsPerSample, long dataSize) {
        long data = Math.min(dataSize, 0xFFFFFFFFL - 36);
        int blockAlign = channels * bitsPerSample / 8;
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (data + 36))
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) channels)   // fmt size, PCM
                .putInt(sampleRate).putInt(sampleRate * blockAlign)
                .putShort((short) blockAlign).putShort((short) bitsPerSample)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) data)
                .array();
    }
}
