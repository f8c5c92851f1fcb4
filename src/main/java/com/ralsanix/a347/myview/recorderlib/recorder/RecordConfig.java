package com.ralsanix.a347.myview.recorderlib.recorder;

import android.media.AudioFormat;

/**
 * Settings of a recording: output format, sample rate and sample encoding. The input is always
 * mono.
 */
public class RecordConfig {

    /**
     * Output file formats, with the file name extension of each.
     */
    public enum RecordFormat {
        WAV(".wav");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int sampleRate = 16000;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * @param sampleRate samples per second, above 0
     */
    public RecordConfig setSampleRate(int sampleRate) {
        if (sampleRate <= 0) {
            throw new IllegalArgumentException("Sample rate must be positive: " + sampleRate);
        }
        this.sampleRate = sampleRate;
        return this;
    }

    /**
     * @return an AudioFormat.ENCODING_PCM_* constant
     */
    public int getEncodingConfig() {
        return encodingConfig;
    }

    /**
     * @param encodingConfig AudioFormat.ENCODING_PCM_16BIT (or ENCODING_DEFAULT, which is 16-bit)
     *                       or ENCODING_PCM_8BIT
     * @throws IllegalArgumentException for any other encoding, which the WAV writer cannot store
     */
    public RecordConfig setEncodingConfig(int encodingConfig) {
        if (encodingConfig == AudioFormat.ENCODING_PCM_8BIT) {
            this.encodingConfig = AudioFormat.ENCODING_PCM_8BIT;
        } else if (encodingConfig == AudioFormat.ENCODING_PCM_16BIT
                || encodingConfig == AudioFormat.ENCODING_DEFAULT) {
            this.encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            throw new IllegalArgumentException("Unsupported encoding: " + encodingConfig);
        }
        return this;
    }

    /**
     * @return the AudioFormat.CHANNEL_IN_* mask given to AudioRecord
     */
    public int getChannelConfig() {
        return channelConfig;
    }

    public int getChannelCount() {
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /**
     * @return bits per sample of the encoding
     */
    public int getBitsPerSample() {
        return encodingConfig == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /**
     * @return bytes of audio per second
     */
    public int getByteRate() {
        return sampleRate * getChannelCount() * getBitsPerSample() / 8;
    }
}
