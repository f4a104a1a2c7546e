package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.libiitech.LBTalking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.ShadowWJUtils;
import testsupport.AppTest;
import wj.utils.WJUtils;

/**
 * The game's talking calls 45-48 through BaseActivity to LBTalking, with a tone as microphone
 * input; what reaches the game and what the AudioTrack is given are checked.
 */
public class TalkingTest extends AppTest {
    private static final String STARTED = "call_cpp_back started";
    private static final String STOPED = "call_cpp_back stoped";
    private final List<String> mCalls = new ArrayList<>();
    private final ByteArrayOutputStream mPlayed = new ByteArrayOutputStream();
    private volatile long mWriteMillis;
    private final ShadowAudioTrack.OnAudioDataWrittenListener mListener = (track, data, format) -> {
        synchronized (mPlayed) {
            mPlayed.write(data, 0, data.length);
        }
        sleep(mWriteMillis); // a sink that takes its time, so that playing can be stopped midway
    };

    /** The microphone: a tone with a 32-sample period at the level for toneSamples, then silence. */
    private static class Mic implements ShadowAudioRecord.AudioRecordSource {
        volatile int level;
        final int toneSamples;
        volatile int delivered;

        Mic(int level, int toneSamples) {
            this.level = level;
            this.toneSamples = toneSamples;
            ShadowAudioRecord.setSource(this);
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                int n = delivered + i;
                buffer[offset + i] = n < toneSamples ? (short) (level * Math.sin(2 * Math.PI * n / 32)) : 0;
            }
            delivered += size;
            sleep(1);
            return size;
        }
    }

    @Before
    public void setUp() {
        startGame();
        ShadowWJUtils.takeGameCalls();
        ShadowAudioTrack.addAudioDataListener(mListener);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(mListener);
        LBTalking.getInstance().stopRecord();
        LBTalking.getInstance().stopPlaying(false);
    }

    @Test
    public void recordThenPlayLastSendsStartedThenStoped() {
        Mic mic = new Mic(10000, 8000);
        send(45, "1.0,1.0,1.0,0,1.0");
        waitFor(() -> mic.delivered >= 8000);
        send(46, "");
        int recorded = mic.delivered;
        assertEquals(List.of(), calls()); // no auto play without the flag
        send(47, "1.0");
        waitFor(() -> calls().contains(STOPED));
        assertEquals(List.of(STARTED, STOPED), calls());
        assertEquals(recorded, played().length);
    }

    @Test
    public void fiveFieldParameterIsApplied() {
        new Mic(10000, 8000);
        // tempo 1, rate 1, pitch 1.2, stop when the voice stops and play at once at volume 0.8
        send(45, "1.0,1.0,1.2,1,0.8");
        waitFor(() -> calls().contains(STOPED));
        assertEquals(List.of(STARTED, STOPED), calls());
        short[] out = played();
        assertEquals(8000, out.length, 8000 * 0.03); // the voice only, as long as it was
        assertEquals(32 / 1.2, period(out), 32 / 1.2 * 0.03);
        assertEquals(8000, peak(out), 400);
    }

    @Test
    public void stopPlayingStopsAndSendsStopedOnlyWhenAsked() {
        Mic mic = new Mic(10000, Integer.MAX_VALUE);
        send(45, "1.0,1.0,1.0,0,1.0");
        waitFor(() -> mic.delivered >= 32000);
        send(46, "");
        mWriteMillis = 10;
        for (String param : new String[] {"0", "1"}) {
            clearPlayed();
            send(47, "1.0");
            waitFor(() -> played().length > 0);
            send(48, param);
            int atStop = played().length;
            settle();
            assertEquals(atStop, played().length);
            assertTrue(atStop < mic.delivered);
        }
        assertEquals(List.of(STARTED, STARTED, STOPED), calls());
    }

    @Test
    public void loudInputDuringBlowCheckSendsHaveSound() {
        Mic mic = new Mic(3000, Integer.MAX_VALUE);
        send(45, "1.0,1.0,1.0,0,1.0"); // sets BaseActivity's callback
        // The blow check branch of 45 is taken only for the candycarnival package; this app is
        // com.fenvabex.springouting, so it is started directly.
        LBTalking.getInstance().startRecordForBlowCheck();
        int start = mic.delivered;
        waitFor(() -> mic.delivered > start + 16000);
        settle();
        assertEquals(List.of(), calls()); // a voice is not a blow
        mic.level = 30000;
        waitFor(() -> calls().contains("call_cpp_back haveSound"));
        send(46, "");
        assertEquals(List.of("call_cpp_back haveSound"), calls());
    }

    private static void send(int action, String param) {
        WJUtils.android_call_action_void(action, param);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> calls() {
        mCalls.addAll(ShadowWJUtils.takeGameCalls());
        return mCalls;
    }

    /** What was written to the AudioTrack since the last clearPlayed(), as 16-bit samples. */
    private short[] played() {
        byte[] bytes;
        synchronized (mPlayed) {
            bytes = mPlayed.toByteArray();
        }
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    private void clearPlayed() {
        synchronized (mPlayed) {
            mPlayed.reset();
        }
    }

    /** Mean period in samples from the rising zero crossings. */
    private static double period(short[] samples) {
        int first = -1;
        int last = -1;
        int crossings = 0;
        for (int i = 1; i < samples.length; i++) {
            if (samples[i - 1] < 0 && samples[i] >= 0) {
                first = first < 0 ? i : first;
                last = i;
                crossings++;
            }
        }
        return (last - first) / (double) (crossings - 1);
    }

    private static int peak(short[] samples) {
        int peak = 0;
        for (short sample : samples) {
            peak = Math.max(peak, Math.abs(sample));
        }
        return peak;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
