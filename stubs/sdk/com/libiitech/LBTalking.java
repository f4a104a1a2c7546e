// Replacement for the LBTalking talking recorder library (it can't be had here).
// Records from the microphone, plays the last recording back with tempo, rate and pitch applied
// by one resampling step, and checks for blowing into the microphone. Callbacks are posted to the
// main looper.
package com.libiitech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class LBTalking {
    private static final String TAG = "LBTalking";
    private static final LBTalking INSTANCE = new LBTalking();

    private static final int SAMPLE_RATE = 16000;
    // Samples in one read from the microphone (50 ms).
    private static final int CHUNK = SAMPLE_RATE / 20;
    // Mean absolute level of a chunk that counts as voice, and as blowing.
    private static final int VOICE_LEVEL = 1000;
    private static final int BLOW_LEVEL = 8000;
    // With autoStopAndPlay the recording ends after this much quiet following the voice.
    private static final int QUIET_SAMPLES = SAMPLE_RATE * 6 / 10;
    // Callback events.
    private static final int STARTED = 0;
    private static final int STOPED = 1;
    private static final int BLOWED = 2;

    public interface Callback {
        void onTalkingPlayingStarted();

        void onTalkingPlayingStoped();

        void onTalkingPlayingBlowed();
    }

    private volatile Callback mCallback;
    private float mTempo = 1f;
    private float mRate = 1f;
    private float mPitch = 1f;
    private volatile short[] mLastRecord;
    private Recorder mRecorder;
    private Player mPlayer;

    public static LBTalking getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void startRecord(float tempo, float rate, float pitch, boolean autoStopAndPlay, float autoPlayVolume) {
        stopRecord();
        synchronized (this) {
            mTempo = tempo;
            mRate = rate;
            mPitch = pitch;
            mRecorder = new Recorder(false, autoStopAndPlay, autoPlayVolume);
            mRecorder.start();
        }
    }

    public void startRecordForBlowCheck() {
        stopRecord();
        synchronized (this) {
            mRecorder = new Recorder(true, false, 0f);
            mRecorder.start();
        }
    }

    public void stopRecord() {
        Recorder recorder;
        synchronized (this) {
            recorder = mRecorder;
            mRecorder = null;
        }
        if (recorder != null) {
            recorder.finish();
        }
    }

    public void playLastRecord(float volume) {
        stopPlaying(false);
        short[] record = mLastRecord;
        if (record == null || record.length == 0) {
            Log.w(TAG, "playLastRecord: nothing recorded");
            return;
        }
        Player player;
        synchronized (this) {
            player = new Player(resample(record, mTempo * mRate * mPitch), volume);
            mPlayer = player;
        }
        fire(STARTED);
        player.start();
    }

    /**
     * Stops the playing; notify tells whether onTalkingPlayingStoped is called for it.
     */
    public void stopPlaying(boolean notify) {
        Player player;
        synchronized (this) {
            player = mPlayer;
            mPlayer = null;
        }
        if (player == null) {
            return;
        }
        player.finish();
        if (notify) {
            fire(STOPED);
        }
    }

    /**
     * Calls the callback for the event on the main looper.
     */
    private void fire(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Callback callback = mCallback;
                if (callback == null) {
                    return;
                }
                if (event == STARTED) {
                    callback.onTalkingPlayingStarted();
                } else if (event == STOPED) {
                    callback.onTalkingPlayingStoped();
                } else {
                    callback.onTalkingPlayingBlowed();
                }
            }
        });
    }

    private static int level(short[] samples, int count) {
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += Math.abs(samples[i]);
        }
        return count > 0 ? (int) (sum / count) : 0;
    }

    /**
     * Tempo, rate and pitch in the plainest way: one resampling step by their product, so each
     * of them changes speed and pitch together.
     */
    private static short[] resample(short[] input, float factor) {
        int length = (int) (input.length / factor);
        short[] output = new short[length];
        for (int i = 0; i < length; i++) {
            output[i] = input[Math.min((int) (i * factor), input.length - 1)];
        }
        return output;
    }

    /**
     * A thread that runs until its work is done or finish() is called.
     */
    private static class Worker extends Thread {
        volatile boolean mFinished;

        Worker(String name) {
            super(name);
        }

        void finish() {
            mFinished = true;
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Reads the microphone until finish(); keeps the voice as the last recording, or only checks
     * for blowing. With autoStop it waits for the voice and ends after the voice stops, then plays.
     */
    private class Recorder extends Worker {
        private final boolean mBlowCheck;
        private final boolean mAutoStop;
        private final float mVolume;

        Recorder(boolean blowCheck, boolean autoStop, float volume) {
            super(TAG + "-record");
            mBlowCheck = blowCheck;
            mAutoStop = autoStop;
            mVolume = volume;
        }

        @Override
        public void run() {
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), CHUNK * 4);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "microphone not available (RECORD_AUDIO granted?)");
                audioRecord.release();
                return;
            }
            short[] chunk = new short[CHUNK];
            short[] record = new short[SAMPLE_RATE];
            int length = 0;
            int voiceEnd = -1;
            boolean loud = false;
            audioRecord.startRecording();
            while (!mFinished) {
                int count = audioRecord.read(chunk, 0, CHUNK);
                if (count < 0) {
                    Log.e(TAG, "read failed: " + count);
                    break;
                }
                int level = level(chunk, count);
                if (mBlowCheck) {
                    if (level >= BLOW_LEVEL && !loud) {
                        fire(BLOWED);
                    }
                    loud = level >= BLOW_LEVEL;
                    continue;
                }
                boolean voice = level >= VOICE_LEVEL;
                if (mAutoStop && voiceEnd < 0 && !voice) {
                    continue; // still waiting for the voice
                }
                if (length + count > record.length) {
                    record = Arrays.copyOf(record, record.length * 2);
                }
                System.arraycopy(chunk, 0, record, length, count);
                length += count;
                if (voice) {
                    voiceEnd = length;
                }
                if (mAutoStop && length - voiceEnd >= QUIET_SAMPLES) {
                    break;
                }
            }
            audioRecord.stop();
            audioRecord.release();
            if (mBlowCheck) {
                return;
            }
            if (mAutoStop) {
                if (mFinished || voiceEnd < 0) {
                    return; // stopped before the voice ended: nothing to play
                }
                mLastRecord = Arrays.copyOf(record, voiceEnd);
                synchronized (LBTalking.this) {
                    if (mRecorder == this) {
                        mRecorder = null;
                    }
                }
                playLastRecord(mVolume);
            } else {
                mLastRecord = Arrays.copyOf(record, length);
            }
        }
    }

    /**
     * Writes the sound to an AudioTrack at the volume until it has played or finish() is called.
     */
    private class Player extends Worker {
        private final short[] mSound;
        private final float mVolume;

        Player(short[] sound, float volume) {
            super(TAG + "-play");
            mSound = sound;
            mVolume = volume;
        }

        @Override
        public void run() {
            int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), CHUNK * 4);
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            byte[] bytes = new byte[CHUNK * 2];
            int written = 0;
            while (!mFinished && written < mSound.length) {
                int count = Math.min(CHUNK, mSound.length - written);
                for (int i = 0; i < count; i++) {
                    int sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE,
                            Math.round(mSound[written + i] * mVolume)));
                    bytes[2 * i] = (byte) sample;
                    bytes[2 * i + 1] = (byte) (sample >> 8);
                }
                if (audioTrack.write(bytes, 0, count * 2) < 0) {
                    Log.e(TAG, "write failed");
                    break;
                }
                written += count;
            }
            // Wait for the written sound to be heard.
            while (!mFinished && audioTrack.getPlaybackHeadPosition() < written) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            audioTrack.stop();
            audioTrack.release();
            synchronized (LBTalking.this) {
                if (mPlayer != this) {
                    return; // stopPlaying took it over and notifies as asked
                }
                mPlayer = null;
            }
            fire(STOPED);
        }
    }
}
