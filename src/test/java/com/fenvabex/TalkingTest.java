/*
 * Checks which of the two game callbacks arrive for different talking sequences. Audio is faked
 * through Robolectric shadows: Mic feeds the recorder and mListener slows the player. Entries are
 * drained from ShadowWJUtils into mCalls, so calls() returns every callback since setUp.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.libiitech.LBTalking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ShadowWJUtils;
import testsupport.AppTest;
import wj.utils.WJUtils;

/**
 * The game's talking calls 45-48 through BaseActivity to LBTalking, with a tone as microphone
 * input; what reaches the game is checked.
 */
public class TalkingTest extends AppTest {
    /**
     * Entries as ShadowWJUtils reports them for the two callbacks.
     */
    private static final String STARTED = "call_cpp_back started";
    private static final String STOPED = "call_cpp_back stoped";
    private final List<String> mCalls = new ArrayList<>();
    private final AtomicInteger mWrites = new AtomicInteger();
    // a sink that takes its time, so that playing can be stopped midway
    private final ShadowAudioTrack.OnAudioDataWrittenListener mListener = (track, data, format) -> {
        mWrites.incrementAndGet();
        sleep(20);
    };

    /** The microphone: a tone for toneSamples, then silence. */
    private static class Mic implements ShadowAudioRecord.AudioRecordSource {
        final int toneSamples;
        /**
         * volatile because the reading thread writes it while the test thread polls it.
         */
        volatile int delivered;

        Mic(int toneSamples) {
            this.toneSamples = toneSamples;
            ShadowAudioRecord.setSource(this);
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                int n = delivered + i;
                // A sine with a period of 32 samples and amplitude 10000 until toneSamples, then
                // zeros; 8000 samples is 250 periods.
                buffer[offset + i] = n < toneSamples ? (short) (10000 * Math.sin(2 * Math.PI * n / 32)) : 0;
            }
            delivered += size;
            // Paces each read by a millisecond.
            sleep(1);
            return size;
        }
    }

    @Before
    public void setUp() {
        startGame();
        // Drops the calls made during start, so each test sees only its own.
        ShadowWJUtils.takeGameCalls();
        ShadowAudioTrack.addAudioDataListener(mListener);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(mListener);
        // Stops recording and playing so that no audio work outlives the test.
        LBTalking.getInstance().stopRecord();
        LBTalking.getInstance().stopPlaying(false);
    }

    /**
     * Without the auto flag, stopping the record with 46 sends nothing, and only playing with 47
     * sends both callbacks.
     */
    @Test
    public void recordThenPlayLastSendsStartedThenStoped() {
        Mic mic = new Mic(8000);
        send(45, "1.0,1.0,1.0,0,1.0");
        waitFor(() -> mic.delivered >= 8000);
        send(46, "");
        assertEquals(List.of(), calls()); // no auto play without the flag
        send(47, "1.0");
        waitFor(() -> calls().contains(STOPED));
        assertEquals(List.of(STARTED, STOPED), calls());
    }

    @Test
    public void withAutoStopAndPlayTheVoiceIsPlayedWhenItStops() {
        new Mic(8000);
        // tempo 1, rate 1, pitch 1.2, stop when the voice stops and play at once at volume 0.8
        send(45, "1.0,1.0,1.2,1,0.8");
        waitFor(() -> calls().contains(STOPED));
        assertEquals(List.of(STARTED, STOPED), calls());
    }

    /**
     * The tone never ends, so only 46 stops recording; 48 with "0" stops playing silently and with
     * "1" also sends stoped, giving two starts and one stop.
     */
    @Test
    public void stopPlayingStopsAndSendsStopedOnlyWhenAsked() {
        Mic mic = new Mic(Integer.MAX_VALUE);
        send(45, "1.0,1.0,1.0,0,1.0");
        waitFor(() -> mic.delivered >= 32000);
        send(46, "");
        for (String param : new String[] {"0", "1"}) {
            send(47, "1.0");
            waitFor(() -> mWrites.get() > 0);
            send(48, param);
            settle();
        }
        assertEquals(List.of(STARTED, STARTED, STOPED), calls());
    }

    private static void send(int action, String param) {
        WJUtils.android_call_action_void(action, param);
        // Idling the main looper makes the handler run the queued action before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> calls() {
        // takeGameCalls drains its entries, so they are kept in mCalls across calls.
        mCalls.addAll(ShadowWJUtils.takeGameCalls());
        return mCalls;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
