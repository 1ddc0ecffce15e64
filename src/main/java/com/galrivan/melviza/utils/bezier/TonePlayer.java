/*
 * Generates a sine tone at 44100 Hz as 16-bit mono PCM with a linear fade-in and fade-out, and
 * writes it to a streaming AudioTrack. play() stops any current track, raises isPlaying and hands
 * off to the subclass's asyncPlayTrack; playTone builds the sample bytes and passes them to
 * playSound, which creates or reuses the track, applies the volumes and writes. The frequency is
 * read and set under a lock so another thread can change it between tones. The last* fields carry
 * a cache across playTone calls so a repeated identical tone is not recomputed.
 */
package com.galrivan.melviza.utils.bezier;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public abstract class TonePlayer {

    private static final String TAG = "TonePlayer";

    protected Thread playerWorker;
    /**
     * Guarded by toneFreqInHzSyncObj; playTone reads it once per tone, so a change takes effect on
     * the next tone.
     */
    protected double toneFreqInHz = 440.0;
    protected final Object toneFreqInHzSyncObj = new Object();
    /**
     * Volumes are taken as 0–100 and divided by 100 in playSound, so 50 becomes a track gain of
     * 0.5.
     */
    protected double leftVolume = 0.0;
    protected double rightVolume = 0.0;
    protected AudioTrack audioTrack = null;
    protected int audTrackBufferSize = 0;
    protected boolean isPlaying = false;
    /**
     * Cache key and buffers from the previous playTone call; the buffers are reused whenever the
     * sample count matches.
     */
    protected double lastToneFreqInHz = 0;
    protected int lastNumSamplesCount = 0;
    protected double[] lastDoubleSamples = null;
    protected byte[] lastSoundBytes = null;
    private boolean lastFadeInMore = false;

    protected TonePlayer() {

    }

    protected TonePlayer(final double toneFreqInHz) {
        this.toneFreqInHz = toneFreqInHz;
    }

    public void play() {
        if (isPlaying) {
            return;
        }
        // Releases any leftover track before the worker starts.
        this.stop();
        isPlaying = true;
        asyncPlayTrack();
    }

    public void stop() {
        isPlaying = false;
        // tryStopPlayer dereferences audioTrack, so it is only reached with a track present.
        if (audioTrack == null) {
            return;
        }
        tryStopPlayer();
    }

    public void setLeftVolume(final double leftVol) {
        leftVolume = leftVol;
    }

    public double getLeftVolume() {
        return leftVolume;
    }

    public void setRightVolume(final double rightVol) {
        rightVolume = rightVol;
    }

    public double getRightVolume() {
        return rightVolume;
    }

    public double getToneFreqInHz() {
        synchronized (this.toneFreqInHzSyncObj) {
            return toneFreqInHz;
        }
    }

    public void setToneFreqInHz(final double toneFreqInHz) {
        synchronized (this.toneFreqInHzSyncObj) {
            this.toneFreqInHz = toneFreqInHz;
        }
    }

    @SuppressWarnings("deprecation")
    protected void tryStopPlayer() {
        isPlaying = false;
        try {
            // The worker is interrupted before the track is torn down; an IllegalStateException
            // from a track in the wrong state is swallowed, but then audioTrack is not cleared.
            if (playerWorker != null) playerWorker.interrupt();
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        } catch (final IllegalStateException ise) {
        }
    }

    protected void playTone(double lengthOfTone, final boolean fadeInMore) {
        // Example: 0.5 s gives ceil(22050) = 22050 samples and 44100 bytes.
        final int numSamples = (int) Math.ceil(lengthOfTone * 44100);
        final double localFreq = getToneFreqInHz();
        final double[] doubleSamples;
        byte[] soundBytes;
        // Same length, frequency and fade: the last bytes are replayed as is. Same length only: the
        // buffers are reused and rewritten.
        if (numSamples == lastNumSamplesCount) {
            if (localFreq == lastToneFreqInHz && fadeInMore == lastFadeInMore) {
                playSound(44100, lastSoundBytes);
                return;
            }
            doubleSamples = lastDoubleSamples;
            soundBytes = lastSoundBytes;
        } else {
            doubleSamples = new double[numSamples];
            lastDoubleSamples = doubleSamples;
            soundBytes = new byte[2 * numSamples];
            lastSoundBytes = soundBytes;
            lastNumSamplesCount = numSamples;
        }
        lastToneFreqInHz = localFreq;
        lastFadeInMore = fadeInMore;
        for (int i = 0; i < numSamples; ++i) {
            doubleSamples[i] = Math.sin(2 * localFreq * Math.PI * i / 44100);
        }
        // Example: 22050 samples give 1102 fade samples, or 110 with fadeInMore. Under 20 samples
        // this is 0, the fade loops do nothing and every sample is written at full level.
        final int fadePoint = numSamples / (fadeInMore ? 200 : 20); // fadeInMore ? fade over 0.5% of the samples : fade over 5% of the samples.

        int idx = 0;
        int i;
        for (i = 0; i < fadePoint; ++i) { // fade-in effect.
            // Gain rises linearly from 0 toward 1 across the fade; each short is stored low byte
            // first.
            final short val = (short) (doubleSamples[i] * Short.MAX_VALUE * i / fadePoint);
            soundBytes[idx++] = (byte) (val & 0x00ff);
            soundBytes[idx++] = (byte) ((val & 0xff00) >>> 8);
        }

        for (; i < numSamples - fadePoint; ++i) { // basic tone
            final short val = (short) (doubleSamples[i] * Short.MAX_VALUE);
            soundBytes[idx++] = (byte) (val & 0x00ff);
            soundBytes[idx++] = (byte) ((val & 0xff00) >>> 8);
        }

        for (; i < numSamples; ++i) { // fade out effect.
            // Gain falls from 1 toward 0 as i nears numSamples, mirroring the fade-in.
            final short val = (short) (doubleSamples[i] * Short.MAX_VALUE * (numSamples - i) / fadePoint);
            soundBytes[idx++] = (byte) (val & 0x00ff);
            soundBytes[idx++] = (byte) ((val & 0xff00) >>> 8);
        }

        playSound(44100, lastSoundBytes);
    }

    protected void playTone(double lengthOfTone) {
        playTone(lengthOfTone, false);
    }

    @SuppressWarnings("deprecation")
    protected void playSound(int sampleRate, final byte[] waveData) {
        try {
            final int newBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // A changed minimum buffer size or a released track forces a new track; the old one is
            // paused, flushed and released first.
            if (newBufferSize != audTrackBufferSize || audioTrack == null) {
                if (audioTrack != null) {
                    audioTrack.pause();
                    audioTrack.flush();
                    audioTrack.release();
                }
                final AudioAttributes au_attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                final AudioFormat au_fmt = new AudioFormat.Builder().setSampleRate(sampleRate).setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();

                audioTrack = new AudioTrack(au_attr, au_fmt, newBufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
                audTrackBufferSize = newBufferSize;
            }

            final float vol_l = (float) (leftVolume / 100);
            final float vol_r = (float) (rightVolume / 100);


            Log.wtf(TAG, vol_l + " ~ " + vol_r);


            // set the volume.
            audioTrack.setStereoVolume(vol_l, vol_r);

            audioTrack.play();
            // Playback is started before writing; in stream mode this write blocks until all bytes
            // are queued to the track. Any exception here is only logged.
            audioTrack.write(waveData, 0, waveData.length);
        } catch (final Exception e) {
            Log.e("tone player", e.toString(), e);
        }
    }

    protected abstract void asyncPlayTrack();
}
