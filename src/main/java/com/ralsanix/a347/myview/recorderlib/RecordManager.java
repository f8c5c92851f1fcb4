package com.ralsanix.a347.myview.recorderlib;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ralsanix.a347.Utils.DebugLog;
import com.ralsanix.a347.Utils.FileUtil;
import com.ralsanix.a347.myview.recorderlib.recorder.RecordConfig;
import com.ralsanix.a347.myview.recorderlib.recorder.listener.RecordResultListener;
import com.ralsanix.a347.myview.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone into a WAV file. start() reads PCM on a worker thread into a temporary
 * file; stop() wraps it in a WAV header and hands the file to the result listener. Listeners are
 * called on the main thread.
 */
public class RecordManager {

    private static final int WAV_HEADER_SIZE = 44;
    /** Length of one read, in milliseconds of audio; one sound size is reported per read. */
    private static final int READ_CHUNK_MS = 40;
    /** Wait after a read that returned nothing, before trying again. */
    private static final int EMPTY_READ_WAIT_MS = 5;
    private static final long STOP_JOIN_TIMEOUT_MS = 2000;

    private static volatile RecordManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RecordConfig recordConfig = new RecordConfig();
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;

    // State of the running recording; null / false when idle. Only start and stop change them.
    private AudioRecord audioRecord;
    private Thread recordThread;
    private File pcmFile;
    private RecordConfig runningConfig;
    private volatile boolean running = false;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the output format of the next recording.
     */
    public void changeFormat(RecordConfig.RecordFormat format) {
        recordConfig.setFormat(format);
    }

    /**
     * @return the config the next recording uses; changes to it apply from the next start()
     */
    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig config) {
        if (config != null) {
            recordConfig = config;
        }
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    /**
     * Opens the microphone and starts reading. Does nothing while a recording runs; failures to
     * open the microphone or the temporary file are logged and leave the manager idle.
     */
    public synchronized void start() {
        if (recordThread != null) {
            return;
        }
        // A copy, so that config changes during the recording cannot break the WAV header.
        final RecordConfig config = new RecordConfig()
                .setFormat(recordConfig.getFormat())
                .setSampleRate(recordConfig.getSampleRate())
                .setEncodingConfig(recordConfig.getEncodingConfig());

        int frameSize = config.getChannelCount() * config.getBitsPerSample() / 8;
        int chunkSize = Math.max(frameSize,
                config.getByteRate() * READ_CHUNK_MS / 1000 / frameSize * frameSize);
        int minBufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(),
                config.getChannelConfig(), config.getEncodingConfig());
        int bufferSize = Math.max(minBufferSize, chunkSize * 2);

        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                    config.getChannelConfig(), config.getEncodingConfig(), bufferSize);
        } catch (IllegalArgumentException | SecurityException e) {
            DebugLog.i("RecordManager: cannot open AudioRecord: " + e);
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            DebugLog.i("RecordManager: AudioRecord not initialized");
            record.release();
            return;
        }

        FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH);
        File tempFile = new File(FileUtil.MYSAVE_FILE_PATH + "record_" + System.currentTimeMillis() + ".pcm");
        final OutputStream pcmOut;
        try {
            pcmOut = new BufferedOutputStream(new FileOutputStream(tempFile));
        } catch (IOException e) {
            DebugLog.i("RecordManager: cannot create " + tempFile + ": " + e);
            record.release();
            return;
        }

        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            DebugLog.i("RecordManager: cannot start recording: " + e);
            closeQuietly(pcmOut);
            tempFile.delete();
            record.release();
            return;
        }

        audioRecord = record;
        pcmFile = tempFile;
        runningConfig = config;
        running = true;
        final AudioRecord reader = record;
        final int readSize = chunkSize;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(reader, pcmOut, config, readSize);
            }
        }, "RecordManager");
        recordThread.start();
    }

    /**
     * Ends the recording, writes the WAV file and hands it to the result listener. Does nothing
     * when no recording runs.
     */
    public synchronized void stop() {
        if (recordThread == null) {
            return;
        }
        running = false;
        try {
            // Also wakes a read that is blocked waiting for audio.
            audioRecord.stop();
        } catch (IllegalStateException e) {
            DebugLog.i("RecordManager: stop failed: " + e);
        }
        try {
            recordThread.join(STOP_JOIN_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (recordThread.isAlive()) {
            DebugLog.i("RecordManager: reader did not end in time; the file may be cut short");
        }
        audioRecord.release();

        File pcm = pcmFile;
        RecordConfig config = runningConfig;
        audioRecord = null;
        recordThread = null;
        pcmFile = null;
        runningConfig = null;

        final File wavFile = newResultFile(config);
        try {
            pcmToWav(pcm, wavFile, config);
        } catch (IOException e) {
            DebugLog.i("RecordManager: cannot write " + wavFile + ": " + e);
            wavFile.delete();
            pcm.delete();
            return;
        }
        pcm.delete();

        runOnMain(new Runnable() {
            @Override
            public void run() {
                RecordResultListener listener = resultListener;
                if (listener != null) {
                    listener.onResult(wavFile);
                }
            }
        });
    }

    /**
     * Worker thread: reads the microphone into the PCM stream until stop() or a read error, and
     * reports the sound size of each buffer. Never runs ahead of real time: on a device reads
     * block, but an audio source that answers at once would otherwise fill the disk.
     */
    private void readLoop(AudioRecord record, OutputStream out, RecordConfig config, int readSize) {
        byte[] buffer = new byte[readSize];
        long byteRate = config.getByteRate();
        // How far the data may run ahead of the clock: the recorder's buffer plus some slack.
        long allowedAheadMs = 2L * readSize * 1000 / byteRate + 20;
        long startNanos = System.nanoTime();
        long totalBytes = 0;
        try {
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    DebugLog.i("RecordManager: read error " + read);
                    break;
                }
                if (read == 0) {
                    Thread.sleep(EMPTY_READ_WAIT_MS);
                    continue;
                }
                // Data read as stop() came is still audio of this recording; it is kept.
                out.write(buffer, 0, read);
                totalBytes += read;
                if (!running) {
                    break;
                }
                postSoundSize(soundSize(buffer, read, config.getBitsPerSample()));

                long elapsedMs = (System.nanoTime() - startNanos) / 1000000L;
                long aheadMs = totalBytes * 1000 / byteRate - elapsedMs;
                if (aheadMs > allowedAheadMs) {
                    Thread.sleep(Math.min(aheadMs - allowedAheadMs, READ_CHUNK_MS));
                }
            }
        } catch (IOException e) {
            DebugLog.i("RecordManager: cannot write PCM: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            closeQuietly(out);
        }
    }

    private void postSoundSize(final int size) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RecordSoundSizeListener listener = soundSizeListener;
                // Sizes still queued after stop() are dropped.
                if (running && listener != null) {
                    listener.onSoundSize(size);
                }
            }
        });
    }

    /**
     * Loudness of a buffer from its RMS level: -60 dB of full scale or less is 0, full scale is
     * 100.
     */
    private static int soundSize(byte[] data, int length, int bitsPerSample) {
        double sumSquares = 0;
        int samples = 0;
        double fullScale;
        if (bitsPerSample == 8) {
            // 8-bit PCM is unsigned, centred on 128.
            fullScale = 128.0;
            for (int i = 0; i < length; i++) {
                int v = (data[i] & 0xff) - 128;
                sumSquares += (double) v * v;
                samples++;
            }
        } else {
            // 16-bit PCM is signed little-endian.
            fullScale = 32768.0;
            for (int i = 0; i + 1 < length; i += 2) {
                int v = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
                sumSquares += (double) v * v;
                samples++;
            }
        }
        if (samples == 0 || sumSquares == 0) {
            return 0;
        }
        double rms = Math.sqrt(sumSquares / samples);
        double db = 20 * Math.log10(rms / fullScale);
        int size = (int) Math.round((db + 60) * 100 / 60);
        return Math.max(0, Math.min(100, size));
    }

    /**
     * A file in the save folder named by the current time; a counter is added when a file of that
     * name exists already.
     */
    private static File newResultFile(RecordConfig config) {
        String base = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String extension = config.getFormat().getExtension();
        File file = new File(FileUtil.MYSAVE_FILE_PATH + base + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(FileUtil.MYSAVE_FILE_PATH + base + "_" + i + extension);
        }
        return file;
    }

    /**
     * Writes the WAV header followed by the PCM data.
     */
    private static void pcmToWav(File pcm, File wav, RecordConfig config) throws IOException {
        long dataSize = pcm.length();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(pcm));
            out = new BufferedOutputStream(new FileOutputStream(wav));
            out.write(wavHeader(config.getSampleRate(), config.getChannelCount(),
                    config.getBitsPerSample(), dataSize));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The 44-byte header of a PCM WAV file (RIFF, "fmt " and "data" chunks), little-endian.
     *
     * @param dataSize bytes of PCM data that follow the header
     */
    public static byte[] wavHeader(int sampleRate, int channels, int bitsPerSample, long dataSize) {
        int blockAlign = channels * bitsPerSample / 8;
        long byteRate = (long) sampleRate * blockAlign;
        // RIFF sizes are 32 bits; longer data is clipped to what the header can say.
        long data = Math.min(dataSize, 0xFFFFFFFFL - (WAV_HEADER_SIZE - 8));
        long riffSize = data + WAV_HEADER_SIZE - 8;

        byte[] header = new byte[WAV_HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        putLE(header, 4, riffSize, 4);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putLE(header, 16, 16, 4);           // size of the fmt chunk
        putLE(header, 20, 1, 2);            // audio format 1 = PCM
        putLE(header, 22, channels, 2);
        putLE(header, 24, sampleRate, 4);
        putLE(header, 28, byteRate, 4);
        putLE(header, 32, blockAlign, 2);
        putLE(header, 34, bitsPerSample, 2);
        putAscii(header, 36, "data");
        putLE(header, 40, data, 4);
        return header;
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putLE(byte[] target, int offset, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DebugLog.i("RecordManager: close failed: " + e);
            }
        }
    }
}
